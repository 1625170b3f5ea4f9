package app.party.ui;

/**
 * Kinds 2 (Hulu playlist) and 3 (Netflix metadata) of CompletionHandler.apply and the Netflix
 * constructor, which no code of the app creates: their only creators would be the Hulu and Netflix
 * clients, which the tree does not have. Kept unchanged and left out of the build.
 */
final class CompletionHandlerLibraryCases {
    /**
     * Constructor for the Netflix branch; it always sets kind to 3, which reaches the default
     * case.
     */
    public CompletionHandler(CompletableFuture future, String argument, ITransaction target) {
        this.kind = 3;
        this.future = future;
        this.argument = argument;
        this.target = target;
    }

    Object cases(Object result, Object failure) {
        switch (kind) {
            // Hulu playlist response: argument is a second future handed on to HuluResolveHandler.
            case 2:
                // As with CompletableFuture.handle, failure is non-null only when the request
                // failed; result is then not used.
                String data = (String) result;
                Throwable throwable3 = (Throwable) failure;
                HuluClient huluClient = (HuluClient) target;
                if (throwable3 != null) {
                    huluClient.getClass();
                    // A failed playlist request fails the outer future directly, and no stream
                    // request is made.
                    future.completeExceptionally(throwable3);
                } else {
                    // The stream URL from the parsed playlist is fetched next; HuluResolveHandler
                    // receives the raw data and schema as well.
                    PlaylistResponseSchema playlistSchema = huluClient.gson.fromJson(data, PlaylistResponseSchema.class);
                    String videoUrl = playlistSchema.getStreamUrl();
                    huluClient.huluApi.getClass();
                    CompletableFuture<String> apiFuture = new CompletableFuture<>();
                    ResponseCompletionListener successListener = new ResponseCompletionListener(apiFuture, 0);
                    ErrorListener errorListener = new ErrorListener(13);
                    // Method 0 is a Volley GET.
                    StringRequest request = new StringRequest(0, videoUrl, successListener, errorListener);
                    EventBus.requestQueue.add(request);
                    // The handler is attached after the request is queued; handle() still runs if
                    // apiFuture has already completed.
                    HuluResolveHandler subtitleHandler = new HuluResolveHandler(huluClient, apiFuture, data, playlistSchema, (CompletableFuture) argument);
                    apiFuture.handle(subtitleHandler);
                }
                return null;
            // Netflix metadata branch, built by the three-argument constructor with kind 3.
            default:
                // target is the span for this metadata request; the finally block finishes it on
                // both paths of the try.
                ISpan transaction = (ITransaction) target;
                String data2 = (String) result;
                Throwable throwable4 = (Throwable) failure;
                NetflixLogTag logTag = NetflixClient.rateLimiter;
                if (throwable4 != null) {
                    future.completeExceptionally(throwable4);
                } else {
                    try {
                        // A missing key or malformed JSON throws JSONException, which the catch
                        // turns into a failed future.
                        JSONObject parsedResponse = new JSONObject(data2);
                        JSONObject videoData = parsedResponse.getJSONObject("video");
                        String type = videoData.getString("type");
                        String title = videoData.getString("title");
                        // argument must be the video id String; it is passed on unchanged in the
                        // result.
                        String videoId = (String) argument;
                        // For shows, the episode whose id equals currentEpisode is located.
                        // nextSeason and nextEpisode are the found 0-based indices plus one, so
                        // the third episode of the first season gives 1 and 3.
                        if (type.equalsIgnoreCase("show")) {
                            String currentEpisode = videoData.getString("currentEpisode");
                            JSONObject episode = new JSONObject();
                            JSONArray seasons = videoData.getJSONArray("seasons");
                            int seasonIndex = 0;
                            int nextSeason = 0;
                            int nextEpisode = 0;
                            String nextEpisodeId = null;
                            while (seasonIndex < seasons.length()) {
                                JSONArray episodes = seasons.getJSONObject(seasonIndex).getJSONArray("episodes");
                                int episodeIndex = 0;
                                while (episodeIndex < episodes.length()) {
                                    JSONObject currentEpisodeObject = episodes.getJSONObject(episodeIndex);
                                    if (currentEpisodeObject.getString("id").equals(currentEpisode)) {
                                        nextSeason = seasonIndex + 1;
                                        nextEpisode = episodeIndex + 1;
                                        // The next id is the following episode in the same season,
                                        // or else the first episode of the next season; after the
                                        // last episode of the last season it stays null.
                                        if (nextEpisode < episodes.length()) {
                                            nextEpisodeId = episodes.getJSONObject(nextEpisode).getString("id");
                                        } else if (nextSeason < seasons.length()) {
                                            nextEpisodeId = seasons.getJSONObject(nextSeason).getJSONArray("episodes").getJSONObject(0).getString("id");
                                        }
                                        episode = currentEpisodeObject;
                                        // break leaves only the episode loop; the season loop
                                        // keeps scanning, so a later season containing the same id
                                        // would override the match.
                                        break;
                                    }
                                    episodeIndex++;
                                }
                                seasonIndex++;
                            }
                            // Only markers present in skipMarkers get an entry; a missing credit
                            // or recap is simply absent from the map.
                            HashMap<PromoType, IntPair> promoCuePoints = new HashMap<>();
                            // If no episode matched, episode is still the empty object and
                            // getJSONObject throws, which the catch turns into a failed future.
                            JSONObject promoObject = episode.getJSONObject("skipMarkers");
                            if (promoObject.has("credit")) {
                                JSONObject creditObject = promoObject.getJSONObject("credit");
                                promoCuePoints.put(PromoType.CREDIT, new IntPair(creditObject.getInt("start"), creditObject.getInt("end")));
                            }
                            if (promoObject.has("recap")) {
                                JSONObject recapObject = promoObject.getJSONObject("recap");
                                promoCuePoints.put(PromoType.RECAP, new IntPair(recapObject.getInt("start"), recapObject.getInt("end")));
                            }
                            // displayRuntime is multiplied by 1000 to give milliseconds; 1500
                            // becomes 1500000.
                            int runtimeMillis = episode.getInt("displayRuntime") * 1000;
                            // creditsOffset is passed on as read, without the ×1000 applied to the
                            // runtime.
                            int creditStart = episode.getInt("creditsOffset");
                            String seriesTitle = videoData.getString("title");
                            videoData.getString("synopsis");
                            HashMap chapterCuePoints = new HashMap<>();
                            EpisodeEntry episodeEntry =
                                    new EpisodeEntry(videoId, title, 0, runtimeMillis, seriesTitle, nextSeason, nextEpisode, nextEpisodeId, creditStart, chapterCuePoints);
                            future.complete(episodeEntry);
                        } else {
                            // For any type other than show, only the id and title are returned,
                            // but displayRuntime is still read, so a missing key fails the future.
                            videoData.getInt("displayRuntime");
                            future.complete(new ProviderInfo(videoId, title));
                        }
                        if (type.equalsIgnoreCase("episode") || type.equalsIgnoreCase("show")) {
                        }
                    } catch (Exception error) {
                        future.completeExceptionally(error);
                        RemoteLogger.submitLog(LogLevel.ERROR, error);
                        // The raw response is attached to the Sentry scope so the failing payload
                        // is kept alongside the error.
                        Sentry.configureScope(new ManifestAttachment(data2, 1));
                        // The span is marked as an internal error before it is finished.
                        transaction.setStatus(SpanStatus.INTERNAL_ERROR);
                        transaction.setThrowable(error);
                        transaction.finish();
                        error.printStackTrace();
                    } finally {
                        transaction.finish();
                    }
                }
                return null;
        }
    }
}
