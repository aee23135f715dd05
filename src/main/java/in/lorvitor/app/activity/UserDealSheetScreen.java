package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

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
    public ArrayList<String> titles = new ArrayList<>();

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

        progressBar.setVisibility(View.VISIBLE);
        try {
            new PreferenceStore(context);
            String userId = String.valueOf(new LocalStore(context).getUser().userId);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.chargeUrl + userId;
            Log.e(tag, "mURL: " + mURL);
            ApiClient.request(context, mURL, 0, "", params, headers, new DealSheetResponseListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the pages from the six charge lists, one DealSheetFragment per service, each given
     * its list under the "DealSheet" argument.
     */
    public static void updateSheet(UserDealSheetScreen screen) {
        ArrayList<ArrayList> sheets = new ArrayList<>();
        sheets.add(screen.rechargeCharges);
        sheets.add(screen.aepsCharges);
        sheets.add(screen.matmCharges);
        sheets.add(screen.bbpsCharges);
        sheets.add(screen.dmtCharges);
        sheets.add(screen.dthCharges);

        screen.adapter = new FragmentTabAdapter(screen.getSupportFragmentManager(), screen.getLifecycle());
        for (ArrayList sheet : sheets) {
            DealSheetFragment fragment = new DealSheetFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("DealSheet", sheet == null ? new ArrayList<>() : sheet);
            fragment.setArguments(bundle);
            screen.adapter.fragments.add(fragment);
        }
        screen.viewPager.setAdapter(screen.adapter);
        new TabLayoutMediator(screen.tabLayout, screen.viewPager, new DealSheetTabConfigurator(screen)).attach();
    }
}
