package in.lorvitor.app.activity;

/**
 * Home tab of the e-PAN card dashboard: how the PAN card service works.
 */
public class EPanHomeFragment extends BannerFragment {

    @Override
    public String bannerPath() {
        return "assets/images/epan/home.jpg";
    }

    @Override
    public String caption() {
        return "Apply for a new PAN card or a correction for your customers; fill the form in the next tab.";
    }
}
