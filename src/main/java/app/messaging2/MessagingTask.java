/*
 * Runs one of two jobs against a FirebaseMessaging instance, chosen by mode. Mode 0 calls h() only
 * when e.k() returns true. Any other mode first works on API 29 and up: it sends the current g()
 * value as proxy_retention to the messaging service when the preferences returned for the context
 * lack that key or hold a different value, and it gives a successful result to a
 * ProxyRetentionSaver built with the context and that value. After that, f() runs whenever g() is
 * true.
 */
package app.messaging2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import executor.DirectExecutor;
import gmsrpc.BundleRequest;
import gmsrpc.IpcClient;
import gmsrpc.RpcClient;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

public final
class MessagingTask implements Runnable
{
   public final int mode;
   public final FirebaseMessaging messaging;

   public
   MessagingTask(FirebaseMessaging m,
                 int i)
   {
      mode = i;
      messaging = m;
   }

   @Override
   public final
   void run()
   {
      switch (mode) {
         case 0:
            if (messaging.e.k()) {
               messaging.h();
            }
            return;

         default:
            FirebaseMessaging fm = messaging;
            Context ref = fm.b;
            com.bumptech.glide.f_2.s(ref);
            boolean enabled = fm.g();
            if (Build.VERSION.SDK_INT >= 29) {
               SharedPreferences sharedPrefs = com.bumptech.glide.g_2.m(ref);
               // With stored false and g() true the request is sent; with stored true and g() true
               // it is skipped.
               if (!sharedPrefs.contains("proxy_retention") || sharedPrefs.getBoolean("proxy_retention", false) != enabled) {
                  RpcClient rpc = (RpcClient) fm.c.c;
                  Task<Void> rpcResult;
                  // A service below version code 241100000 gets a task already failed with
                  // SERVICE_NOT_AVAILABLE, so the success listener never runs.
                  if (rpc.metadata.getVersionCode() >= 241100000) {
                     Bundle params = new Bundle();
                     params.putBoolean("proxy_retention", enabled);
                     IpcClient registrar = IpcClient.getInstance(rpc.context);
                     int messageId;
                     // The id is read and incremented under the registrar's lock, so concurrent
                     // senders each take a distinct id.
                     synchronized (registrar) {
                        messageId = registrar.nextId;
                        registrar.nextId = messageId + 1;
                     }
                     rpcResult = registrar.send(new BundleRequest(messageId, 4, params, 0));
                  }
                  else {
                     rpcResult = Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
                  }
                  DirectExecutor exec = new DirectExecutor(1);
                  rpcResult.addOnSuccessListener(exec, new ProxyRetentionSaver(ref, enabled));
               }
            }
            // g() is read again here rather than reusing enabled, so this check sees its current
            // value.
            if (fm.g()) {
               fm.f();
            }
            return;
      }
   }
}
