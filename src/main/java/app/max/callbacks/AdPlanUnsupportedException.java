package app.max.callbacks;

/**
 * Raised when the signed-in HBO Max account has an ad plan, which the player does not support.
 */
public final class AdPlanUnsupportedException extends Exception {}
