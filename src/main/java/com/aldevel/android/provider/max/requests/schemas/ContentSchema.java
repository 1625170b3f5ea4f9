/*
 * Data model of a content item: an id plus a Body that holds playback and display details under
 * plain field names with no serialized-name annotations. Body nests its parts as inner classes:
 * manifests with a URL and DRM license URL, video annotations with typed start and end times, full
 * titles and series titles, and references to edits, a video and the next item. Body also carries
 * season and episode numbers, duration, credits start time, a single manifest string and DRM
 * object, and an episode prefix flag. Every accessor returns the stored value as is.
 */
package com.aldevel.android.provider.max.requests.schemas;

import java.util.ArrayList;

public class ContentSchema {
    private String id;
    private ContentSchema.Body body;

    public ContentSchema.Body getBody() {
        return this.body;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Body and all its nested classes are non-static inner classes, so each instance is tied to an
     * instance of its enclosing class.
     */
    public class Body {

        public class Video {


            /**
             * One annotation on a video, with type and secondary type strings and start and end
             * times as doubles, unlike the int times kept in Body.
             */
            public class Annotation {
                private String type;

                private String secondaryType;

                private double start;

                private double end;

                public double getEnd() {
                    return this.end;
                }

                public String getSecondaryType() {
                    return this.secondaryType;
                }

                public double getStart() {
                    return this.start;
                }

                public String getType() {
                    return this.type;
                }
            }
            private java.util.ArrayList<ContentSchema.Body.Video.Annotation> annotations;
            /**
             * Returns the stored list itself, not a copy, so a caller's changes show in this
             * object, and null if it was never set.
             */
            public java.util.ArrayList<ContentSchema.Body.Video.Annotation> getAnnotations() {
                ArrayList<ContentSchema.Body.Video.Annotation> annotationList = this.annotations;
                return annotationList;
            }
        }

        public class Titles {
            private String full;

            public String getFull() {
                return this.full;
            }
        }

        public class SeriesTitles {
            private String full;

            public String getFull() {
                return this.full;
            }
        }

        /**
         * One entry of the manifests list, with its own URL and Drm, separate from Body's single
         * manifest string and drm.
         */
        public class Manifest {
            public class Drm {
                private String licenseUrl;

                public String getLicenseUrl() {
                    return this.licenseUrl;
                }
            }

            private ContentSchema.Body.Manifest.Drm drm;
            private String url;

            public ContentSchema.Body.Manifest.Drm getDrm() {
                return this.drm;
            }

            public String getUrl() {
                return this.url;
            }
        }

        /**
         * Ids linking this item to others: a list of edit ids, one video id exposed as getVideoId,
         * and the next item.
         */
        public class References {
            private java.util.ArrayList<String> edits;

            private String video;

            private String next;

            public java.util.ArrayList<String> getEdits() {
                return this.edits;
            }

            public String getNext() {
                return this.next;
            }

            public String getVideoId() {
                return this.video;
            }
        }

        /**
         * Body holds both this list of manifests and the single manifest string and drm below;
         * separate getters read each of them.
         */
        private ArrayList<ContentSchema.Body.Manifest> manifests;
        private int seasonNumber;
        private String manifest;
        /**
         * Credits start is an int here, while annotation start and end times are doubles.
         */
        private int creditsStartTime;
        private ContentSchema.Body.SeriesTitles seriesTitles;
        private int duration;
        private int numberInSeason;
        private ContentSchema.Body.Manifest.Drm drm;
        private ContentSchema.Body.References references;
        private ContentSchema.Body.Titles titles;
        /**
         * Starts false and stays false unless the object is filled with another value.
         */
        private boolean shouldUseEpisodePrefix = false;
        /**
         * List of Video entries, each holding its own annotations; getVideos returns the list
         * itself.
         */
        private java.util.ArrayList<ContentSchema.Body.Video> videos;

        public int getCreditsStartTime() {
            return this.creditsStartTime;
        }

        public ContentSchema.Body.Manifest.Drm getDrm() {
            return this.drm;
        }

        public int getDuration() {
            return this.duration;
        }

        public String getManifest() {
            return this.manifest;
        }

        public java.util.ArrayList<ContentSchema.Body.Manifest> getManifests() {
            return this.manifests;
        }

        public int getNumberInSeason() {
            return this.numberInSeason;
        }

        public ContentSchema.Body.References getReferences() {
            return this.references;
        }

        public int getSeasonNumber() {
            return this.seasonNumber;
        }

        public ContentSchema.Body.SeriesTitles getSeriesTitles() {
            return this.seriesTitles;
        }

        public boolean getShouldUseEpisodePrefix() {
            return this.shouldUseEpisodePrefix;
        }

        public ContentSchema.Body.Titles getTitles() {
            return this.titles;
        }

        public java.util.ArrayList<ContentSchema.Body.Video> getVideos() {
            return this.videos;
        }
    }
}
