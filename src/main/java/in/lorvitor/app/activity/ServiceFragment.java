package in.lorvitor.app.activity;

/**
 * Services tab of AddServiceScreen: the services the user can add.
 */
public class ServiceFragment extends ProductListFragment {

    public static final String SERVICE_URL = "https://payments.example/api/services/get-services";

    @Override
    public String listUrl() {
        return SERVICE_URL;
    }
}
