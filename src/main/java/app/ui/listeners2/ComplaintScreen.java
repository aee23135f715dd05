package app.ui.listeners2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;

import app.aeps.util.UiUtils;

/**
 * Complaint search screen: the same search as EndDateFragment (text, from and to date, status
 * chip). The form watcher and the raise-complaint entry reach the same views under their own
 * names; instance is the screen a raised complaint returns to. Its raise-complaint button opens a
 * DTH (service 11) complaint.
 */
public class ComplaintScreen extends EndDateFragment {
    public static Fragment instance;
    public static Boolean isLoadMore = Boolean.FALSE;
    public static Boolean showLoader = Boolean.FALSE;
    public EditText searchView, subtypeInput, subjectInput, descriptionInput, dateView;
    public ArrayList<Object> items;
    public Calendar fromCalendar;
    public DatePickerDialog.OnDateSetListener dateListener;
    public SwipeRefreshLayout proceedButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        instance = this;
        searchView = searchInput;
        subtypeInput = searchInput;
        subjectInput = fromDateInput;
        descriptionInput = toDateInput;
        dateView = fromDateInput;
        items = complaints;
        fromCalendar = calendar;
        proceedButton = swipeRefreshLayout;
        fromDateInput.addTextChangedListener(new FormFieldWatcher(this));
        View raiseComplaint = view.findViewById(in.co.gurupay.R.id.fabRaiseComplaint);
        raiseComplaint.setVisibility(View.VISIBLE);
        raiseComplaint.setOnClickListener(new ComplaintType11ClickListener(this));
    }

    // The complaint screen's answer: a refused complaint's reason under "Message" (a registered one it has shown itself).
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode != Activity.RESULT_OK && data != null) {
            UiUtils.showStatusDialog(context, "Error", data.getStringExtra("Message"), "error");
        }
    }

    public final int chipToStatus(int checkedId) {
        return getChipFilter(checkedId);
    }

    public final int chipValue(int checkedId) {
        return getChipFilter(checkedId);
    }

    public final void searchComplaints(Boolean dateFilter, String searchQuery, String fromDate, String toDate, int status) {
        search(dateFilter, searchQuery, fromDate, toDate, status);
    }

    public final void updateComplaint(Boolean dateFilter, String searchQuery, String fromDate, String toDate, int status) {
        search(dateFilter, searchQuery, fromDate, toDate, status);
    }

    /** The date held in calendar goes into the given field after the from / to check. */
    public final void updateDate(EditText field) {
        pickDate(field);
    }
}
