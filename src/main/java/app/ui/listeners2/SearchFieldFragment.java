package app.ui.listeners2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Support tab of the insurance screen: the same complaint search as the Micro ATM support tab
 * (EndDateFragment). dateInput is the date field the open picker writes to, and transactionId the
 * transaction a new complaint is raised for.
 */
public class SearchFieldFragment extends EndDateFragment {
    public static String transactionId = "";
    public EditText dateInput;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dateInput = toDateInput;
        searchInput.setOnEditorActionListener(new FilterEditorActionListener(this, view));
        View raiseComplaint = view.findViewById(in.co.gurupay.R.id.fabRaiseComplaint);
        raiseComplaint.setVisibility(View.VISIBLE);
        raiseComplaint.setOnClickListener(new RaiseComplaintClickListener(this));
    }
}
