/*
 * Shows a user's service charges as six swipeable tabs. onCreate adds the six tab titles, shows
 * the progress bar and sends one GET for the stored user's charges with the saved bearer token,
 * and DealSheetResponseListener receives the reply. updateSheet then turns the six charge lists
 * into one DealSheetFragment each, in the same order as the titles. rows converts every charge
 * type into the common AepsCharge row, and the pager is then attached to the tab strip.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.AppConstants;
import app.db.LocalStore;
import app.model.AepsCharge;
import app.model.BillerCharge;
import app.model.DmtCharge;
import app.model.DthCharge;
import app.model.MatmCharge;
import app.model.RechargeCharge;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.listeners.DealSheetFinishListener;
import app.ui.listeners.DealSheetResponseListener;
import app.ui.listeners.DealSheetTabConfigurator;
import app.ui.listeners2.DealSheetFragment;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's deal sheet: the charges of each service (recharge, AEPS, MATM, BBPS, DMT, DTH), one
 * tab per service. The charges are fetched once; DealSheetResponseListener fills the lists and
 * calls updateSheet.
 */
public class UserDealSheetScreen extends AppCompatActivity {

    public String tag = UserDealSheetScreen.class.getSimpleName();
    public Context context;
    public MaterialToolbar toolbar;
    public ProgressBar progressBar;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public FragmentTabAdapter adapter;
    /**
     * The order here matches the order in which updateSheet adds the six charge lists.
     */
    public ArrayList<String> titles = new ArrayList<>();

    /**
     * Each list starts empty, so a service the response leaves unfilled still gets its tab, with
     * no rows.
     */
    public ArrayList<RechargeCharge> rechargeCharges = new ArrayList<>();
    public ArrayList<AepsCharge> aepsCharges = new ArrayList<>();
    public ArrayList<MatmCharge> matmCharges = new ArrayList<>();
    public ArrayList<BillerCharge> bbpsCharges = new ArrayList<>();
    public ArrayList<DmtCharge> dmtCharges = new ArrayList<>();
    public ArrayList<DthCharge> dthCharges = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_deal_sheet_screen);
        context = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new DealSheetFinishListener(this));

        progressBar = findViewById(R.id.pbProgress);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        titles.add("Recharge");
        titles.add("AEPS");
        titles.add("MATM");
        titles.add("BBPS");
        titles.add("DMT");
        titles.add("DTH");

        // Shown for the request; in this method only the catch below hides it again.
        progressBar.setVisibility(View.VISIBLE);
        try {
            new PreferenceStore(context);
            // The user id comes from the locally stored user and is appended straight to the
            // charge URL, e.g. user 42 gives chargeUrl + "42".
            String userId = String.valueOf(new LocalStore(context).getUser().userId);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.chargeUrl + userId;
            Log.e(tag, "mURL: " + mURL);
            // Params stay empty and the body is "", so the user id in the path and the
            // Authorization header are all this call passes.
            ApiClient.request(context, mURL, Request.Method.GET, "", params, headers, new DealSheetResponseListener(this));
        } catch (Exception e) {
            // A failure while building or sending the request only hides the progress bar, and no
            // tab is built then.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the pages from the six charge lists, one DealSheetFragment per service, each given
     * its list under the "DealSheet" argument.
     */
    /**
     * DealSheetFragment lists AepsCharge rows (type, range, discount): each service's charges as
     * such rows, the operator or category standing in the range column.
     */
    public static ArrayList<AepsCharge> rows(ArrayList<?> sheet) {
        // A null sheet is treated as empty, so the result is never null.
        ArrayList<AepsCharge> rows = new ArrayList<>();
        for (Object item : sheet == null ? new ArrayList<>() : sheet) {
            AepsCharge row = new AepsCharge();
            // AepsCharge items are added as the same objects, not copied; every other type gets a
            // fresh row.
            if (item instanceof AepsCharge) {
                row = (AepsCharge) item;
            } else if (item instanceof RechargeCharge) {
                row.chargeType = ((RechargeCharge) item).chargeType;
                // Recharge and DTH rows put the operator name in the range column, and BBPS rows
                // put the category name there.
                row.amountRange = ((RechargeCharge) item).operatorName;
                row.discount = ((RechargeCharge) item).discount;
            } else if (item instanceof MatmCharge) {
                row.chargeType = ((MatmCharge) item).chargeType;
                row.amountRange = ((MatmCharge) item).amountRange;
                // MATM charges keep their value in charge, which fills the discount column.
                row.discount = ((MatmCharge) item).charge;
            } else if (item instanceof BillerCharge) {
                row.chargeType = ((BillerCharge) item).chargeType;
                row.amountRange = ((BillerCharge) item).categoryName;
                row.discount = ((BillerCharge) item).discount;
            } else if (item instanceof DmtCharge) {
                row.chargeType = ((DmtCharge) item).chargeType;
                row.amountRange = ((DmtCharge) item).amountRange;
                row.discount = ((DmtCharge) item).discount;
            } else if (item instanceof DthCharge) {
                row.chargeType = ((DthCharge) item).chargeType;
                row.amountRange = ((DthCharge) item).operatorName;
                row.discount = ((DthCharge) item).discount;
            }
            // An item of none of these types still adds a blank AepsCharge row, so the row count
            // always equals the sheet size.
            rows.add(row);
        }
        return rows;
    }

    public static void updateSheet(UserDealSheetScreen screen) {
        // Raw lists hold the six typed lists together; the order here must follow the titles added
        // in onCreate.
        ArrayList<ArrayList> sheets = new ArrayList<>();
        sheets.add(screen.rechargeCharges);
        sheets.add(screen.aepsCharges);
        sheets.add(screen.matmCharges);
        sheets.add(screen.bbpsCharges);
        sheets.add(screen.dmtCharges);
        sheets.add(screen.dthCharges);

        // A new adapter is made on every call, so earlier pages are replaced rather than added to.
        screen.adapter = new FragmentTabAdapter(screen.getSupportFragmentManager(), screen.getLifecycle());
        for (ArrayList sheet : sheets) {
            DealSheetFragment fragment = new DealSheetFragment();
            Bundle bundle = new Bundle();
            // Each page receives its rows as a parcelable list, e.g. three DMT charges become
            // three AepsCharge rows on the fifth page.
            bundle.putParcelableArrayList("DealSheet", rows(sheet));
            fragment.setArguments(bundle);
            screen.adapter.fragments.add(fragment);
        }
        screen.viewPager.setAdapter(screen.adapter);
        // A new mediator is attached on each call, and DealSheetTabConfigurator, given this
        // screen, configures each tab.
        new TabLayoutMediator(screen.tabLayout, screen.viewPager, new DealSheetTabConfigurator(screen)).attach();
    }
}
