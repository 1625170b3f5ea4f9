/*
 * Runs one of two deferred actions chosen by type, with target cast to match. Type 0 restores
 * input focus, type 2 sets buffering presence, and any other type does nothing.
 */
package app.party.ui;

import com.aldevel.android.party.PlayerEventListener;
import com.aldevel.android.party.PresenceType;
import app.util.ActivityUtil;

public final class DispatchRunnable implements Runnable {
   public final int type;
   public final Object target;
   public final boolean flag;

   public DispatchRunnable(int type, Object target, boolean flag) {
      this.type = type;
      this.target = target;
      this.flag = flag;
   }

   @Override
   public final void run() {
      switch(this.type) {
      case 0: {
         FragmentFocusListener listener = (FragmentFocusListener)this.target;
         // The message input gets focus back only when focus was lost and
         // ActivityUtil.restoreFocus is set.
         if(!this.flag && ActivityUtil.restoreFocus) {
            listener.fragment.messageInput.requestFocus();
         }
         return;
      }
      case 2:
         ((PlayerEventListener)this.target).room.client.setPresence(PresenceType.BUFFERING, this.flag);
         return;
      }
   }
}
