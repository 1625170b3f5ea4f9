/*
 * Read-only data holder for a content response: fields are private and have no setters or
 * constructors, so any field the incoming data leaves unset keeps its Java default. That means
 * null for objects and lists, 0 for numbers, and false for shouldUseEpisodePrefix. Body groups the
 * item's titles, season and episode numbers, duration, manifests with DRM license URLs, video
 * annotations and references to related ids. Body and its nested types are inner, non-static
 * classes, so each instance belongs to an enclosing instance.
 */
package com.aldevel.android.provider.hbomax.requests.schemas;

import java.util.ArrayList;

public class ContentSchema {
    private String id;
    private Body body;

    public String getId() {
        return id;
    }

    public Body getBody() {
        return body;
    }

    /**
     * Holds every field of the response apart from its id; getBody returns null if no body was
     * filled.
     */
    public class Body {
        public class Titles {
            private String full;

            public String getFull() {
                return full;
            }
        }

        public class SeriesTitles {
            private String full;

            public String getFull() {
                return full;
            }
        }

        public class Video {
            /**
             * Each annotation marks a span from start to end, stored as doubles and labeled by
             * type and secondaryType.
             */
            public class Annotation {
                private String secondaryType;
                private double start;
                private double end;
                private String type;

                public String getSecondaryType() { return secondaryType; }
                public double getStart() { return start; }
                public double getEnd() { return end; }
                public String getType() { return type; }
            }

            /**
             * Null when absent, not an empty list, so callers must check before iterating.
             */
            private ArrayList<Annotation> annotations;

            public ArrayList<Annotation> getAnnotations() { return annotations; }
        }

        public class References {
            private ArrayList<String> edits;
            private String video;
            private String next;

            public ArrayList<String> getEdits() {
                return edits;
            }

            /**
             * The getter name differs from its field, which is named video.
             */
            public String getVideoId() {
                return video;
            }

            public String getNext() {
                return next;
            }
        }

        /**
         * A single playback source: a stream URL plus optional DRM details.
         */
        public class Manifest {
            public class Drm {
                private String licenseUrl;

                public String getLicenseUrl() {
                    return licenseUrl;
                }
            }

            private String url;
            private Drm drm;

            public String getUrl() {
                return url;
            }

            public Drm getDrm() {
                return drm;
            }
        }

        private ArrayList<Manifest> manifests;
        /**
         * Stays false unless the incoming data sets it to true.
         */
        private boolean shouldUseEpisodePrefix = false;
        private SeriesTitles seriesTitles;
        private Titles titles;
        /**
         * Like the other int fields, a missing value reads as 0, so it cannot be told apart from a
         * real zero.
         */
        private int duration;
        /**
         * A single manifest string kept apart from the manifests list; either may be null.
         */
        private String manifest;
        private References references;
        private int seasonNumber;
        private int numberInSeason;
        private ArrayList<Video> videos;
        /**
         * Body-level DRM reuses Manifest.Drm, the same shape as each manifest's own drm.
         */
        private Manifest.Drm drm;
        /**
         * Reads as 0 when the data has no credits start.
         */
        private int creditsStartTime;

        public int getCreditsStartTime() {
            return creditsStartTime;
        }

        public Manifest.Drm getDrm() {
            return drm;
        }

        public ArrayList<Video> getVideos() {
            return videos;
        }

        public int getNumberInSeason() {
            return numberInSeason;
        }

        public int getSeasonNumber() {
            return seasonNumber;
        }

        public References getReferences() {
            return references;
        }

        public String getManifest() {
            return manifest;
        }

        public int getDuration() {
            return duration;
        }

        public ArrayList<Manifest> getManifests() {
            return manifests;
        }

        public boolean getShouldUseEpisodePrefix() {
            return shouldUseEpisodePrefix;
        }

        public SeriesTitles getSeriesTitles() {
            return seriesTitles;
        }

        public Titles getTitles() {
            return titles;
        }
    }
}
