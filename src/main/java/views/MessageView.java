package views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldevel.android.R;
import com.aldevel.android.views.MemberIconView;

/**
 * One chat row: the sender's round icon beside a column with the nickname over the message
 * content, which the adapter fills (text or GIF).
 */
public final class MessageView extends LinearLayout {
    public final LinearLayout content;

    public MessageView(Context context, String icon, String nickname, String userId) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        addView(new MemberIconView(context, icon, R.dimen.tp_member_item_icon_size));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView nicknameView = new TextView(context);
        nicknameView.setText(nickname);
        column.addView(nicknameView);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        column.addView(content);
        addView(column);
    }
}
