package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

/**
 * Complaint list screen: the same search as EndDateFragment, reached by the form watcher under
 * fieldOne (search text), fieldTwo and fieldThree (from and to date). A new complaint is raised
 * with title as its type and returns to instance.
 */
public class ComplaintFragment extends EndDateFragment {
    public static Context appContext;
    public static Fragment instance;
    public static String title = "";
    public static Boolean submitFlag = Boolean.FALSE;
    public EditText fieldOne, fieldTwo, fieldThree;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        appContext = ctx;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        instance = this;
        fieldOne = searchInput;
        fieldTwo = fromDateInput;
        fieldThree = toDateInput;
        fromDateInput.addTextChangedListener(new FormTextWatcher(this));
    }

    public final int getChipType(int checkedId) {
        return getChipFilter(checkedId);
    }

    public final void submit(Boolean dateFilter, String searchQuery, String fromDate, String toDate, int status) {
        search(dateFilter, searchQuery, fromDate, toDate, status);
    }
}
