/*
 * Shows the release notes. On view creation it stores a fixed version code as the last shown
 * what's-new version, sets the header, and loads a bundled HTML asset into the WebView.
 */
package app.party.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldevel.android.R;
import com.aldevel.android.AldevelApplication;

public class WhatsNewFragment extends BaseFragment {
    public WhatsNewFragment() {
        super();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        boolean isActivity = context instanceof Activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whatsnew, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super runs first so that actionBar is bound before setHeaderTitle.
        super.onViewCreated(view, savedInstanceState);

        // Written as soon as the view is created, so the page counts as seen even if the HTML
        // never loads.
        AldevelApplication.preferences.edit()
                .putInt("lastWhatsNewShownVersionCode", 470)
                .apply();

        setHeaderTitle("New Updates \uD83C\uDF89");

        ScrollView scrollView = view.findViewById(R.id.scroll_view);
        WebView webView = view.findViewById(R.id.whatsnewwebview);
        webView.loadUrl("file:///android_asset/html/whatsnew.html");
    }
}
