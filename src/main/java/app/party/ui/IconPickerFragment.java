/*
 * Shows a grid of selectable profile icons. Attaching reports a page-view telemetry item for the
 * profile icons page. Creating the view sets the header and back arrow through BaseFragment and
 * installs an IconListAdapter built from remote config.
 */
package app.party.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryItemBuilder;
import app.telemetry.TelemetryReporter;

import com.aldevel.android.R;
import com.aldevel.android.telemetry.model.TelemetryItem;

public class IconPickerFragment extends BaseFragment {
    public IconPickerFragment() {
        super();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Reported on every attach, so reattaching the fragment logs another page view.
        TelemetryItemBuilder builder = TelemetryReporter.createItem(TelemetryEventType.PAGE_VIEW);
        builder.recordPage("profile_icons");
        TelemetryItem telemetryItem = builder.build();
        TelemetryReporter.getInstance().report(telemetryItem);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_icon, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super must run first, because it binds actionBar, which the two header calls below use.
        super.onViewCreated(view, savedInstanceState);

        setHeaderTitle("Profile Icon");
        setBackEnabled(true);

        // getView() is non-null here because onCreateView has already returned. It is the same
        // view as the parameter.
        GridView iconsView = getView().findViewById(R.id.profile_icon_grid);
        iconsView.setAdapter(new IconListAdapter(this));
    }
}
