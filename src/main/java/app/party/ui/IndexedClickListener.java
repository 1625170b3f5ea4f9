/*
 * A click handler that carries a position and a payload, so one class can serve a row of buttons,
 * each with its own instance.
 */
package app.party.ui;

import android.view.View;

import events.EventBus;

import com.aldevel.android.party.message.SendReactionMessage;
import com.aldevel.android.util.intercom.event.party.ReactionMessageEvent;
import com.aldevel.android.views.NavClusterView;

import java.util.function.Consumer;

/**
 * Mode 0 posts a reaction, and any other mode notifies a NavClusterView; the payload type must
 * match the mode.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int mode;
    public final Object payload;
    /**
     * Fixed at construction. Each button gets its own listener, so the index identifies which
     * button was pressed.
     */
    public final int index;

    public IndexedClickListener(int index, int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                EventBus eventBus = EventBus.getDefault();
                // The index must lie inside the reaction array, or an
                // ArrayIndexOutOfBoundsException is thrown. For index 2, the third reaction type
                // is wrapped in a ReactionMessageEvent and posted on the default bus.
                SendReactionMessage.ReactionTypes[] reactions = (SendReactionMessage.ReactionTypes[]) payload;
                SendReactionMessage.ReactionTypes reaction = reactions[index];
                ReactionMessageEvent event = new ReactionMessageEvent(reaction);
                eventBus.post(event);
                break;
            }
            default: {
                NavClusterView navClusterView = (NavClusterView) payload;
                Consumer consumer = navClusterView.userSelectedIndexListener;
                // The selection listener may be unset, and then the click does nothing. The int
                // index is boxed when it is passed to the raw Consumer.
                if (consumer != null) {
                    consumer.accept(index);
                }
                break;
            }
        }
    }
}
