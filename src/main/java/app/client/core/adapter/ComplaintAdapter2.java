package app.client.core.adapter;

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
 * Adapter for the raised-complaints list of the help centre: id, type, issue, status, date,
 * transaction, comments and resolution of each complaint.
 */
public class ComplaintAdapter2 extends RecyclerView.Adapter<ComplaintAdapter2.ComplaintViewHolder> {

    public ArrayList<ComplainRecord> complaints;
    public Context context;

    public ComplaintAdapter2(ArrayList<ComplainRecord> complaints, Context context) {
        this.complaints = complaints;
        this.context = context;
    }

    @NonNull
    @Override
    public ComplaintViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complaint, parent, false);
        return new ComplaintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ComplaintViewHolder holder, int position) {
        ComplainRecord record = complaints.get(position);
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
