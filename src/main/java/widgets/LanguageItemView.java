package widgets;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of the language lists: LanguageListAdapter adds the round icon and the label and keeps them
 * here; the label shows the track name.
 */
public class LanguageItemView extends LinearLayout {
    public ImageView iconView;
    public TextView labelView;

    public LanguageItemView(Context context) {
        super(context);
    }

    public void setText(CharSequence text) {
        this.labelView.setText(text);
    }
}
