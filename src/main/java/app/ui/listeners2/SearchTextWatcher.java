/*
 * One watcher class serves three screens, and the constructor used decides which: it sets one
 * target and nulls the others. afterTextChanged checks the sheet first, then the complaint
 * fragment, and otherwise uses the deposit fragment. Only the deposit branch uses the handler. It
 * clears the handler on each change, so a burst of typing sends one request. All work runs after
 * the text changes, on the trimmed text.
 */
package app.ui.listeners2;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.model.ListItem;
import app.ui.util.UiHelper;

import java.util.ArrayList;

/**
 * Search field watcher.
 * - relationship sheet: filters the relations by the typed text (ignoring case) and shows the
 *   "no data" text when nothing matches;
 * - complaint search: with both dates filled, runs the search again with the typed text;
 * - wallet deposit list: fetches the list again with the typed text 400 ms after the last change.
 */
public class SearchTextWatcher implements TextWatcher {

    public final RelationshipSheet sheet;
    public final ComplaintSearchFragment complaintFragment;
    public final WalletDepositTransactionFragment depositFragment;
    public final Handler handler;

    public SearchTextWatcher(RelationshipSheet sheet) {
        this.sheet = sheet;
        this.complaintFragment = null;
        this.depositFragment = null;
        this.handler = null;
    }

    public SearchTextWatcher(ComplaintSearchFragment complaintFragment) {
        this.sheet = null;
        this.complaintFragment = complaintFragment;
        this.depositFragment = null;
        this.handler = null;
    }

    public SearchTextWatcher(WalletDepositTransactionFragment depositFragment, Handler handler) {
        this.sheet = null;
        this.complaintFragment = null;
        this.depositFragment = depositFragment;
        this.handler = handler;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed once and held in a final local, so the delayed runnable uses the text as it was
        // at this change.
        final String query = s.toString().trim();
        if (sheet != null) {
            ArrayList<ListItem> matches = new ArrayList<>();
            for (ListItem item : sheet.dataList) {
                // Case is ignored by lowering both sides, so "bro" matches "Brother"; rows with a
                // null relation never match.
                if (item.relation != null && item.relation.toLowerCase().contains(query.toLowerCase())) {
                    matches.add(item);
                }
            }
            // The adapter gets a new list each time while dataList keeps every relation, so each
            // filter starts from the full set.
            sheet.adapter.items = matches;
            sheet.adapter.notifyDataSetChanged();
            sheet.tvNoData.setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
            sheet.recyclerView.setVisibility(matches.isEmpty() ? View.GONE : View.VISIBLE);
        } else if (complaintFragment != null) {
            ComplaintSearchFragment fragment = complaintFragment;
            // If either date field is empty, typing starts no search.
            if (!UiHelper.isEditTextEmptyTrimmed(fragment.fromDate) && !UiHelper.isEditTextEmptyTrimmed(fragment.toDate)) {
                // Passes the shared statusFlag as it stands; the keyboard search action sets it to
                // false.
                fragment.searchSupportReports(ComplaintSearchFragment.statusFlag, query,
                        UiHelper.decodeTrimmedText(fragment.fromDate), UiHelper.decodeTrimmedText(fragment.toDate),
                        fragment.chipToStatus(fragment.filterChips.getCheckedChipId()));
            }
        } else {
            // Removes every pending callback on this handler, so only the last change within 400
            // ms reaches fetchTransactions. For example, three letters typed 100 ms apart send one
            // fetch, 400 ms after the third.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WalletDepositTransactionFragment.fetchTransactions(depositFragment, query);
                }
            }, 400);
        }
    }
}
