/*
 * Reacts to focus changes for PartyHubFragment. In landscape it hides the system UI or schedules
 * showing it again. It then always posts a DispatchRunnable of type 0 with the new focus state,
 * which runs 100 ms later.
 */
package app.party.ui;

import android.os.Handler;
import android.view.View;

import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.util.intercom.event.ui.HubFragmentPageChangeEvent;

import events.EventBus;

public final class FragmentFocusListener implements View.OnFocusChangeListener {
   public final PartyHubFragment fragment;
   public final Handler handler;

   public FragmentFocusListener(PartyHubFragment fragment) {
      this.fragment = fragment;
      // A no-argument Handler binds to the looper of the thread that creates this listener.
      this.handler = new Handler();
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      // Orientation value 2 is landscape. In portrait the system UI handling is skipped.
      if(AldevelApplication.instance.getApplicationContext().getResources().getConfiguration().orientation == 2) {
         if(hasFocus) {
            ((FullscreenActivity)this.fragment.getActivity()).hideSystemUi();
         } else if(((HubFragmentPageChangeEvent)EventBus.getInstance().getLastEvent(HubFragmentPageChangeEvent.class)).getPosition() == 2) {
            ((FullscreenActivity)this.fragment.getActivity()).scheduleShowUi();
         }
      }

      this.handler.postDelayed(new DispatchRunnable(0, this, hasFocus), 100L);
   }
}
