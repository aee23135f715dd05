package app.ui.listeners2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the list row whose label TextColorTask turns back to white after it was highlighted.
 */
public class ColorHolder {

    /** One row of a list: its view and the label text in it. */
    public static class Row extends RecyclerView.ViewHolder {
        public final TextView label;

        public Row(View itemView, TextView label) {
            super(itemView);
            this.label = label;
        }
    }

    public final Row row;

    public ColorHolder(Row row) {
        this.row = row;
    }
}
