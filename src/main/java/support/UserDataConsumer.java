package support;

import app.fragments.ResponseCompletionListener;

import com.aldevel.android.AldevelApplication;
import com.aldevel.android.party.TrackManager;
import com.aldevel.android.party.TrackOption;
import com.aldevel.android.provider.crunchyroll.CrunchyrollClient;
import com.aldevel.android.util.intercom.event.provider.CrunchyrollAudioLanguageEvent;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;

import events.EventBus;
import network.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import requests.ProviderRequest;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * Once the old play token is gone, asks the play service for the episode's stream, keeps the new
 * token (deleted before the next play), posts the episode's audio languages (each one's episode id)
 * and completes the future with the DASH source.
 */
public final class UserDataConsumer implements Consumer, BiFunction {
    public final CrunchyrollClient client;
    public final String episodeId;
    public final CompletableFuture future;

    public UserDataConsumer(CrunchyrollClient client, String episodeId, CompletableFuture future) {
        this.client = client;
        this.episodeId = episodeId;
        this.future = future;
    }

    @Override
    public final void accept(Object ignored) {
        CompletableFuture playFuture = new CompletableFuture<>();
        String url = CrunchyrollClient.PLAY_URL + "/v1/" + this.episodeId + "/web/chrome/play";
        RequestManager.requestQueue.add(new ProviderRequest(0, url, new ResponseCompletionListener(playFuture, 0),
                new ResponseCompletionListener(playFuture, 10), 1));
        playFuture.handle(this);
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        Throwable th = (Throwable) obj2;
        if (th != null) {
            this.future.completeExceptionally(th);
            return null;
        }
        try {
            JSONObject json = new JSONObject((String) obj);
            AldevelApplication.preferences.edit().putString("crunchyrollDeleteToken", json.getString("token")).apply();
            HashMap<TrackOption, String> languages = new HashMap<>();
            TrackOption playing = null;
            JSONArray versions = json.optJSONArray("versions");
            for (int i = 0; versions != null && i < versions.length(); i++) {
                String guid = versions.getJSONObject(i).getString("guid");
                String locale = versions.getJSONObject(i).getString("audio_locale");
                TrackOption language = TrackManager.toTrackOption(new Format.Builder().setId(guid)
                        .setSampleMimeType(MimeTypes.AUDIO_AAC).setLanguage(locale).build());
                languages.put(language, guid);
                if (locale.equals(json.optString("audioLocale"))) {
                    playing = language;
                }
            }
            EventBus.getBus().post(new CrunchyrollAudioLanguageEvent(languages, playing));
            DashMediaSource.Factory factory = new DashMediaSource.Factory(new DefaultHttpDataSource.Factory());
            this.future.complete(factory.createMediaSource(MediaItem.fromUri(json.getString("url"))));
        } catch (JSONException e) {
            this.future.completeExceptionally(e);
        }
        return null;
    }
}
