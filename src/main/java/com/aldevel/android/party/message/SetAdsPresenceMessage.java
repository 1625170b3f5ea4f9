/*
 * Sends the local ad-watching flag as setAdsPresence; the payload also has slots for a group
 * summary that no constructor or setter here fills.
 */
package com.aldevel.android.party.message;

import java.util.ArrayList;

public class SetAdsPresenceMessage extends PartyMessage<SetAdsPresenceMessage.SetAdsPresenceData> {
    public SetAdsPresenceMessage(final boolean watchingAds) {
        super(Type.SET_ADS_PRESENCE, new SetAdsPresenceData(watchingAds));
    }

    public static class SetAdsPresenceData {
        private final boolean watchingAds;
        /**
         * Built objects send anyoneWatchingAds as false and a null list, which a default Gson
         * omits; other values arrive only when set reflectively, such as by Gson parsing.
         */
        private boolean anyoneWatchingAds;
        private ArrayList<String> usersWatchingAds;

        public SetAdsPresenceData(final boolean watchingAds) {
            this.watchingAds = watchingAds;
        }

        public ArrayList<String> getUsersWatchingAds() {
            return usersWatchingAds;
        }

        public boolean isAnyoneWatchingAds() {
            return anyoneWatchingAds;
        }

        public boolean isWatchingAds() {
            return watchingAds;
        }
    }
}
