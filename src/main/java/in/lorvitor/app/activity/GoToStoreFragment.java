package in.lorvitor.app.activity;

/**
 * Go-to-store tab of the Amazon Easy dashboard: opens the store in the browser.
 */
public class GoToStoreFragment extends BannerFragment {

    @Override
    public String bannerPath() {
        return "assets/images/az-easy/store.jpg";
    }

    @Override
    public String caption() {
        return "Place orders for your customers from the Amazon store.";
    }

    @Override
    public String actionLabel() {
        return "Go to store";
    }

    @Override
    public String actionUrl() {
        return "https://store.amazon.in";
    }
}
