package app.data.remote.model;

/**
 * One banner image: imageUrl is the address of the picture, position the banner key it came
 * under (banner0 .. banner20) when parsed from the server.
 */
public class BannerItem {
    public String imageUrl;
    public String position;

    public BannerItem() {
    }

    public BannerItem(String imageUrl, String position) {
        this.imageUrl = imageUrl;
        this.position = position;
    }
}
