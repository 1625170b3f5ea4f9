/*
 * Pairs an Intent with its own TaskCompletionSource, created fresh for each instance, so a result
 * for that intent can be set and then observed as a Task.
 */
package app.messaging2;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class IntentTask
{
   public final Intent intent;
   public final TaskCompletionSource taskSource = new TaskCompletionSource<>();

   public IntentTask(Intent intent) {
      this.intent = intent;
   }
}
