package app.ui.listeners2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A new AddBankFragment is created on every click and passed to show() with the host's child fragment
 * manager and ClearIconHost.TAG; the host asks SuccessNotifier to be told of an added account.
 */
public class OpenDialogClickListener4 implements View.OnClickListener {
    public final ClearIconHost host;

    public OpenDialogClickListener4(ClearIconHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        androidx.fragment.app.DialogFragment dialogFragment = new AddBankFragment();
        androidx.fragment.app.FragmentManager childFragmentManager = host.getChildFragmentManager();
        dialogFragment.show(childFragmentManager, ClearIconHost.TAG);
        // An account added in the dialog (SubmitResponseCallback) loads the host's list again.
        SuccessNotifier.handler = new Handler(Looper.getMainLooper(), msg -> {
            host.cachedData = null;
            ClearIconHost.fetchData(host);
            return true;
        });
        SuccessNotifier.pending = true;
    }
}
