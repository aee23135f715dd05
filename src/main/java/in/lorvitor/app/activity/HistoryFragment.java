package in.lorvitor.app.activity;

/**
 * History tab of the saving account dashboard: the accounts opened and their status.
 */
public class HistoryFragment extends ServiceTransactionListFragment {

    public static final String SAVING_ACCOUNT_HISTORY_URL = "https://payments.example/api/saving-account/get-history";

    @Override
    public String listUrl() {
        return SAVING_ACCOUNT_HISTORY_URL;
    }

    @Override
    public String serviceTitle() {
        return "Saving account";
    }
}
