package in.lorvitor.app.activity;

/**
 * Already purchased tab of AddServiceScreen: the products and services the user has bought.
 */
public class AlreadyPurchasedFragment extends ProductListFragment {

    public static final String ALREADY_PURCHASED_URL = "https://payments.example/api/services/get-purchased-products";

    @Override
    public String listUrl() {
        return ALREADY_PURCHASED_URL;
    }

    @Override
    public boolean purchasable() {
        return false;
    }

    @Override
    public String emptyMessage() {
        return "Nothing purchased yet";
    }
}
