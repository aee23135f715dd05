/*
 * Binds a list of KYC documents to rows of row_kyc_document, one row per entry, with no click
 * handling. The constructor keeps the caller's list itself rather than a copy, so the caller
 * changes that list and then notifies the adapter for the rows to follow.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import app.model.KycDocument;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Rows of the KYC document list: the document's description and its upload status.
 */
public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentHolder> {
    public Context context;
    public ArrayList<KycDocument> documents;

    public DocumentAdapter(Context context, ArrayList<KycDocument> documents) {
        this.context = context;
        this.documents = documents;
    }

    @Override
    public DocumentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not the parent's; attachToRoot is
        // false because RecyclerView adds the row itself.
        return new DocumentHolder(LayoutInflater.from(context).inflate(R.layout.row_kyc_document, parent, false));
    }

    @Override
    public void onBindViewHolder(DocumentHolder holder, int position) {
        // position indexes documents directly, so the list must not shrink without a matching
        // notify call before the next bind.
        KycDocument document = documents.get(position);
        holder.name.setText(document.documentDescription);
        holder.status.setText(document.status);
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    public static class DocumentHolder extends RecyclerView.ViewHolder {
        public MaterialTextView name;
        public MaterialTextView status;

        public DocumentHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtKycDocumentName);
            status = itemView.findViewById(R.id.txtKycDocumentStatus);
        }
    }
}
