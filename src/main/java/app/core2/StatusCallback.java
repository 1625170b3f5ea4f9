/*
 * Android IInterface callback whose two methods each receive a Status object.
 */
package app.core2;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    void onStatus(Status status);

    void onStatusFailure(Status status);
}
