/*
 * Success listener whose action, and the type its target must have, depend on mode. Mode 0 handles
 * a TopicSubscriber result. When the target's e.k() is true and the store has a pending operation,
 * it schedules a sync with zero delay unless one is already syncing. Mode 1 passes a non-null
 * RpcMessage's payload to e_2.t and then calls f() on the target. Every other mode completes the
 * target TaskCompletionSource with the result.
 */
package app.messaging2;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

import gmsrpc.RpcMessage;
import app.shim.DelegatingAdapter;

public final
class ResultListener implements OnSuccessListener {
   public final int mode;
   public final Object target;

   public
   ResultListener(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final
   void onSuccess(Object result)
   {
      switch (mode) {
         case 0:
            // The casts hold only for this mode; a mismatched result or target throws
            // ClassCastException.
            TopicSubscriber topicOperation = (TopicSubscriber) result;
            if (((FirebaseMessaging) target).e.k() && topicOperation.store.nextOperation() != null) {
               boolean done;
               // The flag is read under the subscriber's own lock, so the check sees writes made
               // under that lock.
               synchronized (topicOperation) {
                  done = topicOperation.syncing;
               }
               if (!done) {
                  topicOperation.scheduleSync(0L);
               }
            }
            return;

         case 1:
            RpcMessage message = (RpcMessage) result;
            DelegatingAdapter adapter = FirebaseMessaging.l;
            FirebaseMessaging fm = (FirebaseMessaging) target;
            fm.getClass();
            // A null message skips both steps.
            if (message != null) {
               com.bumptech.glide.e_2.t(message.payload);
               fm.f();
            }
            return;

         default:
            ((TaskCompletionSource) target).setResult(result);
      }
   }
}
