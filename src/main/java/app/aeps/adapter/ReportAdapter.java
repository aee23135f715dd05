/*
 * Binds UserProfile rows of a report into row_label_value. When complaintScreen is set, each row's
 * complain view becomes a button that starts that screen for a result. Binding reads the list the
 * constructor received. complaintScreen and serviceId are plain fields the host sets:
 * complaintScreen is checked when a row binds, and serviceId is read only when Complain is tapped.
 */
package app.aeps.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.gurupay.R;

import app.model.UserProfile;
import app.ui.util.UiHelper;

import java.util.ArrayList;

/**
 * Rows of the AEPS report. The report row is kept in UserProfile's fields: userId = transaction id, name = transaction type, email = status, address = Aadhaar number, city = date, role = amount, bizid = user name.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.RowHolder> {
    public Context context;
    public ArrayList<UserProfile> items;
    /** When set, each row offers Complain, which opens this screen for the row's transaction of service serviceId (result 100). */
    public Class<?> complaintScreen;
    public int serviceId;

    public ReportAdapter(Context context, ArrayList<UserProfile> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.row_label_value, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        UserProfile item = items.get(position);
        // The label holds four lines: type, transaction id, date and Aadhaar number. The value
        // holds the amount after "Rs." with the status beneath it.
        holder.label.setText(item.name + "\nTxn ID : " + item.userId + "\n" + item.city + "\n" + item.address);
        holder.value.setText("Rs." + item.role + "\n" + item.email);
        if (complaintScreen != null) {
            holder.complain.setVisibility(View.VISIBLE);
            holder.complain.setOnClickListener(v -> {
                Intent intent = new Intent(context, complaintScreen);
                // The bundle carries the service id as a string under complaintType, isService as
                // true, and the row's transaction id. context must be an Activity, because the
                // result is requested through a cast to one.
                Bundle bundle = UiHelper.buildStringBoolBundle("complaintType", String.valueOf(serviceId), "isService", true);
                bundle.putString("transactionId", item.userId);
                intent.putExtras(bundle);
                ((Activity) context).startActivityForResult(intent, 100);
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public TextView value;
        public View complain;

        public RowHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.txtLabel);
            value = itemView.findViewById(R.id.txtValue);
            // row_complain is looked up for every row, but only bind makes it visible.
            complain = itemView.findViewById(R.id.row_complain);
        }
    }
}
