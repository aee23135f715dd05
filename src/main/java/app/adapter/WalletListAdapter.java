/*
 * Shows the entries of wallets and rebuilds that list from allWallets each time
 * WalletFilter.filter runs. allWallets is a copy taken in the constructor, so the filter does not
 * see later changes to the list the caller passed in. filter runs on the calling thread and
 * notifies the whole list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

import app.model.WalletItem;
import in.co.gurupay.R;

/**
 * The wallets the user can pick for a top-up: logo and name. wallets is the list shown; WalletFilter
 * narrows it to the names containing the search text.
 */
public class WalletListAdapter extends RecyclerView.Adapter<WalletListAdapter.WalletHolder> {

    public final Context context;
    public final ArrayList<WalletItem> allWallets;
    public ArrayList<WalletItem> wallets;

    public WalletListAdapter(Context context, ArrayList<WalletItem> wallets) {
        this.context = context;
        // The copy is taken before wallets takes the caller's list, so every search starts from
        // the wallets present at construction; a null list throws here.
        this.allWallets = new ArrayList<>(wallets);
        this.wallets = wallets;
    }

    public static class WalletHolder extends RecyclerView.ViewHolder {
        public final ImageView logo;
        public final TextView name;

        public WalletHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.imgWalletLogo);
            name = itemView.findViewById(R.id.tvWalletName);
        }
    }

    @Override
    public WalletHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WalletHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wallet_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WalletHolder holder, int position) {
        WalletItem item = wallets.get(position);
        holder.name.setText(item.name);
        Glide.with(context).load(item.walletLogo).into(holder.logo);
    }

    @Override
    public int getItemCount() {
        return wallets == null ? 0 : wallets.size();
    }

    /** Shows the wallets whose name contains the query (ignoring case); an empty query shows all. */
    public class WalletFilter {
        public void filter(String query) {
            ArrayList<WalletItem> result = new ArrayList<>();
            // Trimmed and lower-cased with Locale.ROOT, so "  Pay " becomes "pay", and any name
            // containing those letters in any case then matches.
            String text = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
            for (WalletItem item : allWallets) {
                // Entries with a null name match only the empty query.
                if (text.isEmpty() || (item.name != null && item.name.toLowerCase(Locale.ROOT).contains(text))) {
                    result.add(item);
                }
            }
            // The list is replaced rather than changed in place, so the caller's original list
            // stays as it was.
            wallets = result;
            notifyDataSetChanged();
        }
    }
}
