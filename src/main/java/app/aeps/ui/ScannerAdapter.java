/*
 * Shows each ScannerType as a card in a RecyclerView and tracks which one is picked.
 * onBindViewHolder paints the card at selectedPosition as checked, with white text on the primary
 * dark background, and paints every other card unchecked on white. A tap stores the tapped
 * position and redraws all rows, so the old choice and the new choice both repaint.
 */
package app.aeps.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import in.co.gurupay.R;

import app.model.ScannerType;
import app.ui.util.UiHelper;

import java.util.ArrayList;

/**
 * Grid of the fingerprint scanners; a tap marks that card as the one selected (selectedPosition),
 * which the proceed button then reads.
 */
public class ScannerAdapter extends RecyclerView.Adapter<ScannerAdapter.ScannerHolder> {

    public Context context;
    public ArrayList<ScannerType> scanners;
    /** -1 while no scanner is selected. */
    public int selectedPosition = -1;

    /**
     * The selectedPosition passed here replaces the -1 default, so a caller can open the grid with
     * a card already picked; passing -1 starts with none picked.
     */
    public ScannerAdapter(Context context, ArrayList<ScannerType> scanners, int selectedPosition) {
        this.context = context;
        this.scanners = scanners;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public ScannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScannerHolder(LayoutInflater.from(context).inflate(R.layout.row_rv_scanner_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final ScannerHolder holder, int position) {
        ScannerType scanner = scanners.get(position);
        // Both branches set the checked state and both colours because a recycled holder keeps
        // whatever the row it last showed gave it.
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.card.setChecked(true);
            UiHelper.setMaterialTextColor(context, android.R.color.white, holder.label);
            UiHelper.setCardBackground(context, R.color.colorPrimaryDark, holder.card);
        } else {
            holder.card.setChecked(false);
            UiHelper.setMaterialTextColor(context, R.color.textColorPrimary, holder.label);
            UiHelper.setCardBackground(context, android.R.color.white, holder.card);
        }
        // Each space in the name becomes a line break, so a two-word name shows on two lines.
        holder.label.setText(scanner.name.replace(" ", "\n"));
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getAdapterPosition();
                // Redraws every row, so the card that was picked before is repainted as
                // unselected.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return scanners.size();
    }

    public static class ScannerHolder extends RecyclerView.ViewHolder {
        public MaterialCardView card;
        public MaterialTextView label;

        public ScannerHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cardScanner);
            label = itemView.findViewById(R.id.txtScanner);
        }
    }
}
