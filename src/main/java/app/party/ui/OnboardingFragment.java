/*
 * Shows the onboarding web page and swallows back presses while it is on screen. onCreate
 * registers the no-op back callback, onCreateView inflates the layout, and onViewCreated finds the
 * WebView, enables JavaScript, installs the in-app client and loads the page, so the webView field
 * stays null until the view has been created.
 */
package app.party.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.aldevel.android.R;

public class OnboardingFragment extends Fragment {

    public WebView webView;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BackPressCallback callback = new BackPressCallback(true);

        // Using the fragment as lifecycle owner means the callback only consumes back presses
        // while the fragment is started, and it is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(R.id.onboarding_webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new InAppWebViewClient());
        // The URL carries an explicit scheme.
        webView.loadUrl("http://10.0.0.56:3000/mobile-onboarding");
    }
}
