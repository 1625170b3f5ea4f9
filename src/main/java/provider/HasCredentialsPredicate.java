/*
 * Tests a provider id against the account store and is true when its stored auth info has a
 * non-empty encrypted password or a non-empty encrypted refresh token.
 */
package provider;

import accounts.AccountManager;

import com.aldevel.android.provider.ProviderUserAuthInfo;

import java.util.Map;
import java.util.function.Predicate;

public final class HasCredentialsPredicate implements Predicate<String> {
    public final AccountManager store;

    public HasCredentialsPredicate(AccountManager store) {
        this.store = store;
    }

    @Override
    public boolean test(String providerId) {
        return isNotEmpty(((ProviderUserAuthInfo) ((Map) store.accounts).get(providerId)).getEncryptedPassword()) || isNotEmpty(((ProviderUserAuthInfo) ((Map) store.accounts).get(providerId)).getEncryptedRefresh());
    }

    private static boolean isNotEmpty(String value) {
        // Null and zero-length strings both count as empty.
        return value != null && value.length() > 0;
    }
}
