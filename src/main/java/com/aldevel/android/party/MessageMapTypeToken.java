/*
 * Gson type token used to parse a frame as a String-to-Object map.
 */
package com.aldevel.android.party;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MessageMapTypeToken extends TypeToken<Map<String, Object>> {
    public MessageMapTypeToken() {
    }
}
