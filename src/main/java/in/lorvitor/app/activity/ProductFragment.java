package in.lorvitor.app.activity;

/**
 * Products tab of AddServiceScreen: the products the user can buy.
 */
public class ProductFragment extends ProductListFragment {

    public static final String PRODUCT_URL = "https://payments.example/api/services/get-products";

    @Override
    public String listUrl() {
        return PRODUCT_URL;
    }
}
