/*
 * Shows BankItem2 entries in a grid cell with name and image. onBindViewHolder picks the image in
 * this order: a drawable set on the item, then a url in details loaded with Glide, then the
 * bundled ic_bank image. The list is used as passed, not copied.
 */
package app.aeps.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;

import in.co.gurupay.R;

import app.model.BankItem2;

import java.util.ArrayList;

/**
 * Grid of the top banks in the bank sheet. A bank shows its logo from the url in details; the
 * closing "More" entry shows its icon drawable.
 */
public class BankListAdapter2 extends RecyclerView.Adapter<BankListAdapter2.BankHolder> {
    public Context context;
    public ArrayList<BankItem2> banks;

    public BankListAdapter2(Context context, ArrayList<BankItem2> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public BankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BankHolder(LayoutInflater.from(context).inflate(R.layout.row_bank_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BankHolder holder, int position) {
        BankItem2 bank = banks.get(position);
        holder.name.setText(bank.name);
        // An item with a drawable never reaches Glide, even if details also holds a url.
        if (bank.icon != null) {
            holder.logo.setImageDrawable(bank.icon);
        } else if (bank.details != null && !bank.details.isEmpty()) {
            Glide.with(context).load(bank.details).into(holder.logo);
        } else {
            // Setting the default image here also replaces whatever drawable a recycled holder
            // showed.
            holder.logo.setImageResource(R.drawable.ic_bank);
        }
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    public static class BankHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public MaterialTextView name;

        public BankHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.imgBankLogo);
            name = itemView.findViewById(R.id.txtBankName);
        }
    }
}
