package app.crunchyroll;

/**
 * Checked exception signalling that the item needs a Crunchyroll Premium account.
 */
public final class PremiumRequiredException extends Exception{}
