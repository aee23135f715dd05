/*
 * Builds the wallet top-up screen: a tab strip over a swipeable pager whose pages are Net Banking,
 * UPI and Offline Request, with the first two shown only when the payment gateway reports them.
 * When a gateway key is stored, onCreateView asks the Razorpay client for the available methods.
 * It parses the JSON reply into the upiEnabled and netBankingEnabled flags and a bank list, then
 * calls setupTabs. With a blank key it calls setupTabs at once, so only the offline page appears.
 * setupTabs reads those flags and the views found in onCreateView, so it must run after inflation
 * and after the flags are settled.
 */
package in.lorvitor.app.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textview.MaterialTextView;
import com.razorpay.BaseRazorpay;
import com.razorpay.Razorpay;

import in.lorvitor.app.activity.FragmentTabAdapter;
import app.model.BankInfo2;
import app.response.PreferenceStore;
import app.ui.listeners2.BaseFragment;
import app.ui.listeners2.NetBankingFragment;
import app.ui.listeners2.OfflineRequestFragment;
import app.ui.listeners2.TabConfigurator;
import app.ui.listeners2.UpiFragment;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class WalletTopupFragment extends BaseFragment {

    public String tag = WalletTopupFragment.class.getSimpleName();
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    /**
     * Filled by setupTabs in the same order as the pager's pages, so index i of tabTitles and
     * tabIcons describes page i.
     */
    public ArrayList<String> tabTitles;
    public ArrayList<Integer> tabIcons;
    public ProgressBar progressBar;
    public Context context;
    public FragmentTabAdapter pagerAdapter;
    public Razorpay razorpay;
    /**
     * Both flags stay false until the methods reply sets them; with both false only the offline
     * page is built.
     */
    public boolean upiEnabled = false;
    public boolean netBankingEnabled = false;
    /**
     * Code and name pairs read from the reply's "netbanking" object, handed to NetBankingFragment
     * under the "BankList" argument.
     */
    public ArrayList<BankInfo2> bankList = new ArrayList<>();

    public WalletTopupFragment() {
    }

    /**
     * Hides the spinner, then builds titles, icons and pages in one fixed order (Net Banking, UPI,
     * Offline Request), skipping disabled ones. For example, UPI enabled and net banking disabled
     * gives two tabs, with UPI at 0 and Offline Request at 1.
     */
    public static void setupTabs(WalletTopupFragment fragment) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.tabTitles = new ArrayList<>();
        fragment.tabIcons = new ArrayList<>();
        if (fragment.netBankingEnabled) {
            fragment.tabTitles.add("Net Banking");
            fragment.tabIcons.add(R.drawable.ic_bank);
        }
        if (fragment.upiEnabled) {
            fragment.tabTitles.add("UPI");
            fragment.tabIcons.add(R.drawable.ic_upi);
        }
        fragment.tabTitles.add("Offline Request");
        fragment.tabIcons.add(R.drawable.ic_offline_request);

        fragment.pagerAdapter = new FragmentTabAdapter(
                fragment.getChildFragmentManager(),
                fragment.getLifecycle()
        );

        // These checks repeat the title and icon checks above in the same order; changing one set
        // without the other would put the wrong label on a page.
        if (fragment.netBankingEnabled) {
            Fragment netBankingFragment = new NetBankingFragment();
            Bundle bundle = new Bundle();
            // putParcelableArrayList requires BankInfo2 to be Parcelable.
            bundle.putParcelableArrayList("BankList", fragment.bankList);
            netBankingFragment.setArguments(bundle);

            fragment.pagerAdapter.fragments.add(netBankingFragment);
        }
        if (fragment.upiEnabled) {
            fragment.pagerAdapter.fragments.add(new UpiFragment());
        }
        fragment.pagerAdapter.fragments.add(new OfflineRequestFragment());

        // Replaces the limit of 3 set in onCreateView; with at most three pages, a limit of 2
        // keeps every page alive around the current one.
        fragment.viewPager.setOffscreenPageLimit(2);
        fragment.viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        fragment.viewPager.setAdapter(fragment.pagerAdapter);
        fragment.viewPager.setUserInputEnabled(true);


        //This is responsible for connecting TabLayout with ViewPager2.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(fragment.tabLayout, fragment.viewPager,
                new TabConfigurator(fragment)
        );

        // attach creates the tabs from the adapter's pages, so the adapter must already be set on
        // the pager.
        tabLayoutMediator.attach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Overwritten with getActivity() in onCreateView.
        this.context = context;
        getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_wallet_topup, container, false);

        context = getActivity();

        // Constructed only for its effect before the static getGatewayKey call; the instance
        // itself is not kept.
        new PreferenceStore(getActivity());
        String key = PreferenceStore.getGatewayKey();
        // A blank or whitespace-only key leaves razorpay null, which selects the offline-only path
        // below.
        if (!key.trim().isEmpty()) {
            razorpay = new Razorpay(getActivity(), key);
        }


        viewPager = rootView.findViewById(R.id.viewpager);
        // setupTabs later lowers this to 2.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = rootView.findViewById(R.id.tabs);
        progressBar = rootView.findViewById(R.id.pbProgress);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Restyles every tab on each page change: the selected one gets semibold text and
                // primary colour, the rest regular text and grey. Each tab is assumed to have a
                // custom view containing tvTitle and imgTabIcon.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    View tabView = tab.getCustomView();
                    MaterialTextView tvTitle = tabView.findViewById(R.id.tvTitle);
                    ImageView imgTabIcon = tabView.findViewById(R.id.imgTabIcon);
                    if (i == position) {
                        Typeface typeface = ResourcesCompat.getFont(context, R.font.poppins_semibold);
                        tvTitle.setTextColor(getResources().getColor(R.color.textColorPrimary));
                        tvTitle.setTypeface(typeface);

                        // SRC_ATOP paints the colour only over the icon's drawn pixels, so its
                        // shape and transparency stay intact.
                        imgTabIcon.setColorFilter(
                                ContextCompat.getColor(context, R.color.textColorPrimary),
                                android.graphics.PorterDuff.Mode.SRC_ATOP);
                    } else {
                        Typeface typeface = ResourcesCompat.getFont(context, R.font.poppins_regular);
                        tvTitle.setTextColor(getResources().getColor(R.color.colorGrey));
                        tvTitle.setTypeface(typeface);

                        imgTabIcon.setColorFilter(
                                ContextCompat.getColor(context, R.color.colorGrey),
                                android.graphics.PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
        });

        /*
         * Fetch available payment methods
         */
        if (razorpay == null) {
            // No gateway client, so tabs are built at once with both flags false.
            setupTabs(this);
            return rootView;
        }
        // The spinner stays up until a reply arrives: setupTabs hides it on success, and onError
        // hides it on failure.
        progressBar.setVisibility(View.VISIBLE);
        razorpay.getPaymentMethods(new BaseRazorpay.PaymentMethodsCallback() {
            @Override
            public void onError(String error) {
                UiHelper.logErrorTwo("onError: ", error, tag);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPaymentMethodsReceived(String result) {
                try {
                    Log.e(tag, "onPaymentMethodsReceived: " + result);

                    JSONObject methodsResult = new JSONObject(result);
                    // An absent or null "upi" entry keeps the flag false; a non-boolean value
                    // throws and lands in the catch below.
                    if (methodsResult.has("upi")
                            && !methodsResult.isNull("upi")) {
                        upiEnabled = methodsResult.getBoolean("upi");
                    }

                    // Any non-null "netbanking" entry enables the tab, even one with no banks;
                    // getJSONObject throws if the value is not an object.
                    if (methodsResult.has("netbanking")
                            && !methodsResult.isNull("netbanking")) {
                        netBankingEnabled = true;

                        JSONObject netBanking = methodsResult.getJSONObject("netbanking");
                        if (netBanking != null) {

                            // Each key is a bank code and its value the display name. For example,
                            // {"X1":"Bank One"} yields one BankInfo2 with code X1 and name Bank
                            // One.
                            bankList = new ArrayList<>();
                            Iterator<String> iterator = netBanking.keys();
                            while (iterator.hasNext()) {
                                String bankCode = iterator.next();
                                String bankName = netBanking.getString(bankCode);
                                Log.e(tag, "NB: " + bankCode + " - " + bankName);
                                BankInfo2 bankInfo = new BankInfo2();
                                bankInfo.code = bankCode;
                                bankInfo.name = bankName;
                                bankList.add(bankInfo);
                            }

                            Log.e(tag, "NB BankList: " + bankList.size());
                        }
                    }

                    setupTabs(WalletTopupFragment.this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        return rootView;
    }


    /**
     * This and the lifecycle overrides below only call through to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
