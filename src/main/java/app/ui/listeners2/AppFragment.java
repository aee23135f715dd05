package app.ui.listeners2;

import android.content.Context;

/**
 * A dashboard screen that keeps the context it was attached to, for its toasts and dialogs.
 */
public class AppFragment extends BaseFragment {

    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
