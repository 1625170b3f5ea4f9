/*
 * Holds an id and a title; subtitle is always null, and subclasses can override getTitle.
 */
package provider;

public class ProviderInfo {

    public final String id;
    public final String title;
    public final String subtitle;

    public ProviderInfo(String providerId, String title) {
        this.id = providerId;
        this.subtitle = null;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
