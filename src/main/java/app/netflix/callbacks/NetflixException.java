package app.netflix.callbacks;

/**
 * Raised when the account's plan cannot play the title (a plan with ads).
 */
public final class NetflixException extends Exception {}
