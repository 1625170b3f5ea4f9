/*
 * Encodes an EventEnvelope by writing its payload MessageData as one field named
 * messagingClientEvent, annotated with a ProtoTag value of 1.
 */
package app.messaging2;

import java.io.IOException;
import java.util.HashMap;

import model.EventEnvelope;
import messaging.model.MessageData;

public final
class MessagingClientEventEncoder implements encoding.ValueEncoder
{
   public static final MessagingClientEventEncoder INSTANCE = new MessagingClientEventEncoder();
   public static final encoding.FieldKey DESCRIPTOR;

   /**
    * The descriptor is built once per class load and shared by every encode call through INSTANCE.
    */
   static
   {
      HashMap map = com.google.android.recaptcha.internal.a_2.j(protobuf.ProtoTag.class,
                                                                new protobuf.ProtoTagValue(1));
      DESCRIPTOR = new encoding.FieldKey("messagingClientEvent",
                              com.google.android.recaptcha.internal.a_2.k(map));
   }

   @Override
   public final
   void encode(Object obj,
               Object obj2) throws IOException
   {
      // Both arguments are cast without checks, so other types fail with ClassCastException.
      EventEnvelope event = (EventEnvelope) obj;
      encoding.EncodingContext writer = (encoding.EncodingContext) obj2;

      MessageData data = event.payload;
      // The payload goes to the writer as is, including when it is null.
      writer.add(DESCRIPTOR, data);
   }
}
