package aeps.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.aeps.ui.BankListAdapter2;
import app.api.ItemClickSupport;
import app.model.BankItem;
import app.model.BankItem2;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Bottom sheet of the user's top banks for Aadhaar Pay (from the "bank_list" argument) with a
 * closing "More" entry that opens the full bank list. A pick goes to the form through
 * ServiceClickListener.
 */
public class ComplaintListFragment extends BottomSheetDialogFragment {
    public ArrayList<BankItem2> services = new ArrayList<>();
    /** The Aadhaar Pay form that opened this sheet. */
    public AadhaarPayFragment bankFragment;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
        if (getParentFragment() instanceof AadhaarPayFragment) {
            bankFragment = (AadhaarPayFragment) getParentFragment();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_bank, container, false);
        services.clear();
        if (getArguments() != null && getArguments().getSerializable("bank_list") != null) {
            for (BankItem bank : (ArrayList<BankItem>) getArguments().getSerializable("bank_list")) {
                services.add(new BankItem2(bank.bankId, bank.bankName, bank.bankLogo, null));
            }
        }
        services.add(new BankItem2("", "More", null, getResources().getDrawable(R.drawable.more_options)));
        recyclerView = view.findViewById(R.id.rv_bottom_sheet_mobile_operator);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(new BankListAdapter2(getContext(), services));
        ItemClickSupport.of(recyclerView).onItemClickListener = new ServiceClickListener(this);
        return view;
    }

    /** Shows this sheet over the given fragment manager. */
    public void showSheet(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** Closes the sheet after a pick. */
    public void refresh() {
        dismiss();
    }
}
