/*
 * Carries the ArrayList<String> type so Gson can parse provider ids.
 */
package provider;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ProviderListToken extends TypeToken<ArrayList<String>> {}
