package app.netflix.callbacks;

import com.android.volley.RequestQueue;
import app.fragments.ResponseCompletionListener;
import app.mp4.SegmentIndex;
import text.StringUtil;
import app.util.ActivityUtil;
import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import org.dom4j.Branch;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a playback manifest JSON into video, audio and text lists and renders them as a DASH MPD.
 * Construction can block on network fetches for video streams that lack a sidx entry.
 */
public final class DashManifest {
    public static final CodecMap codecMap;
    public final RequestQueue requestQueue;
    public final String defaultMediaId;
    public final int movieId;
    public final long duration;
    public String psshData;
    public String keyId;
    public final String licenseUrl;
    public final String eventsUrl;
    public final ArrayList videoStreams;
    public final ArrayList audioTracks;
    public final ArrayList textTracks;
    public String mpdXml;
    
    static {
        // Every content_profile that appears in the manifest must be listed here. An unmapped
        // profile throws JSONException and aborts the whole constructor.
        CodecMap map = new CodecMap();
        map.put("heaac-2-dash", "mp4a.40.05");
        map.put("heaac-2hq-dash", "mp4a.40.05");
        map.put("webvtt-lssdh-ios8", "text");
        map.put("playready-h264mpl30-dash", "avc1.4d001e");
        map.put("playready-h264mpl31-dash", "avc1.4d001f");
        map.put("playready-h264mpl40-dash", "avc1.4d0028");
        map.put("playready-h264hpl30-dash", "avc1.64001e");
        map.put("playready-h264hpl31-dash", "avc1.64001f");
        map.put("playready-h264hpl40-dash", "avc1.640028");
        map.put("playready-h264hpl22-dash", "avc1.640016");
        map.put("vp9-profile0-L21-dash-cenc", "vp09.00.21.08");
        map.put("vp9-profile0-L30-dash-cenc", "vp09.00.30.08");
        codecMap = map;
    }
    
