/*
 * Records in isLandscape whether the latest orientation reading shows the device held sideways.
 */
package app.party.ui;

import android.content.Context;
import android.view.OrientationEventListener;

public final class OrientationTracker extends OrientationEventListener {
    public boolean isLandscape;

    public OrientationTracker(Context context) {
        super(context);
        this.isLandscape = false;
    }

    public final void onOrientationChanged(int angle) {
        // The angle is in degrees. Readings of 46–134 or 226–314 count as landscape, so 90 gives
        // true and 180 gives false; the bounds 45 and 135 and the value -1 (orientation unknown)
        // give false.
        if ((angle > 45 && angle < 135) || (angle > 225 && angle < 315)) {
            this.isLandscape = true;
        } else if (this.isLandscape) {
            this.isLandscape = false;
        }
    }
}
