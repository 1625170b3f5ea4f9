/*
 * Holds one video's parsed metadata as a tree, with a Video owning Seasons and each Season owning
 * Episodes, and offers lookups for the current and next episode. The data fields have no
 * constructors or setters here, and only the back references are written, by linkSeasons.
 * linkSeasons must run before Episode.getNextEpisode, because that method dereferences the
 * episode's season and otherwise throws a NullPointerException. The current-episode lookups walk
 * only videos whose type is "show" (any case) and return null for every other type.
 */
package com.aldevel.android.provider.netflix.shakti;

import provider.IntPair;

import java.util.ArrayList;
import java.util.Optional;

public class ShaktiMetadata {

    public static class Video {
        private int id;
        private String title;
        private String type;
        private int year;
        /**
         * Holds an episode id, not a sequence number: the lookups below compare it with
         * Episode.episodeId.
         */
        private int currentEpisode;
        private String synopsis;
        private int runtime;
        private ArrayList<Season> seasons;

        /**
         * These static accessors read the private fields directly and return the same values as
         * the matching getters.
         */
        public static int currentEpisodeOf(Video video) {
            return video.currentEpisode;
        }

        public static ArrayList<Season> seasonsOf(Video video) {
            return video.seasons;
        }

        // Getters
        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public int getYear() {
            return year;
        }

        public int getCurrentEpisode() {
            return currentEpisode;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public int getRuntime() {
            return runtime;
        }

        public ArrayList<Season> getSeasons() {
            return seasons;
        }
    }

    public static class Season {
        private int id;
        private String title;
        private int year;
        private int seq;
        /**
         * show and nextSeason stay null until linkSeasons sets them.
         */
        private Video show;
        private Season nextSeason;
        private ArrayList<Episode> episodes;

        public static ArrayList<Episode> episodesOf(Season season) {
            return season.episodes;
        }

        public static int seqOf(Season season) {
            return season.seq;
        }

        // Getters and Setters
        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getYear() {
            return year;
        }

        public int getSeq() {
            return seq;
        }

        public Video getShow() {
            return show;
        }

        public Season getNextSeason() {
            return nextSeason;
        }

        public ArrayList<Episode> getEpisodes() {
            return episodes;
        }

        /**
         * Streams the episode list for an entry whose seq equals the argument and returns null
         * when there is none. With duplicate seq values, findAny gives no promise about which one
         * is returned.
         */
        public Episode getEpisodeBySeq(int seq) {
            return episodes.stream()
                    .filter(v -> v.getSeq() == seq)
                    .findAny().orElse(null);
        }

        public void setNextSeason(Season nextSeason) {
            this.nextSeason = nextSeason;
        }

        public void setShow(Video show) {
            this.show = show;
        }
    }

    public static class SkipMarkers {
        private IntPair credit;
        private IntPair recap;

        public SkipMarkers(IntPair credit, IntPair recap) {
            this.credit = credit;
            this.recap = recap;
        }

        public IntPair getCreditMarker() {
            return this.credit;
        }

        public IntPair getRecapMarker() {
            return this.recap;
        }

        /**
         * A marker counts only when the pair exists and both ends are non-zero, so (0, 95) or (30,
         * 0) report false, just like a missing pair.
         */
        public boolean hasCreditMarker() {
            if (this.credit == null) return false;
            if (this.credit.first == 0 || this.credit.second == 0) {
                return false;
            } else {
                return true;
            }
        }

