package app.ui.listeners2;

import android.content.Context;
import android.widget.EditText;

/**
 * A screen with one input field that shows a clear icon while it holds typed text
 * (ClearIconWatcher4). The context of the last attached instance is kept for its resources.
 */
public class ClearableInputFragment extends BaseFragment {

    public static Context context;
    public EditText inputField;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ClearableInputFragment.context = context;
    }
}
