package com.aldevel.android.party;

import com.aldevel.android.party.message.SendGifMessage;
import com.aldevel.android.party.message.SendMessageMessage;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Chat entries (such as the history in a join reply) are text or GIF messages; an entry carrying a
 * gifObject is read as a GIF message, any other as a text message.
 */
public final class ChatMessageDataDeserializer implements JsonDeserializer {
    public final int kind;

    public ChatMessageDataDeserializer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        // A plain Gson, since this deserializer is registered for SendMessageData itself.
        if (json.isJsonObject() && json.getAsJsonObject().has("gifObject")) {
            return new Gson().fromJson(json, SendGifMessage.SendGifMessageData.class);
        }
        // A new Gson is created on every call.
        return new Gson().fromJson(json, SendMessageMessage.SendMessageData.class);
    }
}
