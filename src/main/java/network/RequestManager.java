package network;

import android.content.Context;

import app.support.RequestQueueFactory;

import com.android.volley.RequestQueue;

/**
 * Crunchyroll's request queue: one static queue, made by the first instance, serves all
 * Crunchyroll requests.
 */
public final class RequestManager {
    public static RequestQueue requestQueue;

    /**
     * The null check is not synchronized. Contexts passed to later instances are never used.
     */
    public RequestManager(Context context) {
        if (requestQueue == null) {
            requestQueue = RequestQueueFactory.create(context, null);
        }
    }
}
