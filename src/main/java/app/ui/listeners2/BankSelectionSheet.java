/*
 * Bottom sheet that lists banks and passes the picked one to the offline request form. The labels
 * are built from banks in the same order, so a list position indexes banks directly. A pick writes
 * the bank onto the parent OfflineRequestFragment and its name into the static bankField, then
 * closes the sheet.
 */
package app.ui.listeners2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.model.BankDetail;
import in.co.gurupay.R;

/**
 * Bottom sheet listing the banks the offline deposit can be made to. Picking one fills the
 * offline request form's bank field, records the bank on the form and closes the sheet.
 */
public class BankSelectionSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    public final ArrayList<BankDetail> banks;
    public ListView listView;

    /**
     * The no-argument constructor starts with an empty list, so a sheet built this way lists no
     * banks.
     */
    public BankSelectionSheet() {
        this(new ArrayList<BankDetail>());
    }

    public BankSelectionSheet(ArrayList<BankDetail> banks) {
        this.banks = banks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is created from it.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_bank_selection, container, false);
        ArrayList<String> names = new ArrayList<>();
        for (BankDetail bank : banks) {
            // The label is the bank name, with " - " and the account number added when one is
            // present.
            names.add(bank.bankName + (bank.accountNumber != null ? " - " + bank.accountNumber : ""));
        }
        listView = view.findViewById(R.id.lvBankSelection);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // Positions line up with banks because the names were added in list order.
                BankDetail bank = banks.get(position);
                Fragment host = getParentFragment();
                // selectedBank is recorded only when the sheet was shown as a child of
                // OfflineRequestFragment; otherwise only the text field changes.
                if (host instanceof OfflineRequestFragment) {
                    ((OfflineRequestFragment) host).selectedBank = bank;
                }
                // bankField is static, so it is null-checked before use and may belong to
                // whichever form set it.
                if (OfflineRequestFragment.bankField != null) {
                    OfflineRequestFragment.bankField.setText(bank.bankName);
                }
                dismiss();
            }
        });
        return view;
    }
}
