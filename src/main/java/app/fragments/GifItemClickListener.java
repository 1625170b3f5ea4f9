package app.fragments;

import android.view.View;

import app.party.ui.HubFragment;

import com.aldevel.android.party.WatchParty;
import com.aldevel.android.party.message.SendGifMessage;
import com.aldevel.android.util.intercom.event.ui.TriggerDialogCloseAnimationEvent;

import events.EventBus;

/**
 * A GIF search result: a tap sends it to the party chat and closes the picker sheet.
 */
public final class GifItemClickListener implements View.OnClickListener {
    public final String gifId;
    public final String mobileFullUrl;
    public final String fullUrl;
    public final String previewUrl;
    public final String description;

    public GifItemClickListener(String gifId, String mobileFullUrl, String fullUrl, String previewUrl, String description) {
        this.gifId = gifId;
        this.mobileFullUrl = mobileFullUrl;
        this.fullUrl = fullUrl;
        this.previewUrl = previewUrl;
        this.description = description;
    }

    @Override
    public final void onClick(View view) {
        // With no active party the GIF is not sent, but the close event below still posts, so the
        // sheet closes either way.
        WatchParty party = HubFragment.getInstance().party;
        if (party != null) {
            party.client.sendCallbackRequest(new SendGifMessage(gifId, mobileFullUrl, fullUrl, previewUrl, description));
        }
        // Posted on every click, after any send request.
        EventBus.getInstance().post(new TriggerDialogCloseAnimationEvent());
    }
}
