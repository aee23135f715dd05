/*
 * Handles taps in ComplaintListFragment's service list. Any entry not named "More" is passed by
 * code and name to AadhaarPayFragment.setBank, while "More" opens the full bank list through the
 * fragment's bankFragment. The fragment is refreshed in either case.
 */
package aeps.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ItemClickSupport;

public final class ServiceClickListener implements ItemClickSupport.OnItemClickListener {
    public final ComplaintListFragment fragment;

    public ServiceClickListener(ComplaintListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View view) {
        ComplaintListFragment listFragment = this.fragment;
        if (!listFragment.services.get(position).name.equals("More")) {
            AadhaarPayFragment.setBank(listFragment.services.get(position).code, listFragment.services.get(position).name);

        } else {
            AadhaarPayFragment bankFragment = listFragment.bankFragment;
            bankFragment.openBankList(listFragment.getActivity());

        }

        listFragment.refresh();
    }
}
