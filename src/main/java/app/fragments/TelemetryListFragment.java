/*
 * Shows the telemetry reporter's history in a list view, using TelemetryAdapter in its list mode,
 * and exposes that list view as the fragment's one action view.
 */
package app.fragments;

import com.aldevel.android.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.telemetry.TelemetryReporter;

import java.util.ArrayList;

public class TelemetryListFragment extends BaseActionFragment {
    public ListView listView;

    @Override
    public final ArrayList getActionViews() {
        ArrayList<View> arrayList = new ArrayList<>();
        arrayList.add(this.listView);
        return arrayList;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_telemetry_list, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.listView = (ListView) view.findViewById(R.id.listView);
        // Passes the history list from the TelemetryReporter singleton directly, and the resource
        // 0 is never inflated because list mode inflates its own row layout.
        this.listView.setAdapter(new TelemetryAdapter(getContext(), 0, TelemetryReporter.getInstance().history));
    }
}
