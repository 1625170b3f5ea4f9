/*
 * Provides a layer for reactions by inflating a container and subscribing EventConsumer2 kind 2 to
 * ShowReactionEvent with the fragment's view lifecycle.
 */
package app.party.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import events.EventBus;
import com.aldevel.android.R;
import com.aldevel.android.util.intercom.event.party.ShowReactionEvent;

public class ReactionOverlayFragment extends Fragment {

    /**
     * Assigned before the subscription below, so it is set by the time a reaction event can be
     * handled.
     */
    public FrameLayout container;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reaction_canvas, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.container = view.findViewById(R.id.reaction_container);

        // Subscribes with the view's lifecycle owner rather than the fragment itself, tying the
        // subscription to each created view.
        EventBus.getInstance().subscribe(
                getViewLifecycleOwner(),
                ShowReactionEvent.class,
                new EventConsumer2(this, 2)
        );
    }
}
