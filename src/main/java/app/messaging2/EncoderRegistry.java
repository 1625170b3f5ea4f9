/*
 * Builds the shared encoderConfig once, when the class loads. It maps three classes to their
 * encoder singletons and pairs them with an empty value-encoder map, the fallback encoder from
 * ProtoDefaults for any other type, and the value 14.
 */
package app.messaging2;

import java.util.HashMap;

import model.EventEnvelope;
import messaging.model.MessageData;

public abstract
class EncoderRegistry
{
   public static final builder.CompositeBuilder encoderConfig;

   static
   {
      HashMap encoders = new HashMap<>();
      HashMap valueEncoders = new HashMap<>();
      config.FallbackEncoder defaultEncoder = protobuf.ProtoDefaults.fallbackEncoder;

      encoders.put(EncoderRegistry.class, MessagingClientEventExtensionEncoder.INSTANCE);
      valueEncoders.remove(EncoderRegistry.class);

      encoders.put(EventEnvelope.class, MessagingClientEventEncoder.INSTANCE);
      valueEncoders.remove(EventEnvelope.class);

      encoders.put(MessageData.class, MessageDataEncoder.INSTANCE);
      valueEncoders.remove(MessageData.class);

      // Both maps are copied into new HashMaps, so the builder holds its own instances.
      encoderConfig = new builder.CompositeBuilder(new HashMap<>(encoders), new HashMap<>(valueEncoders), defaultEncoder, 14);
   }
}
