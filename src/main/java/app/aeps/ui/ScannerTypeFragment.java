/*
 * Lets the user pick a biometric scanner from a fixed list of nine, shown in a two-column grid.
 * onViewCreated copies the transaction values from the fragment arguments into public fields. It
 * then reads the stored "scanner_aeps" choice from preferences and gives its position in the list
 * to ScannerAdapter. The proceed button's click passes through ClickThrottler to a
 * ScannerClickListener, which is given this fragment and can reach those fields.
 * isPackageInstalled reports whether a given package exists on the device.
 */
package app.aeps.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.co.gurupay.R;

import app.aeps.ui.ScannerAdapter;
import app.model.ScannerType;
import app.aeps.util.AepsPreferences;
import app.aeps.util.ClickThrottler;
import app.ui.util.UiHelper;

import java.util.ArrayList;

public class ScannerTypeFragment extends AepsBaseFragment {
    public static final String TAG = ScannerTypeFragment.class.getSimpleName();
    public RecyclerView scannerRecycler;
    public ScannerAdapter scannerAdapter;
    public ArrayList<ScannerType> scanners = new ArrayList<>();
    public Activity activity;
    public Context context;
    /**
     * These values come from the arguments Bundle in onViewCreated. Bundle.getString returns null
     * for an absent key, so any of them can be null.
     */
    public String aadharNumber, mobile, bankId, bankName;
    public String transactionType, imeiNumber;
    public String amount, latitude, longitude;
    public String remark, token, xDataCred, iris;
    public String channelId;
    /**
     * These "" starting values are overwritten in onViewCreated and become null if the matching
     * argument is absent.
     */
    public String isXml = "", businessAddress = "", businessName = "";
    public AepsPreferences prefs;
    public Button proceedButton;
    /**
     * The stored scanner id, read from preferences in onViewCreated and matched against each
     * entry's id.
     */
    public Integer selectedScanner = 2;

    /**
     * getPackageInfo throws NameNotFoundException when the package is not found on the device, and
     * that exception becomes false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Kept alongside context for code that needs the Activity itself.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scanner_type, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is dereferenced directly, so this fragment must be created with an
        // arguments Bundle or this line throws.
        aadharNumber = getArguments().getString("aadhar_number");
        mobile = getArguments().getString("mobile");
        bankId = getArguments().getString("bank_id");
        bankName = getArguments().getString("bank_name");

        Log.e(TAG, "onViewCreated: bankId " + bankId);
        transactionType = getArguments().getString("transaction_type");
        imeiNumber = getArguments().getString("IMEINo");

        latitude = getArguments().getString("latitude");
        longitude = getArguments().getString("longitude");

        amount = getArguments().getString("amount");

        remark = getArguments().getString("Remark");

        token = getArguments().getString("Token");
        xDataCred = getArguments().getString("x-data-enc-cred");
        isXml = getArguments().getString("IsXml");
        businessName = getArguments().getString("businessName_If_Empty");
        businessAddress = getArguments().getString("businessAddress_If_Empty");

        System.out.println("tranType:" + transactionType);
        System.out.println("Scanner_strBusinessNameIfPrefEmpty:" + businessName);
        System.out.println("Scanner_strBusinessAddressIfPrefEmpty:" + businessAddress);
        iris = getArguments().getString("iris");
        channelId = getArguments().getString("channel_id");
        // Credentials are not written to the log, only whether they are present
        System.out.println("_scanner_token:" + (token == null ? "null" : "[redacted]"));
        System.out.println("_scanner_xDataCred:" + (xDataCred == null ? "null" : "[redacted]"));

        prefs = new AepsPreferences(context);

        ImageView imgLogoMain = view.findViewById(R.id.imgLogoMain);
        proceedButton = view.findViewById(R.id.btnProceedScan);

        // The click goes through ClickThrottler before reaching ScannerClickListener, which
        // receives this fragment.
        proceedButton.setOnClickListener(new ClickThrottler(new ScannerClickListener(this)));

        // Falls back to "2" when nothing is stored. A stored value that is not a number makes
        // parseInt throw NumberFormatException here.
        selectedScanner = Integer.parseInt(prefs.preferences.getString("scanner_aeps", "2"));
        Log.e(TAG, "ScannerAEPS : " + selectedScanner);
        scannerRecycler = view.findViewById(R.id.rvScannerType);
        // Two columns, so the nine entries fill five rows.
        scannerRecycler.setLayoutManager(new GridLayoutManager(context, 2));

        UiHelper.setRecyclerCustomAnimator(scannerRecycler);

        scannerRecycler.setHasFixedSize(true);
        // The cache of 20 is larger than the nine entries, so every item view can stay cached.
        scannerRecycler.setItemViewCacheSize(20);

        // The ids "2" to "10" are parsed as integers in the search loop below, so every id here
        // must stay numeric.
        ScannerType sec = new ScannerType("2", "Secugen Scanner", "com.secugen.rdservice");
        ScannerType con = new ScannerType("3", "Cogent Scanner", "com.precision.pb510.rdservice");
        ScannerType man = new ScannerType("4", "Mantra Scanner", "com.mantra.rdservice");
        ScannerType mor = new ScannerType("5", "Morpho Scanner", "com.scl.rdservice");
        ScannerType star = new ScannerType("6", "Startek Scanner", "com.acpl.registersdk");
        ScannerType evo = new ScannerType("7", "Evolute Scanner", "com.evolute.rdservice");
        ScannerType tch = new ScannerType("8", "Tatvik Scanner", "tmf20.bio.tatvik.com.tmf20client");
        ScannerType nxt = new ScannerType("9", "Next Scanner", "com.nextbiometrics.onetouchrdservice");
        ScannerType pre = new ScannerType("10", "Precision Scanner", "com.Precision.Component.FP.BiomSDK");

        // The list is a field that lives as long as the fragment. Clearing it keeps a recreated
        // view from holding the entries twice.
        scanners.clear();
        scanners.add(sec);
        scanners.add(con);
        scanners.add(man);
        scanners.add(mor);
        scanners.add(star);
        scanners.add(evo);
        scanners.add(tch);
        scanners.add(nxt);
        scanners.add(pre);

        // Position of the stored scanner in the list, -1 if none matches
        int index = -1;
        // The first id that matches wins. For example, a stored "4" gives index 2 (the Mantra
        // entry); a stored "1" matches nothing and the adapter gets -1.
        for (int i = 0; i < scanners.size(); i++) {
            if (Integer.parseInt(scanners.get(i).id) == selectedScanner) {
                index = i;
                break;
            }
        }
        // The adapter gets the same scanners list and the matched position.
        scannerAdapter = new ScannerAdapter(
                context, scanners, index);
        scannerRecycler.setAdapter(scannerAdapter);
        scannerAdapter.notifyDataSetChanged();
    }
}
