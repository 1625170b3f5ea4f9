package app.core;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.provider.disney.DisneyClient;

import provider.EpisodeEntry;
import provider.ProviderInfo;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

/**
 * Runnable that performs one of several deferred tasks, selected by {@link #kind}.
 */
 public final class DispatchTask implements Runnable {
   /**
    * Selects the branch run() takes; the meaning of target, argument and context depends on it.
    */
   public final int kind;
   public Object target;
   public Object argument;
   public Object context;

   /**
    * The first argument becomes context, the second target and the third argument.
    */
   public DispatchTask(Object obj, Object obj2, Object obj3, int i, boolean z) {
     kind = i;
     target = obj2;
     argument = obj3;
     context = obj;
   }

   // rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
     // The cast to T is unchecked, so any throwable, checked or not, leaves run() without being
     // wrapped.
     throw (T) th;
   }

   /**
    * Every branch casts its fields to the types its kind requires; a mismatched kind fails with
    * ClassCastException, rethrown as is.
    */
   @Override
   public final void run() {
     try {
       switch (kind) {
         case 12: {
           String str = (String) target;
           // An id without "video" is treated as a deeplink and first resolved to a playable id.
           boolean z = !str.contains("video");
           String str3 = str.replace("/video", "");
           CompletableFuture completableFuture = (CompletableFuture) argument;
           DisneyClient disneyClient = (DisneyClient) context;
           try {
             if (z) {
               str3 = DisneyClient.getDeeplinkPlayableId(disneyClient, str3);
               if (str3 == null) {
                 completableFuture.completeExceptionally(new Throwable("getDeepLink failed"));
                 return;
               }

               // When the explore lookup fails, plain video info is tried with the resolved
               // playable id.
               if (!DisneyClient.loadExploreVideoInfo(disneyClient)) {
                 // fall back to the plain video info
                 if (!DisneyClient.loadVideoInfo(disneyClient, str3)) {
                   completableFuture.completeExceptionally(new Throwable("getVideoInfo failed"));
                   return;
                 }
               }
             } else {
               if (!DisneyClient.loadVideoInfo(disneyClient, str3)) {
                 completableFuture.completeExceptionally(new Throwable("getVideoInfo failed"));
                 return;
               }
             }

             // An episode whose up-next lookup fails gets an empty nextEpisodeId, so the later
             // getString does not throw.
             if (disneyClient.mediaInfo.optBoolean("isEpisode") && !DisneyClient.loadUpNextInfo(disneyClient, str3)) {
               disneyClient.mediaInfo.put("nextEpisodeId", "");
             }

             // fields that are not passed on are still read, so missing ones fail
             if (!disneyClient.mediaInfo.optBoolean("isEpisode")) {
               String str5 = disneyClient.mediaInfo.getString("title");
               disneyClient.mediaInfo.getString("summary");
               disneyClient.mediaInfo.getInt("releaseYear");
               disneyClient.mediaInfo.getLong("runtimeMs");
               completableFuture.complete(new ProviderInfo(str, str5));
             } else {
               // The episode entry keeps the original id from target, not the resolved playable
               // id.
               String videoId = (String) target;
               String str7 = disneyClient.mediaInfo.getString("episodeTitle");
               disneyClient.mediaInfo.getString("summary");
               int i4 = disneyClient.mediaInfo.getInt("releaseYear");
               long l2 = disneyClient.mediaInfo.getLong("runtimeMs");
               String str8 = disneyClient.mediaInfo.getString("title");
               int i5 = disneyClient.mediaInfo.getInt("seasonNum");
               int i6 = disneyClient.mediaInfo.getInt("episodeNum");
               String str9 = disneyClient.mediaInfo.getString("nextEpisodeId");
               HashMap hashMap = new HashMap();
               completableFuture.complete(new EpisodeEntry(videoId, str7, i4, l2, str8, i5, i6, str9, 0, hashMap));
             }
           } catch (Throwable e) {
             RemoteLogger.submitLog(LogLevel.ERROR, e);
             completableFuture.completeExceptionally(e);
           }

           return;
         }
       }
     } catch (Throwable th) {
       // Rethrows unchanged, so checked exceptions from the branches reach the caller of run().
       throw rethrowUnchecked(th);
     }
  }
}
