/*
 * Runs a deferred job chosen by kind, and only kind 12 does any work: it turns an id into a
 * playable id through the client, loads that item's video info, and completes the caller's future
 * with a ProviderInfo for a film or an EpisodeEntry for an episode. The constructor fills context,
 * target and argument in a shifted order, and case 12 reads them as the client, the id string and
 * the future. Failures inside the lookup are logged and handed to the future instead of escaping
 * run.
 */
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
     // The cast to T is erased at runtime, so the original throwable leaves unchanged and
     // unwrapped, and the declared return type lets callers write throw before the call.
     throw (T) th;
   }

   @Override
   public final void run() {
     try {
       switch (kind) {
         case 12: {
           String id = (String) target;
           // For example, "abc/video" is not a deeplink and becomes playable id "abc", while "abc"
           // is a deeplink that must be resolved first.
           boolean isDeeplink = !id.contains("video");
           String playableId = id.replace("/video", "");
           CompletableFuture future = (CompletableFuture) argument;
           DisneyClient disneyClient = (DisneyClient) context;
           try {
             if (isDeeplink) {
               // A null result means resolution failed, so the future fails and run returns before
               // any video info is loaded.
               playableId = DisneyClient.getDeeplinkPlayableId(disneyClient, playableId);
               if (playableId == null) {
                 future.completeExceptionally(new Throwable("getDeepLink failed"));
                 return;
               }

               // When the explore lookup fails, plain video info is tried with the resolved
               // playable id.
               if (!DisneyClient.loadExploreVideoInfo(disneyClient)) {
                 // fall back to the plain video info
                 if (!DisneyClient.loadVideoInfo(disneyClient, playableId)) {
                   future.completeExceptionally(new Throwable("getVideoInfo failed"));
                   return;
                 }
               }
             } else {
               if (!DisneyClient.loadVideoInfo(disneyClient, playableId)) {
                 future.completeExceptionally(new Throwable("getVideoInfo failed"));
                 return;
               }
             }

             // An episode whose up-next lookup fails gets an empty nextEpisodeId, so the later
             // read of that key in the episode branch still finds a value.
             if (disneyClient.mediaInfo.optBoolean("isEpisode") && !DisneyClient.loadUpNextInfo(disneyClient, playableId)) {
               disneyClient.mediaInfo.put("nextEpisodeId", "");
             }

             // fields that are not passed on are still read, so missing ones fail
             if (!disneyClient.mediaInfo.optBoolean("isEpisode")) {
               String title = disneyClient.mediaInfo.getString("title");
               disneyClient.mediaInfo.getString("summary");
               disneyClient.mediaInfo.getInt("releaseYear");
               disneyClient.mediaInfo.getLong("runtimeMs");
               future.complete(new ProviderInfo(id, title));
             } else {
               // This is the original target id, still carrying any "/video" part, not the
               // resolved playable id.
               String videoId = (String) target;
               String episodeTitle = disneyClient.mediaInfo.getString("episodeTitle");
               disneyClient.mediaInfo.getString("summary");
               int releaseYear = disneyClient.mediaInfo.getInt("releaseYear");
               long runtimeMs = disneyClient.mediaInfo.getLong("runtimeMs");
               String seriesTitle = disneyClient.mediaInfo.getString("title");
               int seasonNumber = disneyClient.mediaInfo.getInt("seasonNum");
               int episodeNumber = disneyClient.mediaInfo.getInt("episodeNum");
               String nextEpisodeId = disneyClient.mediaInfo.getString("nextEpisodeId");
               HashMap videoUrls = new HashMap();
               future.complete(new EpisodeEntry(videoId, episodeTitle, releaseYear, runtimeMs, seriesTitle, seasonNumber, episodeNumber, nextEpisodeId, 0, videoUrls));
             }
           } catch (Throwable e) {
             // Errors from the lookups or from any field read end up here, so the caller sees a
             // failed future rather than a thrown exception.
             RemoteLogger.submitLog(LogLevel.ERROR, e);
             future.completeExceptionally(e);
           }

           return;
         }
       }
     } catch (Throwable th) {
       // Anything escaping the switch is rethrown as is, with no wrapping in a checked-exception
       // type.
       throw rethrowUnchecked(th);
     }
  }
}
