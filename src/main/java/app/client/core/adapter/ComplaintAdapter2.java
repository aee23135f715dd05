package app.client.core.adapter;

import android.content.Context;

import java.util.ArrayList;

import app.adapter.ComplainListAdapter;
import app.model.ComplainRecord;

/**
 * Adapter for the raised-complaints list of the help centre: the same rows as
 * ComplainListAdapter (id, type, issue, status, date, transaction, comments and resolution of
 * each complaint).
 */
public class ComplaintAdapter2 extends ComplainListAdapter {

    public ComplaintAdapter2(ArrayList<ComplainRecord> complaints, Context context) {
        super(complaints, context);
    }
}
