package app.streaming;

import com.google.android.exoplayer2.f0_2;
import com.aldevel.android.provider.netflix.NetflixClient;

import datasource.NetflixLogTag;

import drm.DefaultDrmSessionManager;
import drm.DrmSessionManager;
import drm.DrmSessionManagerProvider;

public final class DrmSessionProvider implements DrmSessionManagerProvider {
    public final int kind;
    public final DrmSessionManager drmManager;

    public DrmSessionProvider(DefaultDrmSessionManager defaultDrmSessionManager, int i) {
        this.kind = i;
        this.drmManager = defaultDrmSessionManager;
    }

    /**
     * Every kind returns the same manager regardless of item.
     */
    @Override
    public final DrmSessionManager get(f0_2 item) {
        DrmSessionManager drmSessionManager = this.drmManager;
        switch (this.kind) {
            case 0:
                break;
            default:
                // Reading the field makes sure NetflixClient is initialized.
                NetflixLogTag rateLimiter = NetflixClient.rateLimiter;
                break;
        }
        return drmSessionManager;
    }
}
