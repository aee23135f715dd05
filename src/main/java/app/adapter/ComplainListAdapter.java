/*
 * Shows complaint records in rows inflated from the complaint item layout. onCreateViewHolder
 * inflates a row and the holder looks up its eight text views once; onBindViewHolder then copies
 * the eight fields of the record at each position into them. The list is the caller's own
 * reference and must not be null, because getItemCount reads its size.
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

import app.model.ComplainRecord;
import in.co.gurupay.R;

/**
 * Adapter for the complaint search results: id, type, issue, status, date, transaction, comments
 * and resolution of each complaint found.
 */
public class ComplainListAdapter extends RecyclerView.Adapter<ComplainListAdapter.ComplainViewHolder> {

    /**
     * The list is not copied, so records change only through the caller's list, and the adapter
     * must be notified before the rows update.
     */
    public ArrayList<ComplainRecord> complains;
    public Context context;

    public ComplainListAdapter(ArrayList<ComplainRecord> complains, Context context) {
        this.complains = complains;
        this.context = context;
    }

    @NonNull
    @Override
    public ComplainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complaint, parent, false);
        return new ComplainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ComplainViewHolder holder, int position) {
        ComplainRecord record = complains.get(position);
        // Every field is set on each bind, so a recycled row never keeps text from an earlier
        // complaint.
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
        return complains.size();
    }

    public static class ComplainViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are the same view ids as ComplaintAdapter's holder uses, since both adapters
         * inflate the same layout.
         */
        public TextView complaintId, complaintType, issue, status, date, transactionId, comments, resolution;

        public ComplainViewHolder(View itemView) {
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
