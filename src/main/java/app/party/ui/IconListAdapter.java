/*
 * Supplies the icon picker grid with items built from a JSON string list that Firebase Remote
 * Config holds under the general icon set key. The constructor parses that list and passes each
 * name to a ProviderEventHandler holding this adapter. The grid then reads counts and views
 * straight from icons, and getView returns each entry cast to View, so the entries must be views.
 */
package app.party.ui;

import android.view.View;
import android.widget.ListAdapter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.Gson;

import java.util.ArrayList;

public final class IconListAdapter implements ListAdapter {
    public final ArrayList icons;
    /**
     * The owning picker. SaveClickListener reads it to reach the hosting activity after an icon is
     * chosen.
     */
    public final IconPickerFragment fragment;

    public IconListAdapter(IconPickerFragment pickerFragment) {
        this.fragment = pickerFragment;

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseStorage.getInstance();

        java.lang.String iconSetKey = "icon_set_general";
        java.lang.String iconSetJson = remoteConfig.getString(iconSetKey);

        // Gson returns null for an empty or missing config string, which leaves the list empty.
        java.util.List icons = ((java.util.List) new Gson().fromJson(iconSetJson, new StringListTypeToken().getType()));

        // Created after parsing, so the field is non-null even when the config value is empty and
        // the loop is skipped. In that case getCount returns 0.
        this.icons = new java.util.ArrayList();
        if (icons != null) icons.forEach(new ProviderEventHandler(this));
    }

    public boolean areAllItemsEnabled() {
        return true;
    }

    public int getCount() {
        return this.icons.size();
    }

    public java.lang.Object getItem(int position) {
        return this.icons.get(position);
    }

    /**
     * Every item reports id 0 and hasStableIds is false, so the grid can tell items apart only by
     * position.
     */
    public long getItemId(int position) {
        return 0L;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * convertView is not used. The stored entry for the position is returned as the row view
     * itself.
     */
    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        java.lang.Object item = this.icons.get(position);
        return (View) item;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isEmpty() {
        return false;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    public void registerDataSetObserver(android.database.DataSetObserver observer) {
    }

    public void unregisterDataSetObserver(android.database.DataSetObserver observer) {
    }
}
