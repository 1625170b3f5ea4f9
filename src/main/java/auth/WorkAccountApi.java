/*
 * Builds the static WORK_ACCOUNT_API value once, at class load, from a display name, a
 * ClientBuilder and a new h instance.
 */
package auth;

import clients.ClientBuilder;

import com.google.android.gms.common.api.h;
import com.google.android.gms.common.api.i;
import com.google.android.gms.internal.auth.zzal;

public abstract class WorkAccountApi {
    public static final i WORK_ACCOUNT_API;

    static {
        h clientKey = new h();
        WORK_ACCOUNT_API = new i("WorkAccount.API", new ClientBuilder(2), clientKey);
        new zzal();
    }
}