    /**
     * Throws JSONException when a required field is missing. Only the DRM header, video sidx and
     * text CDN data are optional.
     */
    public DashManifest(String responseJson, RequestQueue requestQueue) throws JSONException {
        JSONObject manifest = new JSONObject(responseJson);
        int streamIndex;
        videoStreamsParsed: {
            this.requestQueue = requestQueue;
            // Only the first entry of defaultTrackOrderList is read.
            this.defaultMediaId = manifest.getJSONArray("defaultTrackOrderList").getJSONObject(0).getString("mediaId");

            int movieId;
            // movieId may arrive as a number or as an array. For an array, its first element is
            // used.
            try {
                movieId = manifest.getInt("movieId");
            } catch (JSONException e) {
                movieId = manifest.getJSONArray("movieId").getInt(0);
            }

            this.movieId = movieId;
            this.duration = manifest.getLong("duration");

            // The DRM header is optional. When it is absent, psshData stays null and buildMpd
            // emits no ContentProtection.
            try {
                JSONObject drmHeader = manifest.getJSONArray("video_tracks").getJSONObject(0).getJSONObject("drmHeader");
                this.psshData = drmHeader.getString("bytes");
                this.keyId = drmHeader.getString("drmHeaderId");
                // format the key id as a UUID
                StringBuilder formattedKeyId = new StringBuilder();
                // drmHeaderId is split 8-4-4-4-rest, e.g. "aaaaaaaabbbbccccddddeeeeeeeeeeee"
                // becomes "aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee". Under 20 chars throws
                // StringIndexOutOfBoundsException, which this catch does not handle.
                formattedKeyId.append(this.keyId.substring(0, 8));
                formattedKeyId.append("-");
                formattedKeyId.append(this.keyId.substring(8, 12));
                formattedKeyId.append("-");
                formattedKeyId.append(this.keyId.substring(12, 16));
                formattedKeyId.append("-");
                formattedKeyId.append(this.keyId.substring(16, 20));
                formattedKeyId.append("-");
                formattedKeyId.append(this.keyId.substring(20));
                this.keyId = formattedKeyId.toString();
            } catch (JSONException e) {
            }

            this.licenseUrl = manifest.getJSONObject("links").getJSONObject("license").getString("href");
            this.eventsUrl = manifest.getJSONObject("links").getJSONObject("events").getString("href");
            this.videoStreams = new ArrayList();
            // Only the first video track's streams are read.
            JSONArray streams = manifest.getJSONArray("video_tracks").getJSONObject(0).getJSONArray("streams");
            streamIndex = 0;

            while(true) {
                if (streamIndex >= streams.length()) {
                    break videoStreamsParsed;
                }

                JSONObject stream = streams.getJSONObject(streamIndex);
                // Only the first URL listed for each stream is used.
                JSONObject urlInfo = stream.getJSONArray("urls").getJSONObject(0);
                int cdnId = urlInfo.getInt("cdn_id");
                String url = urlInfo.getString("url");
                int width = stream.getInt("res_w");
                int height = stream.getInt("res_h");
                // Bandwidth is the manifest bitrate times 1024, e.g. 3000 becomes 3072000.
                int bandwidth = stream.getInt("bitrate") * 1024;
                String contentProfile = stream.getString("content_profile");
                String codecs = (String)codecMap.get(contentProfile);
                if (codecs == null) {
                    throw new JSONException("No codec mapped for content_profile '" + contentProfile + "'");
                }

                // For example, 24000 / 1001 gives about 23.976. A zero scale yields Infinity or
                // NaN rather than an exception.
                double frameRate = (double)stream.getInt("framerate_value") / stream.getDouble("framerate_scale");
                JSONObject sidx;
                if (stream.has("sidx")) {
                    sidx = stream.getJSONObject("sidx");
                } else {
                    // no sidx in the manifest: read the stream header and parse it from there
                    int durationSeconds = (int)(this.duration / 1000L);

                    try {
                        RemoteLogger.submitLog(LogLevel.INFO, "Getting header bytes for parsing sidx...");
                        // The header length grows with duration: 20000 + (durationSeconds / 2) *
                        // 12, with integer division first. For 3600 s that is 20000 + 1800 * 12 =
                        // 41600.
                        CompletableFuture headerFuture = this.fetchRange(20000 + durationSeconds / 2 * 12, url);
                        // get() blocks this thread until the RangeRequest completes the future.
                        byte[] header = (byte[])headerFuture.get();
                        RemoteLogger.submitLog(LogLevel.INFO, "Got header bytes for parsing sidx");
                        SegmentIndex segmentIndex = ActivityUtil.parseSidx(header);
                        ArrayList videoStreams = this.videoStreams;
                        VideoRepresentation videoRepresentation = new VideoRepresentation(cdnId, url, width, height, bandwidth, contentProfile, codecs, frameRate, segmentIndex.offset, segmentIndex.size);
                        videoStreams.add(videoRepresentation);
                    } catch (ExecutionException | InterruptedException e) {
                        Throwable failure = e;
                        RemoteLogger.submitLog(LogLevel.WARNING, failure.getMessage());
                        failure.printStackTrace();
                    }

                    ++streamIndex;
                    continue;
                }

                // buildMpd turns offset and size into the index and initialization byte ranges.
                int indexOffset = sidx.getInt("offset");
                ArrayList videoStreams = this.videoStreams;
                VideoRepresentation videoRepresentation = new VideoRepresentation(cdnId, url, width, height, bandwidth, contentProfile, codecs, frameRate, indexOffset, sidx.getInt("size"));
                videoStreams.add(videoRepresentation);
                ++streamIndex;
            }
        }

        this.audioTracks = new ArrayList();
        JSONArray earlyAudioTracks = manifest.getJSONArray("audio_tracks");
        int trackIndex = 0;

        while(trackIndex < earlyAudioTracks.length()) {
            JSONObject track = earlyAudioTracks.getJSONObject(trackIndex);
            JSONArray trackStreams = track.getJSONArray("streams");
            // This is an exact, case-sensitive match, unlike the text tracks' equalsIgnoreCase.
            boolean impaired = track.getString("trackType").equals("ASSISTIVE");
            boolean original = track.getBoolean("isNative");
            String language = track.getString("language");
            AudioTrackInfo trackInfo = new AudioTrackInfo();
            trackInfo.impaired = impaired;
            trackInfo.original = original;
            trackInfo.language = language;
            trackInfo.representations = new ArrayList();

            for(int i = 0; i < trackStreams.length(); ++i) {
                JSONObject stream = trackStreams.getJSONObject(i);
                JSONObject urlInfo = stream.getJSONArray("urls").getJSONObject(0);
                int cdnId = urlInfo.getInt("cdn_id");
                String url = urlInfo.getString("url");
                int bitrate = stream.getInt("bitrate") * 1024;
                String contentProfile = stream.getString("content_profile");
                String codecs = (String)codecMap.get(contentProfile);
                if (codecs == null) {
                    throw new JSONException("No codec mapped for content_profile '" + contentProfile + "'");
                }

                // Unlike video, audio has no fallback. A stream without sidx throws and aborts
                // construction.
                JSONObject sidx = stream.getJSONObject("sidx");
                int indexOffset = sidx.getInt("offset");
                int indexSize = sidx.getInt("size");
                ArrayList representations = trackInfo.representations;
                AudioRepresentation representation = new AudioRepresentation();
                representation.cdnId = cdnId;
                representation.url = url;
                representation.bitrate = bitrate;
                representation.mimeType = "audio/mp4";
                representation.codecs = codecs;
                representation.indexOffset = indexOffset;
                representation.indexSize = indexSize;
                representations.add(representation);
            }

            this.audioTracks.add(trackInfo);
            ++trackIndex;
        }

        this.textTracks = new ArrayList();
        JSONArray timedTextTracks = manifest.getJSONArray("timedtexttracks");

        for (int textIndex = 0; textIndex < timedTextTracks.length(); ++textIndex) {
            JSONObject track = timedTextTracks.getJSONObject(textIndex);
            // Placeholder "off" tracks are skipped.
            if (track.getString("id").equalsIgnoreCase("none") || track.getString("languageDescription").equalsIgnoreCase("Off")) {
                continue;
            }

            JSONObject downloadables = track.getJSONObject("ttDownloadables");
            if (downloadables.length() == 0) {
                continue;
            }

            // The mime type is text/vtt if any downloadable format is webvtt-lssdh-ios8; otherwise
            // TTML is assumed.
            Iterator formats = downloadables.keys();
            String mimeType;

            while(true) {
                if (!formats.hasNext()) {
                    mimeType = "application/ttml+xml";
                    break;
                }

                if (formats.next().equals("webvtt-lssdh-ios8")) {
                    mimeType = "text/vtt";
                    break;
                }
            }

            String language = track.getString("language");
            boolean impaired = track.getString("trackType").equalsIgnoreCase("ASSISTIVE");
            boolean forced = track.getBoolean("isForcedNarrative");
            if (track.has("ttDownloadables") && !track.getJSONObject("ttDownloadables").toString().equals("{}") && track.getJSONObject("ttDownloadables").keys().hasNext()) {
                // The URL comes from the first downloadable format and the first CDN in cdnlist.
                String format = track.getJSONObject("ttDownloadables").keys().next().toString();
                int cdnId;
                String url;
                if (track.has("cdnlist") && track.getJSONArray("cdnlist").length() > 0) {
                    cdnId = track.getJSONArray("cdnlist").getJSONObject(0).getInt("id");

                    try {
                        JSONObject downloadable = track.getJSONObject("ttDownloadables").getJSONObject(format);
                        url = downloadable.getJSONObject("downloadUrls").getString(String.valueOf(cdnId));
                    } catch (JSONException e) {
                        // A track with no download URL for that CDN is dropped, and the loop moves
                        // on.
                        RemoteLogger.submitLog(LogLevel.ERROR, com.google.android.recaptcha.internal.a_2.i(cdnId, "error getting cdn id", "for movie ").append(this.movieId).toString());
                        continue;
                    }
                } else {
                    // With no cdnlist the track is still added, but with a null url.
                    url = null;
                }

                ArrayList textTracks = this.textTracks;
                TextTrackInfo trackInfo = new TextTrackInfo();
                trackInfo.mimeType = mimeType;
                trackInfo.language = language;
                trackInfo.impaired = impaired;
                trackInfo.forced = forced;
                // Text tracks are never marked default.
                trackInfo.defaultTrack = false;
                trackInfo.url = url;
                textTracks.add(trackInfo);
            }
        }
    }
    
