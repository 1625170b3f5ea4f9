/*
 * newInstance stores layoutId and canGoBack in the arguments bundle and onCreate reads them back
 * into fields, which onViewCreated then uses to set the header, back button and options
 * visibility. onAttach reports a page view each time the fragment attaches. onViewCreated also
 * disables the submit button and hands the four service lists and the view to PartyListPopulator
 * through a remote config completion listener.
 */
package app.party.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryItemBuilder;
import app.telemetry.TelemetryReporter;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.aldevel.android.LogLevel;
import com.aldevel.android.R;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.telemetry.model.TelemetryItem;

/**
 * The fragment for managing the user's services.
 * The service lists are populated once remote config has been fetched and activated.
 */
public class ServicesFragment extends BaseFragment {
    public FragmentActivity activity;
    public boolean canGoBack;
    public int layoutId;
    public LinearLayout optionsLayout;
    public MaterialButton submitButton;

    /**
     * Passing the values as arguments lets them survive fragment recreation, when plain fields
     * would be reset.
     */
    public static ServicesFragment newInstance(int layoutId, boolean canGoBack) {
        ServicesFragment fragment = new ServicesFragment();

        Bundle arguments = new Bundle();
        arguments.putBoolean("canGoBack", canGoBack);
        arguments.putInt("layoutId", layoutId);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);

        TelemetryItemBuilder activeRateBuilder = TelemetryReporter.createItem(TelemetryEventType.PAGE_VIEW);
        activeRateBuilder.recordPage("manage_services");

        TelemetryItem activeRateItem = activeRateBuilder.build();
        TelemetryReporter.getInstance().report(activeRateItem);
    }

    @Override
    public final void onCreate(Bundle saved) {
        super.onCreate(saved);

        // Without arguments canGoBack stays false and layoutId 0, so the fragment shows the
        // non-back header with back disabled.
        if (this.getArguments() != null) {
            canGoBack = this.getArguments().getBoolean("canGoBack");
            layoutId = this.getArguments().getInt("layoutId");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        return inflater.inflate(R.layout.fragment_services, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle saved) {
        super.onViewCreated(view, saved);

        try {
            // If the fragment is not attached, the error is logged and the method goes on with
            // activity unchanged.
            activity = requireActivity();
        } catch (IllegalStateException e) {
            RemoteLogger.submitLog(LogLevel.ERROR, e);
        }

        if (canGoBack) {
            // canGoBack picks the header text as well as whether back is enabled.
            setHeaderTitle(getResources().getString(R.string.manage_aldevel_header));
        } else {
            setHeaderTitle(getResources().getString(R.string.ripcord_header));
        }

        setBackEnabled(canGoBack);

        LinearLayout signedInList = (LinearLayout) requireView().findViewById(R.id.signed_in_list);
        LinearLayout availableList = (LinearLayout) requireView().findViewById(R.id.available_list);
        LinearLayout featuredList = (LinearLayout) requireView().findViewById(R.id.featured_list);
        LinearLayout comingSoonList = (LinearLayout) requireView().findViewById(R.id.coming_soon_list);
        optionsLayout = (LinearLayout) requireView().findViewById(R.id.signed_in_options);

        submitButton = (MaterialButton) requireView().findViewById(R.id.submit_button);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new ActionClickListener(this, 1));

        TextView signInDirection = (TextView) requireView().findViewById(R.id.sign_in_direction_text);
        // Compares the layoutId argument with a container id, so when created for
        // fragment_container_2 the signed-in options are hidden.
        if (layoutId == R.id.fragment_container_2) {
            optionsLayout.setVisibility(View.GONE);
        }

        FirebaseRemoteConfig fetchServices = FirebaseRemoteConfig.getInstance();
        // Passing activity scopes the completion listener to that activity's lifecycle.
        fetchServices.fetchAndActivate().addOnCompleteListener(activity, new PartyListPopulator(this, signedInList, featuredList, availableList, view, comingSoonList));
    }
}
