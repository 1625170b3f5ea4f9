/*
 * One ArrayAdapter with two modes, chosen by which constructor is used. The list constructor sets
 * variant 0, which renders TelemetryItem rows with a name, a formatted time and a click handler.
 * The array constructor sets variant 1, which keeps ArrayAdapter's default rows but reports each
 * position as a stable id. Every override switches on the variant and otherwise defers to
 * ArrayAdapter.
 */
package app.fragments;

import com.aldevel.android.R;
import app.party.ui.ClickHandler;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.aldevel.android.telemetry.model.TelemetryItem;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public final class TelemetryAdapter extends ArrayAdapter {
    // 0: telemetry list rows, 1: plain array adapter with stable ids
    public final int variant;

    public TelemetryAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
        this.variant = 1;
    }

    @Override
    public final long getItemId(int position) {
        switch (this.variant) {
            case 1:
                // The id is the position itself, so position 3 has id 3. This is why hasStableIds
                // can answer true for this mode.
                return position;
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        switch (this.variant) {
            case 0:
                // The cast requires the list in mode 0 to hold only TelemetryItem objects.
                TelemetryItem telemetryItem = (TelemetryItem) getItem(position);
                // A recycled row is reused, and only a missing one is inflated. ArrayAdapter's
                // resource is never used in this mode.
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.view_telemetry_list_item, viewGroup, false);
                }
                TextView textView = (TextView) view.findViewById(R.id.nameView);
                TextView textView2 = (TextView) view.findViewById(R.id.messageView);
                // Shows the enum constant name of the item's name.
                textView.setText(telemetryItem.getName().name());
                textView.setTypeface(Typeface.MONOSPACE);
                DateFormat dateFormat = DateFormat.getInstance();
                // The client timestamp is in milliseconds since the epoch. It is formatted with
                // the default DateFormat, so the text follows the device's locale and time zone.
                Date date = new Date(telemetryItem.getClientTimestampMs());
                textView2.setText(dateFormat.format(date));
                // A new pretty-printing Gson is created on every bind and passed with the item to
                // the click handler.
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                view.setOnClickListener(new ClickHandler(gson, telemetryItem, 1));
                return view;
            default:
                return super.getView(position, view, viewGroup);
        }
    }

    @Override
    public final boolean hasStableIds() {
        switch (this.variant) {
            case 1:
                return true;
            default:
                return super.hasStableIds();
        }
    }

    public TelemetryAdapter(Context context, int resource, List list) {
        super(context, resource, list);
        this.variant = 0;
    }
}
