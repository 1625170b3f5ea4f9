package com.aldevel.android.provider;

import accounts.AccountManager;

import provider.EncryptionException;

import java.util.HashMap;
import java.util.Map;

/**
 * Provider account credentials, stored only in encrypted form, plus free-form metadata.
 */
public class ProviderUserAuthInfo {
    private String username;
    private String encryptedPassword;
    private String encryptedRefresh;

    /**
     * For storing additional info/metadata associated with an account
     */
    private Map<String, Object> metadata;

    public ProviderUserAuthInfo(String username, String encryptedPassword, String encryptedRefresh) {
        this.username = username;
        this.encryptedPassword = encryptedPassword;
        this.encryptedRefresh = encryptedRefresh;
        this.metadata = new HashMap<>();
    }

    /**
     * construct a ProviderUserAuthInfo from plaintext credentials, encrypt before
     * storing the credentials. In the event of encryption errors, credentials
     * won't be stored.
     *
     * @throws EncryptionException if encryption or its round-trip check fails
     */
    public static ProviderUserAuthInfo fromPlaintextCredentialsAndEncrypt(
            String username,
            String plaintextPassword,
            String plaintextRefresh) throws EncryptionException {
        // The password is encrypted before the refresh token, so a failure on the password never
        // touches the refresh token, and either failure throws before any object is built.
        String encryptedPass = tryEncryptString(plaintextPassword);
        String encryptedRefresh = tryEncryptString(plaintextRefresh);
        return new ProviderUserAuthInfo(username, encryptedPass, encryptedRefresh);
    }

    /**
     * encrypt helper which checks that the result decrypts back to the input;
     * null stays null
     */
    private static String tryEncryptString(String plaintext) throws EncryptionException {
        // A null input is allowed and gives null, so accounts without a refresh token still pass.
        if (plaintext == null) {
            return null;
        }
        String encrypted = AccountManager.getInstance().encrypt(plaintext);
        if (encrypted == null) {
            throw new EncryptionException();
        }

        // Decrypting straight away proves the stored value can be read back; without this check an
        // unreadable ciphertext could be saved and the credentials silently lost.
        String roundTrip = AccountManager.getInstance().decrypt(encrypted);
        if (roundTrip == null || !roundTrip.equals(plaintext)) {
            throw new EncryptionException();
        }
        return encrypted;
    }

    public String getDecryptedPassword() {
        if (getEncryptedPassword() != null)
            return AccountManager.getInstance().decrypt(getEncryptedPassword());
        return null;
    }

    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public String getEncryptedRefresh() {
        return encryptedRefresh;
    }

    /**
     * get user metadata affiliated with this service account
     */
    public Object getMetadataOrDefault(String key, Object defaultVal) {
        // Metadata can be null if the object was built without the constructor, so reads fall back
        // to the default.
        if (metadata == null) {
            return defaultVal;
        }
        return metadata.getOrDefault(key, defaultVal);
    }

    public String getUsername() {
        return username;
    }

    /**
     * insert user metadata to be associated with this service account
     */
    public void putMetadata(String key, Object value) {
        // Created lazily here for the same reason.
        if (metadata == null) {
            metadata = new HashMap<String, Object>();
        }
        metadata.put(key, value);
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    public void setEncryptedRefresh(String encryptedRefresh) {
        this.encryptedRefresh = encryptedRefresh;
    }

    public boolean setPasswordFromPlaintextAndEncrypt(String password) {
        // Unlike the factory method, this skips the round-trip check and does not throw; it
        // returns false and leaves the old password in place.
        String encryptedPass = AccountManager.getInstance().encrypt(password);
        if (encryptedPass != null) {
            setEncryptedPassword(encryptedPass);
            return true;
        }
        return false;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
