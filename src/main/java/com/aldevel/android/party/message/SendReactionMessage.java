/*
 * Builds a sendReaction message with the sender's icon, nickname, permId, a timestamp and one of
 * six reaction kinds. Gson writes each ReactionTypes constant as its lowercase @SerializedName,
 * such as heart. gifResId stays on the client as an Android string resource id tied to that
 * reaction.
 */
package com.aldevel.android.party.message;

import com.google.gson.annotations.SerializedName;
import com.aldevel.android.R;

public class SendReactionMessage extends PartyMessage<SendReactionMessage.SendReactionData> {

    public enum ReactionTypes {
        @SerializedName("heart")
        HEART(R.string.gif_id_heart),
        @SerializedName("angry")
        ANGRY(R.string.gif_id_angry),
        @SerializedName("cry")
        CRY(R.string.gif_id_cry),
        @SerializedName("laugh")
        LAUGH(R.string.gif_id_laugh),
        @SerializedName("surprise")
        SURPRISE(R.string.gif_id_suprise),
        @SerializedName("fire")
        FIRE(R.string.gif_id_fire);

        private int gifResId;

        ReactionTypes(int gifResId) {
            this.gifResId = gifResId;
        }

        public int getGifResId() {
            return gifResId;
        }
    }

    public static class SendReactionData {
        /**
         * Fields are public as well as exposed by getters, so they can be changed directly after
         * construction; the constructor does no checks, and a default Gson leaves a null
         * reactionType out of the JSON.
         */
        public String userIcon;
        public String userNickname;
        public String permId;
        /**
         * Written as the key timeStamp, with a capital S, unlike the timestamp key of the chat
         * payload.
         */
        public long timeStamp;
        public ReactionTypes reactionType;

        public SendReactionData(String userIcon, String userNickname, String permId, long timeStamp, ReactionTypes reactionType) {
            this.userIcon = userIcon;
            this.userNickname = userNickname;
            this.permId = permId;
            this.timeStamp = timeStamp;
            this.reactionType = reactionType;
        }

        public String getPermId() {
            return permId;
        }

        public ReactionTypes getReactionType() {
            return reactionType;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getUserNickname() {
            return userNickname;
        }
    }

    public SendReactionMessage(String userIcon, String userNickname, String permId, long timeStamp, ReactionTypes reactionType) {
        super(Type.SEND_REACTION, new SendReactionData(userIcon, userNickname, permId, timeStamp, reactionType));
    }
}
