package app.netflix.callbacks;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import provider.EpisodeEntry;

/**
 * Builds an EpisodeEntry naming the next item to play. On the paths shown the future always gets
 * an entry; an empty next id and 0 mean nothing follows.
 */
public final class EpisodeHandler implements BiFunction {
    public final CompletableFuture future;
    public final String videoId;
    public final String listId;
    public final int position;
    public final int startMillis;
    public final String profile;
    public final int pageSize;
    public final int index;
    public final String mediaType;
    public final String videoKey;
    public final JSONObject nextEpisodes;
    public EpisodeHandler(CompletableFuture future, String videoId,String listId, String _mediaId, int index,int position, String videoKey,int pageSize, int index2, String mediaType,String profile, JSONObject nextEpisodes) {
    	this.future = future;
    	this.videoId = videoId;
    	this.listId = listId;
    	this.position = index;
    	this.startMillis=position;
    	this.profile = videoKey;
    	this.pageSize = pageSize;
    	this.index = index2;
    	this.mediaType=mediaType;
    	this.videoKey=profile;
    	this.nextEpisodes=nextEpisodes;
    }

    @Override
    public final Object apply(Object arg1, Object arg2) {
    	String profile=videoKey;
    	JSONObject nextEpisodes=this.nextEpisodes;
	    	String response = (String) arg1;
	        Throwable err = (Throwable) arg2;
	        CompletableFuture future = this.future;
	        String videoId = this.videoId;
	        String listId = this.listId;
	        int position = this.position;
	        int startMillis = this.startMillis;
	        String videoKey = this.profile;
	        int pageSize = this.pageSize;
	        int index = this.index;
	        // A request error is not propagated. It yields an entry with no next item, the same as
	        // a parse failure.
	        if (err != null) {
	        	HashMap<String, String> videoUrls = new HashMap<>();
	        	future.complete(new EpisodeEntry(videoId, listId, position, startMillis, videoKey, pageSize, index, "", 0, videoUrls));
	        } else if (this.mediaType.equalsIgnoreCase("episode")) {
				// treat as TV show with episode metadata
				try {
					JSONObject root = new JSONObject(response);
					JSONObject graph = root.getJSONObject("jsonGraph");
					JSONObject videos = graph.getJSONObject("videos");
					JSONObject video = videos.getJSONObject(profile);
					JSONObject postPlay = video.getJSONObject("postplay");
					// The next episode is the first item of the first postplay value. Any missing
					// level falls through to the outer catch.
					String nextEpisodeId = postPlay.getJSONArray("value").getJSONObject(0)
							.getJSONArray("items").getJSONObject(0).getString("videoId");
					// seamlessEndMillis is optional. Without it the entry carries 0.
					int seamlessEndMs = 0;
					try {
						seamlessEndMs = postPlay.getJSONArray("value").getJSONObject(0)
								.getJSONObject("currentEpisodeSeamlessData").getInt("seamlessEndMillis");
					}
					catch (JSONException f) {
						// no seamless end data; keep 0
					}
					// Integer division gives whole seconds, e.g. 2580500 ms becomes 2580.
					int seamlessEndSec = seamlessEndMs / 1000;
					HashMap<String, String> videoUrls = new HashMap<>();
					future.complete(new EpisodeEntry(
							videoId,
							listId,
							position,
							startMillis,
							videoKey,
							pageSize,
							index,
							nextEpisodeId,
							seamlessEndSec,
							videoUrls));
				} catch (JSONException e) {
					HashMap<String, String> videoUrls = new HashMap<>();
					future.complete(new EpisodeEntry(videoId, listId, position, startMillis, videoKey,
							pageSize, index, "", 0, videoUrls));
					RemoteLogger.submitLog(LogLevel.ERROR, e);
				}
			} else {
				// treat as movie
	        	try {
	        		// check to see if we have a movie id in nextEpisodes
	        		String nextMovieId = String.valueOf(Integer.parseInt(videoId) + 1);
	        		// The next movie is videoId + 1, e.g. "80100" checks key "80101", and is used
	        		// only if nextEpisodes has that key. A non-numeric videoId throws
	        		// NumberFormatException, which the catch below treats as no next movie.
	        		nextEpisodes.getJSONObject(nextMovieId);
	        		HashMap<String, String> videoUrls = new HashMap<>();
	        		future.complete(new EpisodeEntry(videoId, listId, position, startMillis, videoKey,
							pageSize, index, nextMovieId, 0, videoUrls));
	        	} catch (JSONException | NumberFormatException e2) {
					// no more movies
	        		HashMap<String, String> videoUrls = new HashMap<>();
	        		future.complete(new EpisodeEntry(videoId, listId, position, startMillis, videoKey,
							pageSize, index, "", 0, videoUrls));
	        	}
			}
	        return null;
	    }
	}
