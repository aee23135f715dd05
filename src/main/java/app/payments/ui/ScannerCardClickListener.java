package app.payments.ui;

import android.view.View;

/**
 * Tap on a scanner card: makes it the selected scanner type and redraws the old and the new
 * selection.
 */
public class ScannerCardClickListener implements View.OnClickListener {
    public final ScannerTypeAdapter.ScannerTypeHolder holder;

    public ScannerCardClickListener(ScannerTypeAdapter.ScannerTypeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ScannerTypeAdapter adapter = (ScannerTypeAdapter) holder.getBindingAdapter();
        if (adapter == null) {
            return;
        }
        int position = holder.getAdapterPosition();
        if (adapter.selectedPosition != position) {
            int previous = adapter.selectedPosition;
            adapter.selectedPosition = position;
            if (previous != -1) {
                adapter.notifyItemChanged(previous);
            }
            adapter.notifyItemChanged(position);
        }
    }
}
