package app.ui.listeners2;

/**
 * "Save" of the business PAN on BusinessDetailFragment: the same check and request as
 * PanSubmitClickListener (validate, then look the PAN up; PanResponseListener updates it).
 */
public class SavePanClickListener extends PanSubmitClickListener {
    public SavePanClickListener(BusinessDetailFragment fragment) {
        super(fragment);
    }
}
