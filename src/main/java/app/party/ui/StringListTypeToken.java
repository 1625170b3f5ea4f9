/*
 * Gives Gson the generic type ArrayList<String>, so a JSON array parses into a list of strings.
 */
package app.party.ui;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListTypeToken extends TypeToken<ArrayList<String>> {
    public StringListTypeToken() {}
}
