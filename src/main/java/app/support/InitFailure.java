package app.support;

/**
 * Carries only a message; no cause is attached here.
 */
public final class InitFailure extends AppException {
  public InitFailure(String message) {
    super(message);
  }
}
