package in.lorvitor.app.activity;

/**
 * Downloads tab listing the TDS exemption letters.
 */
public class TdsExemptionLetterFragment extends DocumentListFragment {

    @Override
    public String documentType() {
        return "tds";
    }
}
