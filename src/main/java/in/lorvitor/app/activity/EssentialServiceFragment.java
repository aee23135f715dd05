package in.lorvitor.app.activity;

/**
 * Downloads tab listing the Essential service documents.
 */
public class EssentialServiceFragment extends DocumentListFragment {

    @Override
    public String documentType() {
        return "services";
    }
}
