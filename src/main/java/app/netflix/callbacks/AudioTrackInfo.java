package app.netflix.callbacks;

import java.util.ArrayList;

/**
 * One audio language. buildMpd skips it when representations is empty.
 */
public final class AudioTrackInfo {
    public boolean impaired;

    public String language;

    public boolean original;

    public ArrayList representations;

    public AudioTrackInfo() {
    }
}
