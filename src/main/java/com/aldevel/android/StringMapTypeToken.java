/*
 * Gson type token preserving the Map<String, String> type through erasure.
 */
package com.aldevel.android;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {
    public StringMapTypeToken() {
    }
}
