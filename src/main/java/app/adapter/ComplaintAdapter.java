/*
 * Fills complaint rows from a list typed as Object. Each bind casts the element at its position to
 * ComplainRecord2 and copies its eight fields into the text views that the holder found once in
 * the shared complaint item layout.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.ComplainRecord2;
import in.co.gurupay.R;

/**
 * Adapter for a list of raised complaints: each row shows the complaint id, type, issue, status,
 * the date it was raised, the transaction it is about and the comments and resolution so far.
 */
public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ComplaintViewHolder> {

    public Context context;
    /**
     * Elements are typed Object, but every element that gets bound must be a ComplainRecord2; any
     * other kind fails with a ClassCastException in onBindViewHolder.
     */
    public ArrayList<Object> complaints;

    public ComplaintAdapter(Context context, ArrayList<Object> complaints) {
        this.context = context;
        // This is the caller's list itself, not a copy. It must not be null, because getItemCount
        // reads its size.
        this.complaints = complaints;
    }

    @NonNull
    @Override
    public ComplaintViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complaint, parent, false);
        return new ComplaintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ComplaintViewHolder holder, int position) {
        // The cast runs on each bind, so a wrong element shows up only when its row is bound, not
        // when the list is handed in.
        ComplainRecord2 record = (ComplainRecord2) complaints.get(position);
        holder.complaintId.setText(record.complainId);
        holder.complaintType.setText(record.complainTypeName);
        holder.issue.setText(record.issueName);
        holder.status.setText(record.statusName);
        holder.date.setText(record.insertedOn);
        holder.transactionId.setText(record.transactionId);
        holder.comments.setText(record.comments);
        holder.resolution.setText(record.resolution);
    }

    @Override
    public int getItemCount() {
        return complaints.size();
    }

    public static class ComplaintViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are the same ids as ComplainListAdapter's holder uses; both adapters inflate
         * item_complaint.
         */
        public TextView complaintId, complaintType, issue, status, date, transactionId, comments, resolution;

        public ComplaintViewHolder(View itemView) {
            super(itemView);
            complaintId = itemView.findViewById(R.id.tvComplaintId);
            complaintType = itemView.findViewById(R.id.tvComplaintType);
            issue = itemView.findViewById(R.id.tvComplaintIssue);
            status = itemView.findViewById(R.id.tvComplaintStatus);
            date = itemView.findViewById(R.id.tvComplaintDate);
            transactionId = itemView.findViewById(R.id.tvComplaintTransactionId);
            comments = itemView.findViewById(R.id.tvComplaintComments);
            resolution = itemView.findViewById(R.id.tvComplaintResolution);
        }
    }
}
