package tasks;

import com.aldevel.android.party.IncomingMessageDispatcher;
import com.aldevel.android.party.PartyClient;
import com.aldevel.android.party.PartyMessageHandler;
import com.aldevel.android.party.SessionMessageConsumer;
import com.aldevel.android.party.message.PartyMessage;

import java.util.concurrent.CompletableFuture;

import connection.ConnectionHolder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import socket.PartySocket;

/**
 * Connects a party client to the party server. The server's first frame (userId) starts the
 * create or join handshake, which completes the future.
 */
public final class ClientTask implements Runnable {
    /** The party server's address; a setting (system property aldevel.party.url). */
    public static final String PARTY_URL = System.getProperty("aldevel.party.url", "wss://api.streamhub.example/");
    public static final OkHttpClient httpClient = new OkHttpClient();

    public final PartyClient client;
    public final CompletableFuture future;
    public final int kind;

    public ClientTask(PartyClient client, CompletableFuture future, int kind) {
        this.client = client;
        this.future = future;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PartyClient client = this.client;
        client.registerHandler(PartyMessage.Type.USER_ID, new SessionMessageConsumer(client, this.future, 0));
        client.registerHandler(PartyMessage.Type.UPDATE_SESSION, new PartyMessageHandler(client, 0));
        client.registerHandler(PartyMessage.Type.SEND_MESSAGE, new PartyMessageHandler(client, 1));
        client.registerHandler(PartyMessage.Type.SEND_GIF, new PartyMessageHandler(client, 2));
        client.registerHandler(PartyMessage.Type.TYPING, new PartyMessageHandler(client, 3));
        client.registerHandler(PartyMessage.Type.BUFFERING, new PartyMessageHandler(client, 4));
        client.registerHandler(PartyMessage.Type.SET_ADS_PRESENCE, new PartyMessageHandler(client, 5));
        client.registerHandler(PartyMessage.Type.JUMP_TO_NEXT_EPISODE, new PartyMessageHandler(client, 7));
        client.registerHandler(PartyMessage.Type.UPDATE_SETTINGS, new PartyMessageHandler(client, 8));
        client.registerHandler(PartyMessage.Type.SET_USER_LIST, new PartyMessageHandler(client, 9));
        client.registerHandler(PartyMessage.Type.SEND_REACTION, new PartyMessageHandler(client, 10));
        PartySocket socket = new PartySocket(new IncomingMessageDispatcher(client), this.future);
        client.socket = new ConnectionHolder(socket);
        socket.socket = httpClient.newWebSocket(new Request.Builder().url(PARTY_URL).build(), socket);
    }
}
