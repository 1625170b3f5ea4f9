package widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain row container: the chat overlay, the member list and the provider panel fill it with an
 * icon and text views of their own.
 */
public class MemberRowView extends LinearLayout {
    public MemberRowView(Context context) {
        super(context);
    }

    public MemberRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The provider panel marks the row of the selected provider.
     */
    public MemberRowView(Context context, boolean selected) {
        super(context);
        setSelected(selected);
    }

    /**
     * A provider row of the services lists: the icon, the name above a line of text, then one
     * badge for each flag that is set.
     */
    public MemberRowView(Context context, ImageView icon, boolean verifyBadge, boolean signedIn,
            boolean updateRequired, String name, String text, boolean premium) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(icon);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView nameView = new TextView(context);
        nameView.setText(name);
        column.addView(nameView);
        TextView textView = new TextView(context);
        textView.setText(text);
        column.addView(textView);
        addView(column);
        if (verifyBadge) {
            addBadge("Verify");
        }
        if (signedIn) {
            addBadge("Signed in");
        }
        if (updateRequired) {
            addBadge("Update");
        }
        if (premium) {
            addBadge("Premium");
        }
    }

    private void addBadge(String label) {
        TextView badge = new TextView(getContext());
        badge.setText(label);
        addView(badge);
    }
}
