/*
 * Gson type token that keeps the generic Map<String, ProviderUserAuthInfo> type at runtime for
 * deserialization.
 */
package com.aldevel.android;

import com.google.gson.reflect.TypeToken;
import com.aldevel.android.provider.ProviderUserAuthInfo;

import java.util.Map;

class ProviderAuthInfoMapTypeToken extends TypeToken<Map<String, ProviderUserAuthInfo>> {
    public ProviderAuthInfoMapTypeToken() {
    }
}
