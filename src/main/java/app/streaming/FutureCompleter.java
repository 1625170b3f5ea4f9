/*
 * Runnable that completes its CompletableFuture with null: at once when kind is 0, and after a 10
 * ms sleep for any other kind.
 */
package app.streaming;

import java.util.concurrent.CompletableFuture;

public final class FutureCompleter implements Runnable {
  public final int kind;
  public final CompletableFuture future;

  public FutureCompleter(CompletableFuture future, int i) {
    this.kind = i;
    this.future = future;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        future.complete(null);
        break;
      default:
        // Completes after a short delay.
        CompletableFuture completableFuture = this.future;
        try {
          Thread.sleep(10L);
          completableFuture.complete(null);
          return;
        } catch (InterruptedException exception) {
          // An interrupted sleep returns without completing the future.
          return;
        }
    }
  }
}
