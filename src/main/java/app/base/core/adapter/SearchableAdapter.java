package app.base.core.adapter;

import android.content.Context;

import app.adapters.SearchAdapter;
import app.model.CardTransaction;

import java.util.ArrayList;

/**
 * Card transaction list that can be narrowed with its SearchFilter (inherited from SearchAdapter):
 * an empty query shows every transaction again.
 */
public class SearchableAdapter extends SearchAdapter {

    public SearchableAdapter(Context context, ArrayList<CardTransaction> transactions) {
        super(context, transactions);
    }
}
