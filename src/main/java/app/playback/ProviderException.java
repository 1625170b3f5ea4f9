package app.playback;

/**
 * Checked exception with no fields or message of its own.
 */
public final class ProviderException extends Exception {}
