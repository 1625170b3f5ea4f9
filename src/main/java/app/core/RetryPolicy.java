package app.core;

/**
 * Plain holder of retry state; timeoutMs starts at 2500 and attempts at 0, and nothing here
 * advances them.
 */
public final class RetryPolicy {

  /** The current timeout in milliseconds. */
  public int timeoutMs = 2500;

  /** The current number of attempts. */
  public int attempts = 0;

  /** The max number of attempts to perform. */
  public final int maxRetries;

  /** The backoff multiplier for timeoutMs. */
  public final float backoffMultiplier;

  /**
   * Creates a retry policy.
   * @param maxRetries  max number of attempts to perform
   * @param backoffMultiplicator  the backoff multiplier for TimeoutMs
   */
  public RetryPolicy(int maxRetries, float backoffMultiplicator) {
    // No bounds are checked: a negative count or a multiplier of zero or below is stored as given.
    this.maxRetries = maxRetries;
    backoffMultiplier = backoffMultiplicator;
  }
}
