/*
 * One BiFunction class whose kind, fixed at construction, picks how a result and Throwable pair is
 * handled. Kinds 0, 2 and 3 treat target as a CompletableFuture and relay the outcome: they fail
 * it with the Throwable or complete it with null. Kind 1 parses a JSON user-config response into a
 * map of strings and picks region-specific URLs. It then logs the map, saves it as JSON in
 * preferences and completes the future with the sign-in URL. Any other kind treats target as a
 * ProviderLoginFragment and loads the result string into its web view on success. apply always
 * returns null.
 */
package app.streaming;

import app.party.ui.ProviderLoginFragment;


import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.provider.amazon.AmazonWebViewClient;


import events.EventBus;

import io.sentry.Sentry;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultCallback implements BiFunction {
  /**
   * kind selects the branch in apply, and target must match that branch's cast, or apply throws
   * ClassCastException.
   */
  public final int kind;
  public final Object target;

  public ResultCallback(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final Object apply(Object obj, Object obj2) {
    Object target = this.target;
    switch (kind) {
      // Cases 0, 3 and 2 behave the same: the result value is ignored, and only success or failure
      // reaches the future, which completes with null.
      case 0:
        Throwable th0 = (Throwable) obj2;
        CompletableFuture completableFuture0 = (CompletableFuture) target;
        if (th0 != null) {
          completableFuture0.completeExceptionally(th0);
        } else {
          completableFuture0.complete(null);
        }
        return null;
      case 1:
        Throwable th = (Throwable) obj2;
        int i2 = AmazonWebViewClient.DEFAULT_MODE;
        CompletableFuture completableFuture = (CompletableFuture) target;
        if (th != null) {
          completableFuture.completeExceptionally(th);
        } else {
          // Every value in this map is a string; isPrimeVideo holds the text false or true, not a
          // boolean.
          HashMap amazonUserConfig = new HashMap();
          try {
            JSONObject jSONObject = new JSONObject((String) obj);
            // A missing key or a null obj throws JSONException. The future then fails and
            // nothing is saved.
            String lowerCase = jSONObject.getJSONObject("customerConfig").getString("currentTerritory").toLowerCase(Locale.US);
            String lowerCase2 = jSONObject.getJSONObject("customerConfig").getString("homeRegion").toLowerCase(Locale.US);
            // The three territoryConfig strings are stored unchanged; baseUrl alone decides which
            // URL branch runs below.
            String string = jSONObject.getJSONObject("territoryConfig").getString("primeSignupBaseUrl");
            String string2 = jSONObject.getJSONObject("territoryConfig").getString("avMarketplace");
            String string3 = jSONObject.getJSONObject("territoryConfig").getString("defaultVideoWebsite");
            amazonUserConfig.put("baseUrl", string);
            amazonUserConfig.put("marketplaceId", string2);
            amazonUserConfig.put("territory", lowerCase);
            amazonUserConfig.put("homeRegion", lowerCase2);
            amazonUserConfig.put("isPrimeVideo", "false");
            // Builds a 56-character device id from the 36 letters and digits in str2. nextFloat
            // lies in [0,1), so the index runs from 0 to 35; for example, 0.5 gives index 18. A
            // fresh id is made on every kind 1 call.
            StringBuilder stringBuilder = new StringBuilder();
            Random random = new Random();
            String str2 = "abcdefghijklmnopqrstuvwxyz1234567890";
            // Each pass appends one character, so the loop ends at exactly 56.
            while (stringBuilder.length() < 56) {
              stringBuilder.append(str2.charAt((int) (((float) str2.length()) * random.nextFloat())));
            }
            amazonUserConfig.put("deviceId", stringBuilder.toString());
            amazonUserConfig.put("defaultVideoWebsite", string3);
            // These are plain substring tests on the whole baseUrl, run in order with the first
            // match winning. A primevideo URL is never tested for the other domains, and anything
            // unmatched falls to the last branch.
            if (string.contains(".primevideo.com")) {
              amazonUserConfig.put("isPrimeVideo", "true");
              amazonUserConfig.put("browseUrl", "https://www.primevideo.com/gp/video/storefront/ref=nav_cs_prime_video?clientFilter=on");
              amazonUserConfig.put("signInUrl", "https://www.primevideo.com/auth-redirect/ref=av_auth_ubid");
              // A current territory of na gets a fixed host; otherwise the lowercased home region
              // is spliced into the host name, e.g. homeRegion EU becomes the eu prefix.
              amazonUserConfig.put("resourceUrl", lowerCase.equals("na") ? "https://atv-ps.primevideo.com" : "https://atv-ps-" + lowerCase2 + ".primevideo.com");
            } else if (string.contains("co.uk")) {
              amazonUserConfig.put("browseUrl", "https://www.amazon.co.uk/gp/video/storefront/ref=nav_cs_prime_video?clientFilter=on");
              amazonUserConfig.put("signInUrl", "https://www.amazon.co.uk/ap/signin?_encoding=UTF8&ignoreAuthState=1&openid.assoc_handle=gbflex&openid.claimed_id=http%3A%2F%2Fspecs.openid.net%2Fauth%2F2.0%2Fidentifier_select&openid.identity=http%3A%2F%2Fspecs.openid.net%2Fauth%2F2.0%2Fidentifier_select&openid.mode=checkid_setup&openid.ns=http%3A%2F%2Fspecs.openid.net%2Fauth%2F2.0&openid.ns.pape=http%3A%2F%2Fspecs.openid.net%2Fextensions%2Fpape%2F1.0&openid.pape.max_auth_age=0&openid.return_to=https%3A%2F%2Fwww.amazon.co.uk%2F%3Fref_%3Dnav_custrec_signin&switch_account=");
              amazonUserConfig.put("resourceUrl", "https://atv-ps-eu.amazon.co.uk");
            } else if (string.contains(".de")) {
              amazonUserConfig.put("browseUrl", "https://www.amazon.de/gp/video/storefront/ref=nav_cs_prime_video?clientFilter=on");
              amazonUserConfig.put("signInUrl", "https://www.amazon.de/ap/signin?_encoding=UTF8&accountStatusPolicy=P1&clientContext=000-0000000-0000000&openid.assoc_handle=deflex&openid.claimed_id=http%3A%2F%2Fspecs.openid.net%2Fauth%2F2.0%2Fidentifier_select&openid.identity=http%3A%2F%2Fspecs.openid.net%2Fauth%2F2.0%2Fidentifier_select&openid.mode=checkid_setup&openid.ns=http%3A%2F%2Fspecs.openid.net%2Fauth%2F2.0&openid.ns.pape=http%3A%2F%2Fspecs.openid.net%2Fextensions%2Fpape%2F1.0&openid.pape.max_auth_age=0&openid.return_to=https%3A%2F%2Fwww.amazon.de%2Fgp%2Fvideo%2Fsignup%2Fref%3Ddvm_dvm_MLP_DE_entertainme_Prime%3Fie%3DUTF8%26deviceTypeId%3DA13Q6A55DBZB7M%26fromUnrecMLP%3D1");
              amazonUserConfig.put("resourceUrl", "https://atv-ps-eu.amazon.de");
            } else if (string.contains(".jp")) {
              amazonUserConfig.put("browseUrl", "https://www.amazon.co.jp/gp/video/storefront/ref=nav_cs_prime_video?clientFilter=on");
              amazonUserConfig.put("signInUrl", "https://www.amazon.co.jp/ap/signin?openid.pape.max_auth_age=0&openid.return_to=https%3A%2F%2Fwww.amazon.co.jp%2F%3Fref_%3Dnav_signin&openid.identity=http%3A%2F%2Fspecs.openid.net%2Fauth%2F2.0%2Fidentifier_select&openid.assoc_handle=jpflex&openid.mode=checkid_setup&openid.claimed_id=http%3A%2F%2Fspecs.openid.net%2Fauth%2F2.0%2Fidentifier_select&openid.ns=http%3A%2F%2Fspecs.openid.net%2Fauth%2F2.0&");
              amazonUserConfig.put("resourceUrl", "https://atv-ps-fe.amazon.co.jp");
            } else {
              amazonUserConfig.put("browseUrl", "https://www.amazon.com/gp/video/storefront/ref=nav_cs_prime_video?clientFilter=on");
              amazonUserConfig.put("signInUrl", "https://www.amazon.com/ap/signin?openid.pape.max_auth_age=0&openid.return_to=https%3A%2F%2Fwww.amazon.com%2F%3Fref_%3Dnav_signin&openid.identity=http%3A%2F%2Fspecs.openid.net%2Fauth%2F2.0%2Fidentifier_select&openid.assoc_handle=usflex&openid.mode=checkid_setup&openid.claimed_id=http%3A%2F%2Fspecs.openid.net%2Fauth%2F2.0%2Fidentifier_select&openid.ns=http%3A%2F%2Fspecs.openid.net%2Fauth%2F2.0&");
              // The fallback branch takes resourceUrl from the web view client's STARTUP_URL
              // constant.
              amazonUserConfig.put("resourceUrl", AmazonWebViewClient.STARTUP_URL);
            }
          } catch (JSONException e) {
            RemoteLogger.submitLog(LogLevel.ERROR, "Error parsing Amazon user config" + e, "JSON error in amazonconfig");
            e.printStackTrace();
            completableFuture.completeExceptionally(e);
            // The early return is needed because the logging, saving and completion below sit
            // outside the try.
            return null;
          }
          // Only a fully parsed config reaches this point to be logged and persisted.
          RemoteLogger.submitLog(LogLevel.PROVIDER, amazonUserConfig, "[AmazonNetworkRequest:createAmazonUserConfig:amazonUserConfig]");
          String json = AldevelApplication.gson.toJson(amazonUserConfig);
          // Editor.apply writes the preference to disk asynchronously and overwrites any earlier
          // value under this key, so the future may complete before the write finishes.
          AldevelApplication.preferences.edit().putString("amazonUserConfig", json).apply();
          // Every URL branch sets signInUrl, so this completes with that value.
          completableFuture.complete((String) amazonUserConfig.get("signInUrl"));
        }
        return null;
      case 3:
        Throwable th3 = (Throwable) obj2;
        CompletableFuture completableFuture2 = (CompletableFuture) target;
        if (th3 != null) {
          completableFuture2.completeExceptionally(th3);
        } else {
          completableFuture2.complete(null);
        }
        return null;
      case 2:
        Throwable th2 = (Throwable) obj2;
        CompletableFuture completableFuture5 = (CompletableFuture) target;
        if (th2 != null) {
          completableFuture5.completeExceptionally(th2);
        } else {
          completableFuture5.complete(null);
        }
        return null;
      // Every kind other than 0 through 3 lands here, so the constructor's int must pair with a
      // ProviderLoginFragment target.
      default:
        String str = (String) obj;
        Throwable th7 = (Throwable) obj2;
        ProviderLoginFragment providerLoginFragment = (ProviderLoginFragment) target;
        if (th7 != null) {
          // On failure, a null fragment throws NullPointerException here; otherwise the error is
          // dropped and no URL loads.
          providerLoginFragment.getClass();
        } else {
          providerLoginFragment.webView.loadUrl(str);
        }
        return null;
    }
  }
}
