package provider;

/**
 * Thrown when account credentials cannot be encrypted, or do not decrypt back to what was given.
 */
public class EncryptionException extends Exception {
}
