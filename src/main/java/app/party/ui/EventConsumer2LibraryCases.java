package app.party.ui;

import com.aldevel.android.provider.netflix.NetflixClient;
import com.aldevel.android.util.intercom.event.provider.SetNetflixProfileGuidEvent;

import java.util.function.Consumer;

import app.netflix.callbacks.NetflixProfile;

/**
 * Event-bus subscriber whose action depends on type; target and the event value must be the types
 * that case casts them to.
 */
// The Netflix profile-GUID subscriber (type 5) of EventConsumer2; nothing of the app creates it (nor posts the event). Left out of the build.
final class EventConsumer2LibraryCases implements Consumer {
   /**
    * Only type 5 does anything; for any other type accept returns without reading the value.
    */
   public final int type;
   public final Object target;

   public EventConsumer2LibraryCases(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void accept(Object value) {
      switch(this.type) {
      case 5: {
         // Both casts run before the profile check, so a value or target of another type throws
         // ClassCastException even when no profile exists.
         SetNetflixProfileGuidEvent event = (SetNetflixProfileGuidEvent)value;
         NetflixProfile profile = ((NetflixClient)this.target).profile;
         // A GUID arriving before a profile exists is discarded.
         if(profile != null) {
            profile.guid = event.getProfileGuid();
         }
         return;
      }
      }
   }
}
