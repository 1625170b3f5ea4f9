/*
 * Keeps touches on the provider screen from being taken by the web view's parents. Kind 0 swallows
 * the touch, while any other kind forwards it to the web view and lets the touched view handle it
 * too.
 */
package app.party.ui;

import android.view.MotionEvent;
import android.view.View;

public final class ProviderTouchListener implements View.OnTouchListener {

    public final int kind;
    public final ProviderFragment host;

    public ProviderTouchListener(ProviderFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 0: {
                this.host.webView.requestDisallowInterceptTouchEvent(true);
                return true;
            }

            default: {
                ProviderFragment host = this.host;
                host.webView.requestDisallowInterceptTouchEvent(true);
                // Delivers the event to the web view directly, since the web view is not the view
                // that received it.
                host.webView.onTouchEvent(event);
                return false;
            }
        }
    }
}
