package app.netflix.callbacks;

/**
 * One audio stream. indexOffset and indexSize locate its segment index bytes.
 */
public final class AudioRepresentation {
    public int bitrate;

    public int cdnId;

    public String codecs;

    public int indexOffset;

    public int indexSize;

    public String mimeType;

    public String url;
}