	/**
	 * Queues a request for bytes 0 through size inclusive. The returned future completes with the
	 * raw body once the response is parsed.
	 */
	public final CompletableFuture fetchRange(int size, String url) {
		CompletableFuture future = new CompletableFuture();
		RequestQueue requestQueue = this.requestQueue;
		ResponseCompletionListener responseListener = new ResponseCompletionListener(future, 2);
		RangeRequest rangeRequest = new RangeRequest(url, responseListener, size, future);
		requestQueue.add(rangeRequest);
		return future;
	}
    
    /**
     * The MPD is built once and cached. Later calls return the same string even if the lists
     * change afterwards.
     */
    public final String buildMpd() {
        String cached = this.mpdXml;
        if (cached != null) {
            return cached;
        }
        
        Document document = DocumentHelper.createDocument();
        // Whole seconds with a fixed ".00S", e.g. 5412345 ms gives "PT5412.00S"; the fraction is
        // dropped.
        String durationText = StringUtil.concat(new StringBuilder("PT"), this.duration / 1000L, ".00S");
        // root holds the Period element, so every AdaptationSet below is added under it.
        Branch root = document.addElement("MPD", "urn:mpeg:dash:schema:mpd:2011")
            .addNamespace("cenc", "urn:mpeg:cenc:2013")
            .addAttribute("mediaPresentationDuration", durationText)
            .addElement("Period")
            .addAttribute("start", "PT0S")
            .addAttribute("duration", durationText);
        
        // All video representations share this one set. Only it can carry ContentProtection; the
        // audio and text sets never do.
        Branch videoAdaptationSet = root
        	.addElement("AdaptationSet")
        	.addAttribute("contentType", "video");
        
        if (this.psshData != null) {
        	videoAdaptationSet
        		.addElement("ContentProtection")
        		.addAttribute("value", "cenc")
        		.addAttribute("schemeIdUri", "urn:mpeg:dash:mp4protection:2011")
        		.addAttribute("cenc:default_KID", this.keyId);
        	// The pssh element uses the cenc prefix declared on the MPD root.
        	videoAdaptationSet
	        	.addElement("ContentProtection")
	        	.addAttribute("schemeIdUri", "urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")
	        	.addElement("cenc:pssh")
	        	.addText(this.psshData);
        }

        Iterator videoStreamsIterator = videoStreams.iterator();

        // video representations first, then audio, then text tracks
        while (true) {
            if (!videoStreamsIterator.hasNext()) {
                Iterator audioTracksIterator = audioTracks.iterator();
                AudioTrackInfo audioTrackInfo;

                tracksDone:
                while (true) {
                    if (!audioTracksIterator.hasNext()) {
                        Iterator textTracksIterator = textTracks.iterator();

                        while (true) {
                            if (!textTracksIterator.hasNext()) {
                                // Serialized only after video, audio and text are all added. This
                                // is the value cached in mpdXml.
                                this.mpdXml = document.asXML();
                                break tracksDone;
                            }

                            TextTrackInfo textTrackInfo = (TextTrackInfo) textTracksIterator.next();
                            if (textTrackInfo.url == null) {
                                continue;
                            }
                            Element asElement = root.addElement("AdaptationSet")
                                    .addAttribute("mimeType", textTrackInfo.mimeType)
                                    .addAttribute("lang", textTrackInfo.language);

                            boolean isTextImpaired = textTrackInfo.impaired;
                            String impaired = Boolean.toString(isTextImpaired);
                            String forced = Boolean.toString(textTrackInfo.forced);
                            String defaultTrack = Boolean.toString(textTrackInfo.defaultTrack);
                            Branch addedAdaptationSet = asElement.addAttribute("impaired", impaired)
                                    .addAttribute("forced", forced)
                                    .addAttribute("default", defaultTrack)
                                    .addAttribute("contentType", "text");
                            // Impaired text tracks get an Accessibility "description" plus Role
                            // "caption"; all others get Role "subtitle".
                            if (isTextImpaired) {
                                addedAdaptationSet.addElement("Accessibility")
                                        .addAttribute("schemeIdUri", "urn:mpeg:dash:role:2011")
                                        .addAttribute("value", "description");
                            }

                            addedAdaptationSet
                                    .addElement("Role")
                                    .addAttribute("schemeIdUri", "urn:mpeg:dash:role:2011")
                                    .addAttribute("value", isTextImpaired ? "caption" : "subtitle");
                            addedAdaptationSet.addElement("Representation")
                                    .addAttribute("id", textTrackInfo.language)
                                    .addElement("BaseURL")
                                    .addText(textTrackInfo.url);
                        }
                    }

                    audioTrackInfo = (AudioTrackInfo)audioTracksIterator.next();
                    // Audio tracks with no representations produce no AdaptationSet.
                    if (!audioTrackInfo.representations.isEmpty()) {
                        ArrayList representations = audioTrackInfo.representations;
                        Element audioAdaptationSet = root.addElement("AdaptationSet");
                        boolean isImpaired = audioTrackInfo.impaired;
                        String impairedStr = Boolean.toString(isImpaired);
                        String originalStr = Boolean.toString(audioTrackInfo.original);
                        String languageStr = audioTrackInfo.language;
                        
                        Branch audioAdaptationSetElement = audioAdaptationSet
	                        .addAttribute("impaired", impairedStr)
	                        .addAttribute("original", originalStr)
	                        .addAttribute("lang", languageStr)
	                        .addAttribute("contentType", "audio");
                        
                        if (isImpaired) {
                        	audioAdaptationSetElement
                        		.addElement("Accessibility")
                        		.addAttribute("schemeIdUri", "urn:mpeg:dash:role:2011")
                        		.addAttribute("value", "description");
                        }
                        
                        Element roleElement = audioAdaptationSetElement
                        	.addElement("Role")
                        	.addAttribute("schemeIdUri", "urn:mpeg:dash:role:2011");
                        
                        // Impaired takes precedence, so an impaired non-original track gets
                        // "description", not "alternate".
                        if (isImpaired) {
                            roleElement.addAttribute("value", "description");
                        } else if (!audioTrackInfo.original) {
                            roleElement.addAttribute("value", "alternate");
                        } else {
                            roleElement.addAttribute("value", "main");
                        }

                        Iterator representationsIterator = representations.iterator();

                        while (representationsIterator.hasNext()) {
                            AudioRepresentation representation = (AudioRepresentation) representationsIterator.next();
                            String repId = Integer.toString(representation.cdnId);
                            String bandwidth = Integer.toString(representation.bitrate);
                            String codecs = representation.codecs;
                            String mimeType = representation.mimeType;
                            Element representationElement = audioAdaptationSetElement.addElement("Representation")
                                    .addAttribute("id", repId)
                                    .addAttribute("bandwidth", bandwidth)
                                    .addAttribute("codecs", codecs)
                                    .addAttribute("mimeType", mimeType);

                            // The channel configuration is fixed at 2 for every audio
                            // representation.
                            representationElement.addElement("AudioChannelConfiguration")
                                    .addAttribute("schemeIdUri", "urn:mpeg:dash:23003:3:audio_channel_configuration:2011")
                                    .addAttribute("value", "2");
                            representationElement.addElement("BaseURL").addText(representation.url);
                            int indexOffset = representation.indexOffset;
                            // indexRange is inclusive. Offset 1000 with size 200 gives
                            // "1000-1199", and Initialization covers "0-999", the bytes before the
                            // index.
                            Element initialization = representationElement
                                    .addElement("SegmentBase")
                                    .addAttribute("indexRange",
                                            indexOffset + "-" + (representation.indexSize + indexOffset - 1))
                                    .addAttribute("indexRangeExact", "true")
                                    .addElement("Initialization");
                            StringBuilder range = new StringBuilder();
                            range.append("0-");
                            range.append(indexOffset - 1);
                            initialization.addAttribute("range", range.toString());
                        }
                    }
                }

                return this.mpdXml;
            }

            VideoRepresentation videoStream = (VideoRepresentation)videoStreamsIterator.next();
            // The representation id is the stream's CDN id.
            String id = Integer.toString(videoStream.cdnId);
            String width = Integer.toString(videoStream.width);
            String height = Integer.toString(videoStream.height);
            String bandwidth = Integer.toString(videoStream.bandwidth);
            String contentProfile = videoStream.contentProfile;
            String codecs = videoStream.codecs;
            String frameRate = Double.toString(videoStream.frameRate);
            Branch representation = videoAdaptationSet
                .addElement("Representation")
                .addAttribute("id", id)
                .addAttribute("width", width)
                .addAttribute("height", height)
                .addAttribute("bandwidth", bandwidth)
                .addAttribute("nflxContentProfile", contentProfile)
                .addAttribute("codecs", codecs)
                .addAttribute("hdcp", "0.0")
                .addAttribute("frameRate", frameRate)
                .addAttribute("mimeType", "video/mp4");
            
            representation.addElement("BaseURL").addText(videoStream.url);

            // The byte ranges follow the same rule as audio: the index spans offset to
            // offset+size-1, and initialization spans 0 to offset-1.
            int indexOffset = videoStream.indexOffset;
            Element initialization = representation
                .addElement("SegmentBase")
                .addAttribute("indexRange",
                        indexOffset + "-" + (indexOffset + videoStream.indexSize - 1))
                .addAttribute("indexRangeExact", "true")
                .addElement("Initialization");
            StringBuilder range = new StringBuilder();
            range.append("0-");
            range.append(indexOffset - 1);
            initialization.addAttribute("range", range.toString());
        }
    }
}
