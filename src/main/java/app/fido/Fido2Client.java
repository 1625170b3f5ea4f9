/*
 * A GoogleApi subclass whose shared Api descriptor, labelled "Fido.FIDO2_API", is built once in
 * the static block. The constructor forwards all five arguments to GoogleApi unchanged.
 */
package app.fido;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.internal.fido.zzo;

public final class Fido2Client extends GoogleApi {
  public static final Api API;

  static {

    // The ClientKey is created once per class load, so every client built with API shares this one
    // key.
    Api.ClientKey clientKey = new Api.ClientKey();
    Api api = new Api("Fido.FIDO2_API", new zzo(), clientKey);
    API = api;
  }

  public Fido2Client(Context context,
      Activity activity,
      Api api,
      Api.ApiOptions options,
      GoogleApi.Settings settings) {
    super(context, activity, api, options, settings);
  }
}
