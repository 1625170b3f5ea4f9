/*
 * One Consumer class serves several event subscriptions. The type picks the handler and fixes what
 * target and the incoming value are cast to, so a mismatched pair fails with a ClassCastException.
 * The handlers cover sheet expansion, chat message arrival, floating reaction views, provider
 * login results and orientation changes. The default handler cancels a notification by id.
 */
package app.party.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.party.message.SendReactionMessage;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.util.intercom.event.party.ChatMessageEvent;
import com.aldevel.android.util.intercom.event.party.ShowReactionEvent;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;
import com.aldevel.android.util.intercom.event.ui.AppOrientationChangeEvent;
import com.aldevel.android.util.intercom.event.ui.BackPressedEvent;
import com.aldevel.android.util.intercom.event.ui.TriggerDialogCloseAnimationEvent;

import java.util.ArrayList;
import java.util.function.Consumer;

import accounts.AccountManager;
import app.fragments.LanguageSettingsFragment;
import events.EventBus;
import handlers.PartyListClearer;
import views.RemovableView;

public final class EventConsumer2 implements Consumer {
   public final int type;
   public final Object target;

   public EventConsumer2(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void accept(Object value) {
      switch(this.type) {
      case 0: {
         TriggerDialogCloseAnimationEvent event = (TriggerDialogCloseAnimationEvent)value;
         SheetFragment sheet = (SheetFragment)this.target;
         Fragment topFragment = ((FullscreenActivity)sheet.getActivity()).getTopFragment();
         // The sheet expands only while it is the activity's top fragment. Otherwise the event is
         // ignored.
         if(topFragment != null && topFragment.equals(sheet)) {
            sheet.expand();
         }
         return;
      }
      case 1: {
         ChatMessageEvent event = (ChatMessageEvent)value;
         ChatMessageAdapter adapter = (ChatMessageAdapter)this.target;
         ArrayList messages = adapter.messages;
         messages.add(event.getChatMessage());
         // Caps the history at 100: the 101st message pushes out the one at index 0.
         if(messages.size() > 100) {
            messages.remove(0);
         }

         // Observers are reached only after the list has its final size for this message.
         adapter.observers.forEach(new PartyListClearer(2));
         return;
      }
      case 2: {
         ShowReactionEvent event = (ShowReactionEvent)value;
         ReactionOverlayFragment overlay = (ReactionOverlayFragment)this.target;
         SendReactionMessage.ReactionTypes reaction = event.getData();
         // Nothing is shown if the overlay is detached, its container is missing or the event
         // carries no reaction.
         if(overlay.isAdded()) {
            ViewGroup container = overlay.container;
            if(container != null && reaction != null) {
               Context context = overlay.getContext();
               int gifResId = reaction.getGifResId();
               RemovableView reactionView = new RemovableView(context, null);
               // A gif id of -1 skips loading, but the view is still stamped, sized and added.
               if(gifResId != -1) {
                  Glide.with(reactionView.getContext()).asGif().load(gifResId).into(reactionView);
               }

               reactionView.createdAt = System.currentTimeMillis();
               // Whole seconds only: the random part truncates to 0, 1 or 2, giving 5000, 6000 or
               // 7000 ms.
               reactionView.lifetime = (int)(Math.random() * 3.0) * 1000 + 5000;
               // A random 30 to 49 dp, converted to pixels on the next line. For example, 40 dp at
               // density 3.0 becomes 120 px.
               reactionView.size = (int)(Math.random() * 20.0) + 30;
               reactionView.size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, reactionView.size, context.getResources().getDisplayMetrics());
               reactionView.setLayoutParams(new ViewGroup.LayoutParams(reactionView.size, reactionView.size));
               reactionView.requestLayout();
               container.addView(reactionView);
            }
         }
         return;
      }
      case 3: {
         ProviderUserAuthInfo info = (ProviderUserAuthInfo)value;
         ProviderLoginFragment loginFragment = (ProviderLoginFragment)this.target;
         AldevelApplication.getProviderAccountsMap();
         // Saves the login for this fragment's provider, then posts BackPressedEvent. Outside the
         // hub it also posts a provider selection change keyed by the upper-case provider id.
         AccountManager.getInstance().saveAuthInfo(loginFragment.provider, info);
         EventBus.getInstance().post(new BackPressedEvent());
         if(!loginFragment.isInHub) {
            EventBus bus = EventBus.getInstance();
            String providerId = loginFragment.provider.getUpperCaseId();
            bus.post(new SelectedProviderChangeEvent(providerId, "", true, true));
         }
         return;
      }
      case 4: {
         AppOrientationChangeEvent event = (AppOrientationChangeEvent)value;
         LanguageSettingsFragment settingsFragment = (LanguageSettingsFragment)this.target;
         settingsFragment.applyOrientation(event.getOrientation());
         return;
      }
      default: {
         // The value must be a non-null Integer, because unboxing null throws. The notification is
         // cancelled with a null tag.
         int notificationId = (Integer)value;
         ((NotificationManagerCompat)this.target).cancel(null, notificationId);
         return;
      }
      }
   }
}
