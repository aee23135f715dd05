/*
 * Shows the fragment's items in a vertical list through ItemAdapter. The adapter is handed this
 * same items list, so whatever the opening screen adds before the view is created appears on first
 * layout; items added later need a notify on adapter to show.
 */
package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ItemModel;
import app.response.ItemClickSupport;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Plain list of items (ItemAdapter rows) that the opening screen puts in items before showing
 * it. Row clicks go to ItemClickListener2.
 */
public class ItemListFragment extends BaseFragment {
    public static final String TAG = ItemListFragment.class.getSimpleName();
    public Context context;
    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    public ArrayList<ItemModel> items = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from onAttach so onCreateView has a context for the layout manager and the
        // adapter's inflater.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        recyclerView = view.findViewById(R.id.rv_item_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ItemAdapter(context, items);
        recyclerView.setAdapter(adapter);
        // One shared listener is set on the RecyclerView's ItemClickSupport instead of a click
        // handler per row, so it works from the clicked position.
        ItemClickSupport.get(recyclerView).listener = ItemClickListener2.INSTANCE;
        return view;
    }
}
