/*
 * Fragment for picking a GIF: it takes a search term from the current party session, requests
 * pages of GIFs with Volley and lays them out as image views in a flexbox. onViewCreated binds the
 * views, calls loadPartyQuery, attaches touch, editor, text and scroll listeners that share one
 * Debouncer, then starts the first search. searchGifs builds the URL for the current pageIndex,
 * and GifSearchHandler adds the images and advances pageIndex.
 */
package app.fragments;

import com.aldevel.android.Debouncer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.listeners.ErrorListener;
import com.android.volley.RequestQueue;
import app.util.ActivityUtil;
import app.support.RequestQueueFactory;
import app.party.ui.ErrorReporter;
import com.android.volley.toolbox.StringRequest;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.R;
import com.aldevel.android.party.ActiveSessionHolder;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

import provider.EpisodeEntry;
import provider.ProviderInfo;

public final class GifPickerFragment extends BaseActionFragment {
    // The GIF search server; a setting, so that it can point at a server on this machine.
    public static final String GIF_URL = System.getProperty("aldevel.gif.url", "https://gifs.service.example/");

    public ScrollView scrollView;
    public FlexboxLayout gifContainer;

    public ConstraintLayout rootLayout;

    public TextInputEditText searchInput;

    /**
     * Null or empty means the trending list is requested instead of a search.
     */
    public String searchQuery;

    /**
     * Count of pages already loaded; GifSearchHandler increments it after each successful page and
     * a clearing search resets it to 0.
     */
    public int pageIndex;

    public FullscreenActivity activity;

    @NonNull
    @Override
    public final ArrayList<View> getActionViews() {
        ArrayList<View> views = new ArrayList<>();
        views.add(scrollView);
        views.add(gifContainer);
        views.add(rootLayout);
        views.add(searchInput);
        return views;
    }

    @Override
    public final void onPrimaryAction() {
        // getActivity is null while the fragment is detached, so the keyboard is only hidden when
        // attached.
        if (this.getActivity() != null) {
            ActivityUtil.hideKeyboard(getActivity());
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gif_picker, container, false);
    }

    /**
     * The query is cleared first, so a session with nothing current, or a viewable with no title,
     * leaves searchQuery null and the next search shows trending GIFs; an episode supplies its
     * showTitle, anything else its getTitle.
     */
    public final void loadPartyQuery() {
        this.searchQuery = null;
        this.pageIndex = 0;

        ProviderInfo info = null;
        EpisodeEntry entry = null;
        if (ActiveSessionHolder.isEpisode()) {
            // The cast relies on isEpisode being true only when currentViewable is an
            // EpisodeEntry; otherwise it throws ClassCastException.
            entry = (EpisodeEntry) ActiveSessionHolder.currentViewable;
        } else {
            info = ActiveSessionHolder.currentViewable;
        }

        if (info != null) {
            this.searchQuery = info.getTitle();
        }

        if (entry != null) {
            this.searchQuery = entry.showTitle;
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view.findViewById(R.id.gif_container_scroll);
        gifContainer = view.findViewById(R.id.gif_container);
        rootLayout = view.findViewById(R.id.gif_picker_root);
        searchInput = view.findViewById(R.id.gif_search_input);

        // The query has to be set before the first searchGifs call below, which reads searchQuery.
        this.loadPartyQuery();

        searchInput.setOnTouchListener(new ViewTouchListener(this, 0));
        searchInput.setOnEditorActionListener(new NoOpEditorActionListener());

        // One Debouncer serves both the text watcher and the scroll listener, each under its own
        // key.
        Debouncer debouncer = new Debouncer();

        searchInput.addTextChangedListener(new GifSearchTextWatcher(this, debouncer));

        scrollView.setOnScrollChangeListener(new GifScrollListener(this, debouncer));

        // The initial load starts at page 0 and replaces any existing results; a failure goes to
        // ErrorReporter with code 2.
        CompletableFuture<Void> gifSearchFuture = this.searchGifs(this.searchQuery, true);
        gifSearchFuture.handle(new ErrorReporter(2));
    }

    public final CompletableFuture<Void> searchGifs(String query, boolean clearResults) {
        CompletableFuture<Void> searchFuture = new CompletableFuture<>();

        if (clearResults) {
            // Reset before the offset is computed, so a new search starts at pos=0.
            this.pageIndex = 0;
        }

        RequestQueue queue = RequestQueueFactory.create(getContext(), null);

        // 20 results per page: page 2 asks for pos=40, for trending GIFs and searches alike.
        int pageOffset = 20 * this.pageIndex;
        CompletableFuture<String> future = new CompletableFuture<>();

        String uri;
        if (query == null || query.isEmpty()) {
            uri = GIF_URL + "trending-gifs?locale=en-US&pos=" + pageOffset;
        } else {
            // The query is encoded so that spaces and reserved characters stay inside the parameter
            uri = GIF_URL + "search-gifs?q={query}&locale=en-US&pos={pos}"
                    .replace("{query}", Uri.encode(query))
                    .replace("{pos}", String.valueOf(pageOffset));
        }
        // Method 0 is Volley's GET; ResponseCompletionListener with kind 0 completes future with
        // the raw response string.
        StringRequest request = new StringRequest(
                0,
                uri,
                new ResponseCompletionListener(future, 0),
                new ErrorListener(13)
        );

        queue.add(request);

        // searchFuture completes only after GifSearchHandler has added the images, so anyone
        // waiting on it sees the container already updated.
        future.handle(new GifSearchHandler(this, searchFuture, clearResults));
        return searchFuture;
    }
}
