package msl;

/**
 * Raised when the service refuses a title in the user's region.
 */
public final class RegionUnavailableException extends Exception {}
