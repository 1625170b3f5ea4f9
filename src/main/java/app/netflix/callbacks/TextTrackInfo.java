package app.netflix.callbacks;

/**
 * One subtitle track. url is null when the manifest lists no CDN.
 */
public final class TextTrackInfo {
    public boolean defaultTrack;

    public boolean forced;

    public boolean impaired;

    public String language;

    public String mimeType;

    public String url;
}
