package widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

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
}
