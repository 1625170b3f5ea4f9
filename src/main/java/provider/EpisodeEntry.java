package provider;

import java.util.HashMap;
import java.util.Map;

public final class EpisodeEntry extends ProviderInfo {
    public final String showTitle;
    public final String thumbnailUrl;
    public final int season;
    public final int episode;
    public final Map<String, String> extras;
    public final int rating;

    /**
     * The icon and color arguments are accepted but never stored; extras is kept as the given map.
     */
    public EpisodeEntry(String providerId, String providerName, int iconImageId, long color, String showTitle, int season, int episode, String thumbnailUrl, int rating, HashMap<String, String> extras) {
        super(providerId, providerName);

        this.showTitle = showTitle;
        this.season = season;
        this.episode = episode;
        this.thumbnailUrl = thumbnailUrl;
        this.rating = rating;
        this.extras = extras;
    }

    @Override
    public String getTitle() {
        // Prefixes the provider title with show and episode, e.g. "Show S2:E5 Netflix".
        return showTitle + " S" + season + ":E" + episode + " " + super.getTitle();
    }
}
