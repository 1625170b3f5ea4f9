package app.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.party.ui.HubFragment;
import com.aldevel.android.party.WatchParty;

/**
 * Intents started from a clicked view: opening a web page and sharing the party invite link.
 */
public final class IntentUtil {
    /**
     * Invite links end in the session id, which is what a launch intent's last path segment is
     * read as when the link is opened.
     */
    public static final String INVITE_URL = "https://www.aldevel.example/join/";

    public static void openUrl(View view, String url) {
        // Android throws ActivityNotFoundException when no installed app handles the URL.
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareInvite(View view) {
        WatchParty party = HubFragment.getInstance().party;
        // With no party running there is no session id to share, so nothing is started.
        if (party == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Join my watch party: " + INVITE_URL + party.sessionId);
        // The chooser asks for the target app each time instead of using a remembered default.
        view.getContext().startActivity(Intent.createChooser(intent, "Invite"));
    }
}
