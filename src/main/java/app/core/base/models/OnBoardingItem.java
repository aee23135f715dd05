package app.core.base.models;

/**
 * One page of the intro: a title, a short description and the picture shown above them.
 */
public class OnBoardingItem {
    public String title;
    public String description;
    public int screenImage;

    public OnBoardingItem(String title, String description, int screenImage) {
        this.title = title;
        this.description = description;
        this.screenImage = screenImage;
    }
}
