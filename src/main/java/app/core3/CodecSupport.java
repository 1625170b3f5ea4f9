/*
 * Queries the device's media stack: one method picks the first decoder whose name passes hardware,
 * secure and substring filters, the other reads the HDCP level reported by a DRM scheme.
 */
package app.core3;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;

import java.util.UUID;

public abstract class CodecSupport {
    public static final UUID DRM_SCHEME_UUID = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");

    /**
     * Returns the first decoder in list order that passes the filters and whose name contains
     * codecName, or null if none does. With isHwTarget set, c2.android.avc.decoder and avc.decoder
     * are skipped, OMX.hw.avc.decoder is kept.
     */
    public static MediaCodecInfo findCodecByName(String codecName, boolean isHwTarget, boolean isSecureTarget) {
        MediaCodecList codecList = new MediaCodecList(1);
        MediaCodecInfo[] codecInfoArray = codecList.getCodecInfos();
        MediaCodecInfo matchedInfo = null;
        for (MediaCodecInfo codecInfo : codecInfoArray) {
            if (codecInfo.isEncoder()) {
                continue;
            }
            String name = codecInfo.getName();
            // when a hardware codec is wanted, skip software and non-vendor codecs
            boolean skipCodec = isHwTarget && (name.startsWith("OMX.google.") || name.startsWith("c2.android.") || (!name.startsWith("OMX.") && !name.startsWith("c2.")));
            if (skipCodec) {
                continue;
            }
            // With isSecureTarget set, only names containing secure can match.
            if (!isSecureTarget || codecInfo.getName().contains("secure")) {
                if (codecInfo.getName().contains(codecName)) {
                    matchedInfo = codecInfo;
                    return matchedInfo;
                }
            }
        }
        return matchedInfo;
    }

    public static boolean hasHdcpSupport() {
        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(DRM_SCHEME_UUID);
        } catch (UnsupportedSchemeException e) {
            e.printStackTrace();
        }
        String str = mediaDrm != null ? mediaDrm.getPropertyString("maxHdcpLevel") : null;
        // True only for a non-empty level other than unprotected, compared ignoring case.
        return str != null && str.length() > 0 && !str.equalsIgnoreCase("unprotected");
    }
}
