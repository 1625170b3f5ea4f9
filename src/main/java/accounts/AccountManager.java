package accounts;

import android.content.SharedPreferences;
import android.util.Base64;

import com.aldevel.android.AldevelApplication;
import com.aldevel.android.provider.ProviderUserAuthInfo;

import provider.Provider;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The signed-in streaming accounts: provider upper-case id to its ProviderUserAuthInfo, read from
 * and saved to the "providerAccountsMap" preference through AldevelApplication. Passwords and tokens
 * are kept encrypted with an AES-GCM key that is made once and kept in the preferences.
 */
public final class AccountManager {
    private static AccountManager instance;

    public final Map accounts;
    private final SecretKey key;

    private AccountManager() {
        accounts = AldevelApplication.getProviderAccountsMap();
        SharedPreferences preferences = AldevelApplication.preferences;
        String stored = preferences.getString("accountsKey", null);
        if (stored != null) {
            key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        } else {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                key = generator.generateKey();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            preferences.edit().putString("accountsKey", Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).apply();
        }
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public final ProviderUserAuthInfo getAuthInfo(Provider provider) {
        return (ProviderUserAuthInfo) accounts.get(provider.getUpperCaseId());
    }

    /**
     * The Netflix account, the one that the Netflix login dialog edits.
     */
    public final ProviderUserAuthInfo getUserAuthInfo() {
        return (ProviderUserAuthInfo) accounts.get("NETFLIX");
    }

    public final void saveAuthInfo(Provider provider, ProviderUserAuthInfo info) {
        accounts.put(provider.getUpperCaseId(), info);
        AldevelApplication.setProviderAccountsMap(accounts);
    }

    /**
     * Base64 of the random IV followed by the ciphertext; null when encryption fails.
     */
    public final String encrypt(String plaintext) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * The plaintext of a value made by encrypt; null when it cannot be read back.
     */
    public final String decrypt(String encrypted) {
        try {
            byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
            return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
