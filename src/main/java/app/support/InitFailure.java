/*
 * A FirebaseException subclass that carries only a message.
 */
package app.support;

import com.google.firebase.FirebaseException;

public final class InitFailure extends FirebaseException {
  public InitFailure(String message) {
    super(message);
  }
}
