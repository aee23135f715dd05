package app.ui.listeners2;

/**
 * Listener for the cropped logo preview: the same pass-through listener as ImageLoadListener, so
 * Glide sets the image or its error drawable as usual.
 */
public class LogoLoadListener extends ImageLoadListener {

    public LogoLoadListener(BusinessDetailFragment fragment) {
        super(fragment);
    }
}
