/*
 * Bottom sheet that shows the banks passed in its arguments as a three-column grid, followed by an
 * extra "More" tile. onCreate reads the user token and encrypted credential from AepsPreferences
 * and keeps the context. onCreateView runs after onCreate in the fragment lifecycle and relies on
 * that context to load the tile icon and build the adapter. Taps go through ItemClickSupport to
 * BankItemClickListener, and onDismiss empties bankList.
 */
package app.aeps.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aeps.ui.BankListAdapter2;
import app.model.BankItem2;
import app.aeps.util.AepsPreferences;
import app.aeps.util.ItemClickSupport;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;

public class BankSheetFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public static final String TAG = BankSheetFragment.class.getSimpleName();

    public AepsMainFragment mainFragment;

    public RecyclerView recyclerView;
    public BankListAdapter2 adapter;
    /**
     * Shared by the adapter and the click listener; rebuilt in onCreateView and emptied in
     * onDismiss.
     */
    public ArrayList<BankItem2> bankList;
    public Context context;
    public String token, encCredential;

    public BankSheetFragment() {
        bankList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
        context = getContext();
        AepsPreferences preferences = new AepsPreferences(context);
        token = preferences.getUserToken();
        encCredential = preferences.getUserRandom();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_bank, container, false);
        if (getArguments() != null) {
            // Clearing first stops a second onCreateView from duplicating entries: without it, 4
            // banks plus More would grow to 10 items, with two More tiles, on the second pass.
            bankList.clear();
            // The arguments must carry a "bank_list" entry; a missing key yields null and addAll
            // then throws NullPointerException.
            bankList.addAll((ArrayList<BankItem2>) getArguments().getSerializable("bank_list"));
            // The More tile carries an empty code, null details and a drawable icon loaded through
            // the stored context.
            BankItem2 bankItem = new BankItem2("", "More", null, context.getResources().getDrawable(R.drawable.more_options));
            bankList.add(bankItem);
        }
        for (int i = 0; i < bankList.size(); i++) {
            BankItem2 item = bankList.get(i);
            String name = item.name;
            Log.e(TAG, "bankList : " + i + " : " + name);
        }
        mainFragment = new AepsMainFragment();
        adapter = new BankListAdapter2(context, bankList);
        recyclerView = view.findViewById(R.id.rv_bottom_sheet_mobile_operator);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        UiHelper.setRecyclerCustomAnimator(recyclerView);
        recyclerView.setAdapter(adapter);
        ItemClickSupport.obtain(recyclerView).listener = new BankItemClickListener(this);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        bankList.clear();
    }
}
