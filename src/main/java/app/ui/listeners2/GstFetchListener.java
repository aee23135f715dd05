package app.ui.listeners2;

/**
 * Reply to the GST lookup started by BusinessDetailFragment.fetchGstDetails. It is the same check
 * as GstCheckCallback: an unregistered GST number goes on to BusinessDetailFragment.updateGst.
 */
public class GstFetchListener extends GstCheckCallback {

    public GstFetchListener(BusinessDetailFragment fragment, String gstNumber) {
        super(fragment, gstNumber);
    }
}
