/*
 * Lists one kind of downloadable document. A subclass names the kind, listUrl appends it to the
 * documents endpoint, parseRows flattens the server's bundles into rows, and a tapped row opens
 * its document through an ACTION_VIEW intent.
 */
package in.lorvitor.app.activity;

import android.content.Intent;
import android.net.Uri;

import app.AppConstants;
import app.model.DocumentBundle;
import app.model.MaterialDocument;
import app.response.ResponseParser;

import java.util.ArrayList;

/**
 * A downloads tab: the documents of one kind (documentType) the server offers; a tap opens the
 * document in the phone's viewer or browser.
 */
public abstract class DocumentListFragment extends ServerListFragment {

    public static final String DOCUMENTS_URL = "https://payments.example/api/dashboard/get-material-documents?type=";

    /** The kind of documents this tab lists, as the server names it. */
    public abstract String documentType();

    @Override
    public String listUrl() {
        // The type is appended as-is, without URL encoding; for example, "services" gives the
        // query type=services.
        return DOCUMENTS_URL + documentType();
    }

    @Override
    public ArrayList<Row> parseRows(String response) {
        ArrayList<Row> result = new ArrayList<>();
        ArrayList<DocumentBundle> bundles = ResponseParser.parseMaterialDocuments(response);
        if (bundles != null) {
            for (DocumentBundle bundle : bundles) {
                if (bundle.materialDocuments == null) {
                    continue;
                }
                for (MaterialDocument document : bundle.materialDocuments) {
                    result.add(new Row(document, text(document.materialName), text(document.insertedOn), "", "Open"));
                }
            }
        }
        return result;
    }

    @Override
    public void onRowClicked(Row row) {
        // The cast holds because each row's item is set by parseRows to a MaterialDocument.
        MaterialDocument document = (MaterialDocument) row.item;
        if (document.documentUrl != null && !document.documentUrl.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.resolveUrl(document.documentUrl)));
            // Without a handling app, startActivity would throw ActivityNotFoundException. The tap
            // then does nothing.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public String emptyMessage() {
        return "No documents available";
    }
}
