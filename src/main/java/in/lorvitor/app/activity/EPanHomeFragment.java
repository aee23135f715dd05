package in.lorvitor.app.activity;

import app.ui.listeners2.PanCardFragment;

/**
 * Home tab of the e-PAN card dashboard: the PAN card application, whose "Apply Pan Card" opens the
 * e-PAN portal (PanCardFragment).
 */
public class EPanHomeFragment extends PanCardFragment {
}
