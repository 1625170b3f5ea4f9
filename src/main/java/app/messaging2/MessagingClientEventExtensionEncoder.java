/*
 * Singleton value encoder that EncoderRegistry maps to the EncoderRegistry class; loading the
 * class also builds a field key named messagingClientEventExtension.
 */
package app.messaging2;

public final
class MessagingClientEventExtensionEncoder implements encoding.ValueEncoder
{
   public static final MessagingClientEventExtensionEncoder INSTANCE = new MessagingClientEventExtensionEncoder();

   static
   {
      encoding.FieldKey.of("messagingClientEventExtension");
   }

   @Override
   public final
   void encode(Object obj,
               Object obj2)
   {
      com.google.android.recaptcha.internal.a_2.m(obj);
      // The writer cast is unchecked.
      encoding.EncodingContext writer = (encoding.EncodingContext) obj2;

      throw null;
   }
}
