package app.ui.listeners2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Base of list screens with pull to refresh. Their list's ListScrollListener enables refresh only
 * while the list is scrolled to its top.
 */
public class RefreshableListFragment extends BaseFragment {
    public SwipeRefreshLayout swipeRefreshLayout;
}
