/*
 * Static helpers that look up or build notification channels by fixed ids, plus a Canvas clip
 * wrapper. Lookups return whatever NotificationManager holds for the id, which is null when no
 * channel has that id. The channels built here are not registered, so callers must pass them to
 * createNotificationChannel.
 */
package app.messaging2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Canvas;
import android.graphics.RectF;

public abstract
class NotificationChannels
{
   public static
   NotificationChannel getFallbackChannel(NotificationManager nm) {
      return nm.getNotificationChannel("fcm_fallback_notification_channel");
   }

   public static
   NotificationChannel createSystemMessageChannel(String name) {
      // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT.
      return new NotificationChannel("com.aldevel.android.PARTY_SYSTEM_MESSAGE", name, 3);
   }

   public static
   void clipOutRect(Canvas canvas,
                    RectF      rect)
   {
      // Canvas.clipOutRect exists only from API 26, so callers must check the level first.
      canvas.clipOutRect(rect);
   }

   public static
   NotificationChannel getAvailabilityChannel(NotificationManager nm) {
      return nm.getNotificationChannel("com.google.android.gms.availability");
   }

   public static
   NotificationChannel createChatMessageChannel(String name) {
      return new NotificationChannel("com.aldevel.android.PARTY_CHAT_MESSAGE", name, 3);
   }

   public static
   NotificationChannel createAvailabilityChannel(String name) {
      // Importance 4 is IMPORTANCE_HIGH, one step above the two party channels.
      return new NotificationChannel("com.google.android.gms.availability", name, 4);
   }
}
