package in.lorvitor.app.activity;

/**
 * Home tab of the payout dashboard: how payouts to bank accounts work.
 */
public class PayoutHomeFragment extends BannerFragment {

    @Override
    public String bannerPath() {
        return "assets/images/payout/home.jpg";
    }

    @Override
    public String caption() {
        return "Send money from your wallet to any bank account; add the party in the Party tab.";
    }
}
