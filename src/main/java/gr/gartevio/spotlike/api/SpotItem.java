package gr.gartevio.spotlike.api;

/**
 * One thing the screens show and hand to Spotify: a track, or one of HomeFragment's shortcuts.
 * Any field may be null.
 */
public class SpotItem {
    public String id;
    public String type;
    public String title;
    public String subtitle;
    public String imageUrl;
    public String previewUrl;
    public String uri;
    public String externalUrl;

    public SpotItem() {}

    public SpotItem(String id, String type, String title, String subtitle, String imageUrl) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
    }
}
