/*
 * Shows a frame animation while something loads: the layout is inflated without being attached,
 * and once its view exists the animation drawable in its image is started.
 */
package app.party.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.aldevel.android.R;

/**
 * Fragment displaying an animated loading indicator.
 */
public class LoadingFragment extends Fragment {

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_loading, viewGroup, false);
    }

    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Relies on the layout having an ImageView with id loading whose drawable is an
        // AnimationDrawable; otherwise a cast fails.
        ImageView imageView = (ImageView) getView().findViewById(R.id.loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        // Frames fade in over 10 ms and out over 200 ms.
        animationDrawable.setEnterFadeDuration(10);
        animationDrawable.setExitFadeDuration(200);
        animationDrawable.start();
    }
}
