/*
 * Shows a JSON string, passed in the fragment arguments under the key "JSON", in a monospace text
 * view inside a scroll view. onCreate reads the string before onViewCreated displays it. The
 * scroll view is the one view reported to the base fragment's action-view list.
 */
package app.fragments;

import com.aldevel.android.R;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class JsonFragment extends BaseActionFragment {
    /**
     * Set in onViewCreated, so getActionViews returns a list holding null if it is called before
     * the view exists.
     */
    public ScrollView scrollView;
    public String json;
    public TextView jsonView;

    @Override
    public final ArrayList getActionViews() {
        ArrayList<View> views = new ArrayList<>();
        views.add(this.scrollView);
        return views;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments json stays null, and setText(null) later shows empty text.
        if (getArguments() != null) {
            this.json = getArguments().getString("JSON");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_json, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        TextView textView = (TextView) view.findViewById(R.id.jsonView);
        this.jsonView = textView;
        textView.setText(this.json);
        // The monospace typeface keeps the JSON's indentation columns aligned.
        this.jsonView.setTypeface(Typeface.MONOSPACE);
    }
}
