/*
 * Presents a bottom sheet listing four fixed deposit modes, NEFT/RTGS, IMPS, Cash and Cheque, with
 * ids "1" to "4". onCreateView rebuilds the list, binds it to a DepositModeAdapter, and hands row
 * clicks to a ShareNumberClickListener built on this sheet. It then posts a DepositModeLoadTask
 * 400 ms later. The ItemCallback given to the constructor is stored in listener, and this class
 * never calls it.
 */
package app.ui.listeners2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.adapter.DepositModeAdapter;
import app.callbacks.ItemCallback;
import app.model.ItemModel;
import app.response.ItemClickSupport;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;

public class DepositModeSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    /**
     * Filled only in onCreateView. Clearing it there keeps the count at four when the view is
     * created again.
     */
    public ArrayList<ItemModel> modes;
    public Context context;
    public DepositModeAdapter adapter;
    public RecyclerView recyclerView;
    public ShimmerFrameLayout shimmerLayout;
    public ItemCallback listener;

    public DepositModeSheet(ItemCallback listener) {
        this.modes = new ArrayList<>();
        this.listener=listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the DialogStyle theme. setStyle must run before the dialog is created, which is
        // why it is called in onCreate.
        this.setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit_mode_bottom_sheet, container, false);
        context = getContext();

        modes.clear();
        ItemModel neftModel = new ItemModel();
        // The ids "1" to "4" follow the display order, and each item's name and label carry the
        // same text.
        neftModel.id = "1";
        neftModel.name = "NEFT/RTGS";
        neftModel.label = "NEFT/RTGS";
        ItemModel impsModel = new ItemModel();
        impsModel.id = "2";
        impsModel.name = "IMPS";
        impsModel.label = "IMPS";
        ItemModel cashModel = new ItemModel();
        cashModel.id = "3";
        cashModel.name = "Cash";
        cashModel.label = "Cash";
        ItemModel chequeModel = new ItemModel();
        chequeModel.id = "4";
        chequeModel.name = "Cheque";
        chequeModel.label = "Cheque";

        modes.add(neftModel);
        modes.add(impsModel);
        modes.add(cashModel);
        modes.add(chequeModel);

        adapter = new DepositModeAdapter(context, modes);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_bottom_sheet_mobile_circle);
        UiHelper.setRecyclerCustomAnimator(recyclerView);
        recyclerView.setAdapter(adapter);

        // The click listener receives this sheet, which gives it access to the public fields
        // above.
        ItemClickSupport.get(recyclerView).listener = new ShareNumberClickListener(this);
        shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_lyt);
        new Handler().postDelayed(new DepositModeLoadTask(this), 400);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
