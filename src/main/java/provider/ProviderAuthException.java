package provider;

/**
 * Raised when the selected provider has no stored sign-in; the player then asks the user to sign in.
 */
public final class ProviderAuthException extends Exception {}
