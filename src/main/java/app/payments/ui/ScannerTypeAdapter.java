/*
 * Shows a list of ScannerType entries as selectable cards in a RecyclerView, highlighting at most
 * the one whose adapter position equals selectedPosition. onCreateViewHolder inflates each row
 * into a ScannerTypeHolder, and onBindViewHolder styles its card as checked or unchecked and sets
 * the label. The selection starts from the constructor argument, and each card's clicks go to a
 * ScannerCardClickListener built around its holder.
 */
package app.payments.ui;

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

@SuppressWarnings("All")
public class ScannerTypeAdapter extends RecyclerView.Adapter {

    public static final String TAG = "ScannerTypeAdapter";

    public ArrayList<ScannerType> items;

    /**
     * -1 means no card is selected; otherwise it is compared with each holder's adapter position
     * while binding.
     */
    public int selectedPosition = -1;

    public Context context;

    public ScannerTypeAdapter(Context context, ArrayList<ScannerType> items, int _selectedPosition) {
        UiHelper.logErrorString("RvScannerTypeAdapter: ", _selectedPosition, TAG);
        this.context = context;
        this.items = items;
        selectedPosition = _selectedPosition;
    }

    @Override
    public int getItemCount() {
        // items must be non-null; its size is the row count.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates ScannerTypeHolder instances.
        final ScannerTypeHolder itemHolder = (ScannerTypeHolder) holder;
        final ScannerType scannerType = items.get(position);

        // With no selection every card gets the unchecked styling: primary text colour, white
        // background and no check icon.
        if (selectedPosition == -1) {
            itemHolder.card.setChecked(false);
            UiHelper.setMaterialTextColor(context, R.color.textColorPrimary, itemHolder.label);
            UiHelper.setCardBackground(context, android.R.color.white, itemHolder.card);
            itemHolder.card.setCheckedIcon(null);
            UiHelper.setCardCheckedTint(context, android.R.color.holo_green_light, itemHolder.card);
        } else if (selectedPosition == itemHolder.getAdapterPosition()) {
            itemHolder.card.setChecked(true);
            UiHelper.setMaterialTextColor(context, android.R.color.white, itemHolder.label);
            UiHelper.setCardBackground(context, R.color.colorPrimaryDark, itemHolder.card);
            UiHelper.setCardCheckedIcon(context, R.drawable.ic_check_circle_black, itemHolder.card);
            UiHelper.setCardCheckedTint(context, android.R.color.holo_green_light, itemHolder.card);
        } else {
            itemHolder.card.setChecked(false);
            UiHelper.setMaterialTextColor(context, R.color.textColorPrimary, itemHolder.label);
            UiHelper.setCardBackground(context, android.R.color.white, itemHolder.card);
            itemHolder.card.setCheckedIcon(null);
            UiHelper.setCardCheckedTint(context, android.R.color.holo_green_light, itemHolder.card);
        }
        // Spaces become line breaks, so a name such as "QR Code" shows on two lines.
        itemHolder.label.setText(scannerType.name.replace(" ", "\n"));

        // A new listener is attached on every bind, replacing the one from the holder's previous
        // row.
        itemHolder.card.setOnClickListener(new ScannerCardClickListener(itemHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScannerTypeHolder(LayoutInflater.from(context).inflate(R.layout.row_rv_scanner_type, parent, false));
    }


    public class ScannerTypeHolder extends RecyclerView.ViewHolder {

        public MaterialCardView card;

        public MaterialTextView label;

        public ScannerTypeHolder(View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.cardScanner);
            label = itemView.findViewById(R.id.txtScanner);

        }

    }


}
