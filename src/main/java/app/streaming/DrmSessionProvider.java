/*
 * Gives ExoPlayer the same DrmSessionManager for every media item, whatever the item; no case of
 * the kind switch changes the result.
 */
package app.streaming;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;

public final class DrmSessionProvider implements DrmSessionManagerProvider {
    public final int kind;
    /**
     * ResponseHandler supplies this with kind 0 and a manager it has already prepared.
     */
    public final DrmSessionManager drmManager;

    public DrmSessionProvider(DefaultDrmSessionManager defaultDrmSessionManager, int i) {
        this.kind = i;
        this.drmManager = defaultDrmSessionManager;
    }

    @Override
    public final DrmSessionManager get(MediaItem item) {
        DrmSessionManager drmSessionManager = this.drmManager;
        switch (this.kind) {
            case 0:
                break;
        }
        return drmSessionManager;
    }
}
