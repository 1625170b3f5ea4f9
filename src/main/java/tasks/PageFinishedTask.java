package tasks;

import android.webkit.WebView;

import com.aldevel.android.provider.crunchyroll.CrunchyrollWebViewClient;

/**
 * Runs after a Crunchyroll page has finished loading: the reload that followed a new /watch/ id
 * is done, so the pending episode is handed to the party page.
 */
public final class PageFinishedTask implements Runnable {
    public final CrunchyrollWebViewClient client;
    public final String url;
    public final WebView view;
    public final int kind;

    public PageFinishedTask(CrunchyrollWebViewClient client, String url, WebView view, int kind) {
        this.client = client;
        this.url = url;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.client.reloadPending) {
            this.client.reloadPending = false;
            this.client.onResult.accept(null, this.client.pendingEpisodeId);
        }
    }
}
