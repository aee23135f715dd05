package in.lorvitor.app.activity;

/**
 * One page of the saving account terms slider: an image and an optional narration ("" for none).
 */
public class SlideItem {
    public String imageUrl;
    public String audioUrl;

    public SlideItem(String imageUrl, String audioUrl) {
        this.imageUrl = imageUrl;
        this.audioUrl = audioUrl;
    }
}
