package in.lorvitor.app.activity;

/**
 * The cash the user has collected for the cash collection service, with status, date and amount.
 */
public class CashCollectionListFragment extends ServiceTransactionListFragment {

    public static final String CASH_COLLECTIONS_URL = "https://payments.example/api/cash-collection/get-collections";

    @Override
    public String listUrl() {
        return CASH_COLLECTIONS_URL;
    }

    @Override
    public String serviceTitle() {
        return "Cash collection";
    }

    @Override
    public String emptyMessage() {
        return "No collections yet";
    }
}
