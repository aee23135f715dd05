/*
 * Each row shows one phone number or e-mail id from data. A tap builds a dial or mail intent from
 * that string, starts it with the stored context and then dismisses the dialog that hosts the
 * list. The dialog is passed in so the adapter can close it itself, and callOrEmail fixes which
 * intent is built for the whole list.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import in.co.gurupay.R;

/**
 * Lists the support numbers (callOrEmail 0) or e-mail ids (1) of the call/e-mail dialog. A tap
 * opens the dialer or the mail app with the picked entry and closes the dialog.
 */
public class PhoneEmailAdapter extends RecyclerView.Adapter<PhoneEmailAdapter.PhoneEmailViewHolder> {

    public final ArrayList<String> data;
    public final Context context;
    public final int callOrEmail;
    public final AlertDialog dialog;

    public PhoneEmailAdapter(ArrayList<String> data, Context context, int callOrEmail, AlertDialog dialog) {
        this.data = data;
        this.context = context;
        this.callOrEmail = callOrEmail;
        this.dialog = dialog;
    }

    public static class PhoneEmailViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvPhoneEmail;

        public PhoneEmailViewHolder(View itemView) {
            super(itemView);
            tvPhoneEmail = itemView.findViewById(R.id.tvPhoneEmail);
        }
    }

    @Override
    public PhoneEmailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_phone_email, parent, false);
        return new PhoneEmailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhoneEmailViewHolder holder, int position) {
        final String entry = data.get(position);
        holder.tvPhoneEmail.setText(entry);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Only 0 selects dialing; every other value, not just 1, builds a mailto intent.
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                if (callOrEmail == 0) {
                    // The entry is appended as it is, so 18001234567 becomes tel:18001234567; any
                    // spaces or symbols in the stored text go into the URI unchanged.
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entry));
                } else {
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + entry));
                }
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return data == null ? 0 : data.size();
    }
}
