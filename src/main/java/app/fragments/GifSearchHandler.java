/*
 * Completion step for a GIF search, used with CompletableFuture.handle on the response future, so
 * it gets either the response body or the failure. On success it parses the results array, builds
 * one rounded image view per entry with Glide loading its fullMobile URL, attaches a click
 * listener carrying every rendition, advances the fragment's pageIndex and completes the future
 * that searchGifs returned. On failure that future is completed exceptionally.
 */
package app.fragments;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.shim.ConsumingTouchListener;

import com.bumptech.glide.Glide;
import com.aldevel.android.LogLevel;
import com.aldevel.android.R;
import com.aldevel.android.RemoteLogger;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GifSearchHandler implements BiFunction {
    public final GifPickerFragment fragment;
    public final CompletableFuture future;
    /**
     * True for a fresh search, when the old images are removed; false appends a further page.
     */
    public final boolean clearExisting;

    public GifSearchHandler(GifPickerFragment fragment, CompletableFuture future, boolean clearExisting) {
        this.fragment = fragment;
        this.future = future;
        this.clearExisting = clearExisting;
    }

    @Override
    public final Object apply(Object response, Object throwable) {
        String jsonString = (String) response;
        Throwable error = (Throwable) throwable;
        GifPickerFragment fragment = this.fragment;
        CompletableFuture future = this.future;

        if (error != null) {
            RemoteLogger.submitLog(LogLevel.ERROR, error);
            future.completeExceptionally(error);
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray resultsArray = jsonObject.getJSONArray("results");

            // Removal happens only after the results array was found, so a body without it leaves
            // the old images in place.
            if (this.clearExisting) {
                fragment.gifContainer.removeAllViews();
            }

            for (int i = 0; i < resultsArray.length(); i++) {
                AppCompatImageView imageView = new AppCompatImageView(fragment.getContext(), null);
                // Height is 100dp converted to pixels, for example 200 at density 2.0; width
                // follows the image.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, fragment.getContext().getResources().getDisplayMetrics())
                );
                // These margins are raw pixels, not dp.
                layoutParams.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(R.drawable.gif_border);
                imageView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                imageView.setClipToOutline(true);

                // Each entry needs media.fullMobile, media.full, media.preview, id and
                // content_description; a missing one throws JSONException mid-loop, after earlier
                // images were already added, and pageIndex is then not advanced.
                String gifUrl = resultsArray.getJSONObject(i).getJSONObject("media").getJSONObject("fullMobile").getString("url");
                String gifHighUrl = resultsArray.getJSONObject(i).getJSONObject("media").getJSONObject("full").getString("url");
                String gifLowUrl = resultsArray.getJSONObject(i).getJSONObject("media").getJSONObject("preview").getString("url");
                String gifId = resultsArray.getJSONObject(i).getString("id");
                String gifDescription = resultsArray.getJSONObject(i).getString("content_description");

                Glide.with(fragment.getContext()).load(gifUrl).into(imageView);
                imageView.setOnTouchListener(new ConsumingTouchListener(2));
                imageView.setOnClickListener(new GifItemClickListener(gifId, gifUrl, gifHighUrl, gifLowUrl, gifDescription));

                fragment.gifContainer.addView(imageView);
            }

            // Incremented only after a whole page was added, so the next call asks for a pos 20
            // higher.
            fragment.pageIndex++;
            future.complete(null);
            return null;
        } catch (JSONException e) {
            // A parse error fails the future and is also rethrown as a RuntimeException.
            future.completeExceptionally(e);
            throw new RuntimeException(e);
        }
    }
}