        public boolean hasRecapMarker() {
            if (this.recap == null) return false;
            if (this.recap.first == 0 || this.recap.second == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    public static class Episode {
        private int id;
        /**
         * episodeId is the value matched against Video.currentEpisode, and it is separate from id.
         */
        private int episodeId;
        private String title;
        private int seq;
        private int runtime;
        private String synopsis;
        private int creditsOffset;
        private SkipMarkers skipMarkers;
        private Season season;

        public static int episodeSeqOf(Episode episode) {
            return episode.seq;
        }

        public static void attachToSeason(Episode episode, Season season) {
            episode.setSeason(season);
        }

        // Getters and Setters
        public int getId() {
            return id;
        }

        public int getEpisodeId() {
            return episodeId;
        }

        public String getTitle() {
            return title;
        }

        public int getSeq() {
            return seq;
        }

        public int getRuntime() {
            return runtime;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public int getCreditsOffset() {
            return creditsOffset;
        }

        /**
         * Returns an empty SkipMarkers instead of null, so callers can always call hasCreditMarker
         * or hasRecapMarker, which then both report false.
         */
        public SkipMarkers getSkipMarkers() {
            if (this.skipMarkers == null) {
                return new SkipMarkers(null, null);
            }
            return this.skipMarkers;
        }

        public Season getSeason() {
            return season;
        }

        private void setSeason(Season season) {
            this.season = season;
        }

        /**
         * Looks for seq + 1 in the same season first, then for seq 1 in the next linked season.
         * For example, if seq 10 is the last episode of its season, the result is the next
         * season's episode with seq 1, or empty when there is no such episode or no next season.
         * This assumes that sequence numbers start at 1 and have no gaps.
         */
        public Optional<Episode> getNextEpisode() {
            Episode seasonNextEpisode = this.getSeason().getEpisodeBySeq(this.seq + 1);
            if (seasonNextEpisode != null) {
                return Optional.of(seasonNextEpisode);
            }
            if (this.getSeason().getNextSeason() != null) {
                Episode nextEpisode = this.getSeason().getNextSeason().getEpisodeBySeq(1);
                return Optional.ofNullable(nextEpisode);
            }
            // seasonNextEpisode is always null at this point, so this returns an empty Optional.
            return Optional.ofNullable(seasonNextEpisode);
        }
    }

    /**
     * video must be set before any lookup below runs, because each one calls video.getType()
     * first.
     */
    private String version;
    private Video video;

    // Finds the episode whose episode id matches the video's current episode
    public Episode getCurrentEpisode() {
        // The first match in season-list and episode-list order wins. When nothing matches, the
        // result is null.
        if (video.getType().equalsIgnoreCase("show")) {
            for (Season season : Video.seasonsOf(video)) {
                for (Episode episode : Season.episodesOf(season)) {
                    if (episode.getEpisodeId() == Video.currentEpisodeOf(video)) {
                        return episode;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Walks the same order as getCurrentEpisode, but the continue skips the matching episode, so
     * the next episode visited is returned even when it sits in a later season. Order comes from
     * list position, not seq. With seasons [S1: e1, e2] and [S2: e3], a current e2 gives e3, and a
     * current e3 gives null.
     */
    public Episode getNextEpisode() {

        if (video.getType().equalsIgnoreCase("show")) {
            int currentEpisodeSeq = -1;
            int currentSeasonSeq = -1;

            for (Season season : Video.seasonsOf(video)) {
                for (Episode episode : Season.episodesOf(season)) {
                    if (episode.getEpisodeId() == Video.currentEpisodeOf(video)) {
                        currentEpisodeSeq = Episode.episodeSeqOf(episode);
                        currentSeasonSeq = Season.seqOf(season);
                        continue;
                    }

                    if (currentEpisodeSeq != -1 && currentSeasonSeq != -1) {
                        return episode;
                    }
                }
            }
        }

        return null;
    }


    public String getVersion() {
        return version;
    }

    public Video getVideo() {
        return video;
    }

    /**
     * Builds the nextSeason chain from list order and points each season and episode back at its
     * parent. The last season gets no nextSeason from this loop. Running it again produces the
     * same links.
     */
    public void linkSeasons() {
        if (video.getType().equalsIgnoreCase("show")) {
            for (int i = 0; i < Video.seasonsOf(video).size(); i++) {
                Season currentSeason = Video.seasonsOf(video).get(i);

                // Set the next season if there is one
                if (i + 1 < Video.seasonsOf(video).size()) {
                    Season nextSeason = Video.seasonsOf(video).get(i + 1);
                    currentSeason.setNextSeason(nextSeason);
                }

                // Set the parent reference
                currentSeason.setShow(video);

                for (Episode episode : Season.episodesOf(currentSeason)) {
                    Episode.attachToSeason(episode, currentSeason);
                }
            }
        }
    }
}
