package in.lorvitor.app.activity;

import app.ui.listeners2.AepsSupportFragment;

/**
 * Support tab of the e-PAN card dashboard: the same support and complaint report as the other
 * service dashboards.
 */
public class EPanSupportFragment extends AepsSupportFragment {
}
