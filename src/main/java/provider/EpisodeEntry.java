/*
 * Episode record that extends ProviderInfo with the show title, season, episode, next episode id,
 * credits start and chapter map, and builds a combined display title.
 */
package provider;

import java.util.HashMap;
import java.util.Map;

public final class EpisodeEntry extends ProviderInfo {
    public final String showTitle;
    public final String nextEpisodeId;
    public final int season;
    public final int episode;
    public final Map<String, String> chapters;
    public final int creditsStart;

    /**
     * The release year and duration are accepted but never stored; chapters is kept as the given map.
     */
    public EpisodeEntry(String id, String title, int releaseYear, long duration, String showTitle, int season, int episode, String nextEpisodeId, int creditsStart, HashMap<String, String> chapters) {
        super(id, title);

        this.showTitle = showTitle;
        this.season = season;
        this.episode = episode;
        this.nextEpisodeId = nextEpisodeId;
        this.creditsStart = creditsStart;
        this.chapters = chapters;
    }

    @Override
    public String getTitle() {
        // Puts the show, season and episode before the stored title; for example show Show, season
        // 2, episode 5 and title Pilot give Show S2:E5 Pilot.
        return showTitle + " S" + season + ":E" + episode + " " + super.getTitle();
    }
}
