/*
 * Builds the updateSession message with a PlaybackState and two double times, the same trio that
 * ends a reboot snapshot; the data is immutable once built.
 */
package com.aldevel.android.party.message;

import com.aldevel.android.party.PlaybackState;

public class UpdateSessionMessage extends PartyMessage<UpdateSessionMessage.UpdateSessionData> {
    public UpdateSessionMessage(final PlaybackState state,
                                final double lastKnownTime,
                                final double lastKnownTimeUpdatedAt) {
        super(Type.UPDATE_SESSION, new UpdateSessionData(state, lastKnownTime, lastKnownTimeUpdatedAt));
    }

    public static class UpdateSessionData {
        private final PlaybackState state;
        private final double lastKnownTime;
        private final double lastKnownTimeUpdatedAt;

        /**
         * Both times are stored unrounded and unchecked, so a caller must pass lastKnownTime and
         * lastKnownTimeUpdatedAt in this order; swapping the two doubles compiles without error.
         */
        public UpdateSessionData(final PlaybackState state,
                                 final double lastKnownTime,
                                 final double lastKnownTimeUpdatedAt) {
            this.state = state;
            this.lastKnownTime = lastKnownTime;
            this.lastKnownTimeUpdatedAt = lastKnownTimeUpdatedAt;
        }

        public double getLastKnownTime() {
            return lastKnownTime;
        }

        public double getLastKnownTimeUpdatedAt() {
            return lastKnownTimeUpdatedAt;
        }

        public PlaybackState getState() {
            return state;
        }
    }
}
