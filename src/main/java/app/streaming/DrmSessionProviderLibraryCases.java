package app.streaming;

import com.aldevel.android.provider.netflix.NetflixClient;

import datasource.NetflixLogTag;

/**
 * The default case of DrmSessionProvider.get, which no code of the app creates (every caller
 * passes kind 0); kept unchanged and left out of the build.
 */
final class DrmSessionProviderLibraryCases {
    /**
     * This case does nothing beyond the static read, and rateLimiter is not used further.
     */
    static void caseDefault() {
                // Reading the field makes sure NetflixClient is initialized.
                NetflixLogTag rateLimiter = NetflixClient.rateLimiter;
    }
}
