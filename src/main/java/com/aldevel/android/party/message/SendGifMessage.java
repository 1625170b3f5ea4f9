/*
 * Builds a sendGIF message whose payload extends the chat payload with a gifObject. The gifObject
 * holds the GIF's id, its title and three media entries keyed fullMobile, full and preview. Gson
 * also writes the inherited isSystemMessage and timestamp defaults.
 */
package com.aldevel.android.party.message;

import java.util.HashMap;
import java.util.Map;

public class SendGifMessage extends PartyMessage<SendGifMessage.SendGifMessageData> {
    public SendGifMessage(String gifId, String mobileFullUrl, String fullUrl, String previewUrl, String title) {
        super(Type.SEND_GIF, new SendGifMessageData(gifId, mobileFullUrl, fullUrl, previewUrl, title));
    }

    public static class SendGifMessageData extends SendMessageMessage.SendMessageData {
        private GifObject gifObject;

        public SendGifMessageData(String gifId, String mobileFullUrl, String fullUrl, String previewUrl, String title) {
            // The body is null, so a default Gson drops it and getBody returns null for a GIF
            // payload.
            super(null);
            this.gifObject = new GifObject(gifId, mobileFullUrl, fullUrl, previewUrl, title);
        }

        public GifObject getGifObject() { return gifObject; }
    }

    public static class GifObjectMedia {
        private String url;
        private long[] dims;

        public GifObjectMedia(String url) {
            this.url = url;
            // Every media entry is sent with dims [0, 0]; only url varies.
            this.dims = new long[]{0, 0};
        }

        public String getUrl() {
            return this.url;
        }
    }

    public static class GifObject {
        private String id;

        private String title;

        private String description;

        private boolean isSticker;

        private Map<String, GifObjectMedia> media;

        public GifObject(String gifId, String mobileFullUrl, String fullUrl, String previewUrl, String title) {
            this.id = gifId;
            this.title = title;
            this.description = "";
            this.isSticker = false;
            // The constructor fills all three keys, so the getters below find them on objects
            // built here; on an object filled from JSON that lacks a key, get returns null and
            // getUrl throws NullPointerException.
            this.media = new HashMap<>();
            this.media.put("fullMobile", new GifObjectMedia(mobileFullUrl));
            this.media.put("full", new GifObjectMedia(fullUrl));
            this.media.put("preview", new GifObjectMedia(previewUrl));
        }

        public String getFull() {
            return media.get("full").getUrl();
        }

        public String getFullMobileUrl(){
            return media.get("fullMobile").getUrl();
        }

        public String getId() { return this.id; }

        public String getPreviewUrl() {
            return media.get("preview").getUrl();
        }
    }
}
