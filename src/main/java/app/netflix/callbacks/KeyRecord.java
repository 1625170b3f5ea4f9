package app.netflix.callbacks;

/**
 * Plain holder for one key's id, type and value.
 */
public final class KeyRecord {
    public String keyId;

    public String keyType;

    public String keyValue;
}
