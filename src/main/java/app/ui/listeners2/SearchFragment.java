/*
 * Adds search behaviour to the ComplaintsFragment screen without inflating views of its own. After
 * the parent builds the view, the new fields are pointed at the parent's transactions list and
 * RecyclerView. The search field then gets its editor and touch listeners. Both static activity
 * fields are set on each attach and hold the same activity.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CardTransaction;

import java.util.ArrayList;

/**
 * Card transaction search: the same list as ComplaintsFragment, searched from the keyboard
 * (EditorDoneListener, SearchEditorActionListener5), filtered while typing (SearchTextWatcher2)
 * and cleared with the field's close icon (ClearTextTouchListener).
 */
public class SearchFragment extends ComplaintsFragment {
    public static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Static, so it is shared by all instances and holds the activity of whichever instance
     * attached last.
     */
    public static Activity activity;
    public static Activity appContext;
    public ArrayList<CardTransaction> items;
    public RecyclerView resultsView;
    public View contentView, resultsLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        appContext = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // items refers to the parent's list object itself, so changes made through either name are
        // seen by both.
        items = transactions;
        resultsView = recyclerView;
        // resultsView, contentView and resultsLayout all refer to the one RecyclerView.
        contentView = recyclerView;
        resultsLayout = recyclerView;
        searchInput.setOnEditorActionListener(new EditorDoneListener(this, view));
        searchInput.setOnTouchListener(new ClearTextTouchListener(this));
    }
}
