package app.playback;

/**
 * Checked exception that NextEpisodeHandler throws for rejected package ids.
 */
public final class UnsupportedContentException extends Exception{}
