/*
 * Adds no behaviour: the constructor passes the IBinder and the string unchanged to the
 * superclass.
 */
package app.messaging;

import android.os.IBinder;

import com.google.android.gms.internal.common.zza;

public final class ServiceProxy extends zza implements PictureInPictureFragment {
    public ServiceProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
