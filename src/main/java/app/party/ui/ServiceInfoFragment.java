/*
 * Shows a service-info screen whose text is tailored to a platform name. onCreate reads the
 * optional "platformName" argument; it runs before onViewCreated, so the name is set before the
 * views are built. When a name is given, onViewCreated puts it in place of each "service" in the
 * button text and each "this service" in the subtitle. With no name, the layout text stays
 * unchanged. The button gets an ActionClickListener created with this fragment and argument 2.
 */
package app.party.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

public class ServiceInfoFragment extends Fragment {
    public MaterialButton actionButton;
    public TextView subtitleText;
    public String platformName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, platformName stays null and the text is left as the layout provides
        // it.
        if (getArguments() != null)
            platformName = getArguments().getString("platformName");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.aldevel.android.R.layout.fragment_service_info, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionButton = (MaterialButton) getView().findViewById(com.aldevel.android.R.id.actionButton);
        subtitleText = (TextView) getView().findViewById(com.aldevel.android.R.id.subtitleText);

        if (platformName != null) {
            // String.replace changes every occurrence of the word, not only the first.
            String buttonText = String.valueOf(actionButton.getText());
            actionButton.setText(buttonText.replace("service", platformName));

            String subtitle = String.valueOf(subtitleText.getText());
            // Only the two-word phrase is matched here, so a bare "service" in the subtitle stays.
            subtitleText.setText(subtitle.replace("this service", platformName));
        }
        actionButton.setOnClickListener(new ActionClickListener(this, 2));
    }
}
