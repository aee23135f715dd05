package in.lorvitor.app.activity;

/**
 * Home tab of the Amazon Easy dashboard: what the store programme offers.
 */
public class HomeFragment extends BannerFragment {

    @Override
    public String bannerPath() {
        return "assets/images/az-easy/home.jpg";
    }

    @Override
    public String caption() {
        return "Open your Amazon Easy store and earn on every order your customers place.";
    }
}
