/*
 * Gson type token preserving the List<String> type through erasure.
 */
package com.aldevel.android;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    public StringListTypeToken() {
    }
}
