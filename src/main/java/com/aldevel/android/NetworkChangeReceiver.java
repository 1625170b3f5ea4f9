/*
 * Reacts to connectivity broadcasts by comparing the current connection with the state last stored
 * in the hub fragment's isUiActive. Going from offline to online reloads the hub page's web view
 * and calls createParty, and going from online to offline posts a disconnected-dialog event.
 * Nothing happens while no hub fragment instance exists.
 */
package com.aldevel.android;

import app.party.ui.HubFragment;
import app.party.ui.HubPagerAdapter;

import events.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;

import com.aldevel.android.util.intercom.event.ui.ShowDisconnectedDialogEvent;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        HubFragment partyHubFragment = HubFragment.instance;
        if (partyHubFragment != null) {
            // A missing active network counts as disconnected.
            boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            if (partyHubFragment.isAdded()) {
                boolean wasConnected = partyHubFragment.isUiActive;
                if (!wasConnected && connected) {
                    ViewPager2 viewPager = partyHubFragment.viewPager;
                    if (viewPager != null) {
                        WebView web = ((HubPagerAdapter) viewPager.getAdapter()).hubPage.webView;
                        if (web != null) {
                            web.reload();
                        }
                        partyHubFragment.createParty();
                    }
                } else if (wasConnected && !connected) {
                    EventBus.getInstance().post(new ShowDisconnectedDialogEvent("Your device is not connected to the internet."));
                }
            }
            // The new state is stored even when the fragment is not added, so the next broadcast
            // compares against it; a repeat of the same state triggers nothing.
            partyHubFragment.isUiActive = connected;
        }
    }
}
