package in.lorvitor.app.activity;

/**
 * Commission tab of the Amazon Easy dashboards: the commission chart.
 */
public class CommissionStructureFragment extends BannerFragment {

    @Override
    public String bannerPath() {
        return "assets/images/az-easy/commission.jpg";
    }

    @Override
    public String caption() {
        return "Commission earned on each product category.";
    }
}
