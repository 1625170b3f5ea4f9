/*
 * Feeds chat messages to a list view. The constructor subscribes an EventConsumer2 of type 1 to
 * ChatMessageEvent. That consumer appends each message to messages, drops the oldest once more
 * than 100 are held, then hands every observer registered here to a PartyListClearer. getView
 * turns one stored message into a newly built MessageView that holds either styled text or an
 * image loaded with Glide. No row is enabled.
 */
package app.party.ui;

import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.aldevel.android.R;
import com.aldevel.android.party.ChatMessage;
import com.bumptech.glide.Glide;
import com.aldevel.android.util.intercom.event.party.ChatMessageEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import events.EventBus;
import views.MessageView;

public final class ChatMessageAdapter implements ListAdapter {
   public final PartyHubFragment fragment;
   /**
    * DataSetObserver instances registered by the list view. EventConsumer2 walks this list after
    * each new message, so it follows the register and unregister calls exactly.
    */
   public final LinkedList observers;
   /**
    * ChatMessage entries, oldest first. EventConsumer2 appends new ones and removes index 0 once
    * the size passes 100.
    */
   public final ArrayList messages;

   public ChatMessageAdapter(PartyHubFragment fragment) {
      this.fragment = fragment;
      this.observers = new LinkedList();
      this.messages = new ArrayList();
      EventBus.getInstance().subscribe(ChatMessageEvent.class, new EventConsumer2(this, 1));
   }

   @Override
   public final boolean areAllItemsEnabled() {
      // Together with isEnabled returning false, this tells the list that no row can be clicked or
      // selected.
      return false;
   }

   @Override
   public final int getCount() {
      return this.messages.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.messages.get(position);
   }

   @Override
   public final long getItemId(int position) {
      long id;
      // Positions past the end yield -1 instead of throwing.
      if(position >= this.messages.size()) {
         id = -1L;
      } else {
         // Hashes the bytes of nickname, icon, body and timestamp joined into one string, so two
         // messages with equal values in all four fields get the same id.
         id = (long)Arrays.hashCode((((ChatMessage)this.messages.get(position)).userNickname + ((ChatMessage)this.messages.get(position)).userIcon + ((ChatMessage)this.messages.get(position)).body + ((ChatMessage)this.messages.get(position)).timestamp).getBytes());
      }

      return id;
   }

   @Override
   public final int getItemViewType(int position) {
      return 0;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      ChatMessage message = (ChatMessage)this.messages.get(position);
      String nickname = message.userNickname;
      String icon = message.userIcon;
      String userId = message.userId;
      MessageView messageView;
      // Each call builds a new MessageView from the message's icon, nickname and user id, then
      // adds a single child to its content group.
      if(message.isText()) {
         FragmentActivity activity = this.fragment.getActivity();
         messageView = new MessageView(activity, icon, nickname, userId);
         TextView textView = new TextView(activity);
         textView.setText(message.body);
         if(message.isSystemMessage) {
            textView.setTextAppearance(R.style.uia2_chat_text_highlighted);
         } else {
            textView.setTextAppearance(R.style.uia2_chat_text);
         }

         messageView.content.addView(textView);
      } else {
         FragmentActivity activity = this.fragment.getActivity();
         messageView = new MessageView(activity, icon, nickname, userId);
         AppCompatImageView imageView = new AppCompatImageView(activity, null);
         // Width wraps content (-2) and height is 100 dp in pixels, for example 200 px on a
         // display with density 2.0.
         ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0F, activity.getResources().getDisplayMetrics()));
         params.setMargins(0, (int)messageView.getResources().getDimension(R.dimen.chat_gif_top_margin), 0, 0);
         imageView.setLayoutParams(params);
         imageView.setBackgroundResource(R.drawable.chat_gif_background);
         // Using the background drawable as the outline, with clipping on, crops the loaded image
         // to the background's shape.
         imageView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
         imageView.setClipToOutline(true);
         // Glide loads the media's full mobile URL into the view asynchronously, so the row is
         // returned before the image arrives.
         Glide.with(activity).load(message.media.getFullMobileUrl()).into(imageView);
         messageView.content.addView(imageView);
      }

      return messageView;
   }

   @Override
   public final int getViewTypeCount() {
      return 1;
   }

   @Override
   public final boolean hasStableIds() {
      return false;
   }

   @Override
   public final boolean isEmpty() {
      return false;
   }

   @Override
   public final boolean isEnabled(int position) {
      return false;
   }

   @Override
   public final void registerDataSetObserver(DataSetObserver observer) {
      this.observers.add(observer);
   }

   @Override
   public final void unregisterDataSetObserver(DataSetObserver observer) {
      this.observers.remove(observer);
   }
}
