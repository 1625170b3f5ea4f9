/*
 * Base class for the screens here. After the view is created, it looks up the custom action bar by
 * id, and the two helpers then drive that bar. setHeaderTitle and setBackEnabled both use
 * actionBar, so a subclass may call them only after super.onViewCreated has run, as the subclasses
 * shown do.
 */
package app.party.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aldevel.android.R;
import com.aldevel.android.views.CustomActionBarView;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * Null until onViewCreated assigns it from the inflated layout's action_bar view.
     */
    public CustomActionBarView actionBar;

    public final void setHeaderTitle(String title) {
        SpannableString spannableString = new SpannableString(title);

        String fontPath = "fonts/Poppins-SemiBold.ttf";
        // Needs an attached activity, because getActivity() supplies both the assets for the font
        // and the window title.
        Typeface typeface = TypefaceUtils.load(getActivity().getAssets(), fontPath);
        Object span = new CalligraphyTypefaceSpan(typeface);
        // The span covers the whole title, from 0 to its length, so every character gets the
        // semibold face. The activity title and the bar label receive the same styled text.
        spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        getActivity().setTitle((CharSequence) spannableString);
        actionBar.setLabel((CharSequence) spannableString);
    }

    public final void setBackEnabled(boolean canGoBack) {
        this.actionBar.setCanGoBack(canGoBack);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.actionBar = view.findViewById(R.id.action_bar);
    }
}
