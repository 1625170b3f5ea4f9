/*
 * Builds a Volley POST request for one video whose headers, body, body encoding and content type
 * all switch on the mode fixed at construction. Mode 0 sends browser-style headers with a Cookie
 * header and a body of pre-encoded path parameters followed by the encoded authUrl. Other modes
 * send a lowercase cookie header and a form body encoded from a map holding callPath, param and
 * authURL. Mode 1 also forces UTF-8 parameter encoding and a UTF-8 form content type, while every
 * other mode keeps Volley's defaults for those two.
 */
package app.video;

import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

import app.fragments.ResponseCompletionListener;

import com.bumptech.glide.load.data.k_2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class VideoDetailRequest extends StringRequest {

    public final int mode;
    public final k_2 fetcher;
    public final String cookie;
    public final String videoId;
    public final String authUrl;

    public VideoDetailRequest(k_2 f,
                              String url,
                              ResponseCompletionListener listener,
                              Response.ErrorListener errorListener,
                              String cookie,
                              String path,
                              String authUrl,
                              int mode) {
        // Method code 1 is Volley's POST, so the bytes from getBody are sent as the request body
        // and the listener receives the response as a string.
        super(1, url, listener, errorListener);
        this.mode = mode;
        this.fetcher = f;
        this.cookie = cookie;
        // The path argument is kept as videoId and later spliced into the call path unquoted, so
        // it appears there as a bare token such as 80100.
        this.videoId = path;
        this.authUrl = authUrl;
    }

    @Override
    public final Map getHeaders() {
        // Only mode 0 gets the browser-like header set; every other mode, not just 1, falls
        // through to the lowercase cookie header.
        switch(mode) {
            case 0: {
                HashMap params = new HashMap();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.164 Safari/537.36");
                params.put("Cookie", cookie);
                return params;
            }
            default: {
                Map qParams = new HashMap();
                qParams.put("cookie", cookie);
                qParams.put("Content-Type", "application/x-www-form-urlencoded");
                return qParams;
            }
        }
    }

    @Override
    public String getParamsEncoding() {
        // Only mode 1 overrides the encoding; mode 0 and any other value use whatever
        // StringRequest returns.
        switch(mode) {
            case 1: {
                return "utf-8";
            }
            default: {
                return super.getParamsEncoding();
            }
        }
    }

    @Override
    public String getBodyContentType() {
        switch (mode) {
            case 1: {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
            default: {
                return super.getBodyContentType();
            }
        }
    }

    @Override
    public final byte[] getBody() {
        switch (mode) {
            case 0: {
                // videoId is inserted raw four times into an already percent-encoded string, so
                // any character in it that needs escaping reaches the body unescaped.
                String params = "&path=%5B%22videos%22%2C" + videoId + "%2C%22itemSummary%22%5D&path=%5B%22videos%22%2C" + videoId
                        + "%2C%22ancestor%22%2C%5B%22title%22%2C%20%22synopsis%22%5D%5D&path=%5B%22videos%22%2C" + videoId
                        + "%2C%22seasonList%22%2C%22current%22%2C%22episodes%22%2C%7B%22from%22%3A0%2C%22to%22%3A30%7D%2C%5B%22availability%22%2C%22bookmarkPosition%22%2C%22contextualSynopsis%22%2C%22displayRuntime%22%2C%22interactiveBookmark%22%2C%22runtime%22%2C%22summary%22%2C%22title%22%2C%20%22itemSummary%22%5D%5D&path=%5B%22videos%22%2C"
                        + videoId
                        + "%2C%22seasonList%22%2C%22current%22%2C%22episodes%22%2C%22current%22%2C%22summary%22%5D";
                // authUrl is percent-encoded here, and getBytes() uses the platform default
                // charset.
                try {
                    return (params + "&authURL=" + URLEncoder.encode(authUrl, "utf-8")).getBytes();
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("Encoding not supported: utf-8", e);
                }
            }
            default: {
                Map<String, String> body = new HashMap<>();
                // For videoId 80100 the path is ["videos",80100,"postplay"], which the loop below
                // encodes to %5B%22videos%22%2C80100%2C%22postplay%22%5D.
                String path = "[\"videos\"," + videoId + ",\"postplay\"]";
                body.put("callPath",path);
                body.put("param","\"webp\"");
                body.put("authURL", authUrl);
                StringBuilder builder = new StringBuilder();
                try {
                    // HashMap iteration order is unspecified, so the three pairs may come out in
                    // any order, and a trailing & follows the last pair.
                    for (Map.Entry<String, String> entry : body.entrySet()) {
                        builder.append(URLEncoder.encode(entry.getKey(), "utf-8"));
                        builder.append('=');
                        builder.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                        builder.append('&');
                    }
                    // Unlike mode 0, this body is converted to bytes with an explicit UTF-8
                    // charset rather than the platform default.
                    return builder.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("Encoding not supported: utf-8", e);
                }
            }
        }
    }
}
