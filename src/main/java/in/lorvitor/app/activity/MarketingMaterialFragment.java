package in.lorvitor.app.activity;

/**
 * Downloads tab listing the Marketing material.
 */
public class MarketingMaterialFragment extends DocumentListFragment {

    @Override
    public String documentType() {
        return "marketing";
    }
}
