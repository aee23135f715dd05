package in.lorvitor.app.activity;

/**
 * History tab of the micro ATM dashboard: the user's micro ATM transactions.
 */
public class MicroAtmHistoryFragment extends ServiceTransactionListFragment {

    public static final String MICRO_ATM_HISTORY_URL = "https://payments.example/api/matm/get-history";

    @Override
    public String listUrl() {
        return MICRO_ATM_HISTORY_URL;
    }

    @Override
    public String serviceTitle() {
        return "Micro ATM";
    }
}
