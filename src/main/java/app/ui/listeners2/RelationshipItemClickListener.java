package app.ui.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ListItem;
import app.response.ItemClickSupport;

/**
 * Tap on a relation in the relationship sheet: hands the picked relation to the sheet's listener
 * and closes the sheet.
 */
public class RelationshipItemClickListener implements ItemClickSupport.OnItemClickListener {

    public final RelationshipSheet sheet;

    public RelationshipItemClickListener(RelationshipSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onItemClick(RecyclerView recycler, int position, View view) {
        if (position < 0 || position >= sheet.adapter.items.size()) {
            return;
        }
        ListItem item = sheet.adapter.items.get(position);
        if (sheet.listener != null) {
            sheet.listener.onSelected(item);
        }
        sheet.dismiss();
    }
}
