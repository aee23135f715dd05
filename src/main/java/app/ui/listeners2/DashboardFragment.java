/*
 * Builds the home dashboard: it inflates the layout, fills the avatar, greeting and balance from
 * the locally stored user, shows a horizontal snapping banner carousel and a three-column grid of
 * quick actions, and wires click handlers that open activities or launch features through
 * ServiceLauncher. The grid only gets the actions that pass a RequestPayloads check, and its click
 * listener reads the same list by adapter position. Network calls go through ApiClient with a
 * bearer token read from PreferenceStore, and each reply is handed to a callback object that
 * receives this fragment. onResume requests the user's data again, keyed by mobile number, each
 * time the screen returns.
 */
package app.ui.listeners2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.AppConstants;
import app.common.core.adapter.BannerAdapter;
import app.common.core.adapter.QuickActionAdapter;
import app.api2.RequestPayloads;
import app.model.Complaint;
import app.model.LabelValue;
import app.db.LocalStore;
import app.common.core.entity.AvatarUser;
import app.model.B2BUser;
import app.data.remote.model.BannerItem;
import app.common.core.entity.QuickActionItem;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.ItemClickSupport;
import app.response.PreferenceStore;
import app.response.ServiceLauncher;
import app.response.SpaceItemDecoration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import in.lorvitor.app.activity.AddServiceScreen;
import in.lorvitor.app.activity.DTHRechargeDashboard;
import in.lorvitor.app.activity.EPanCardServiceScreen;
import in.lorvitor.app.activity.FingpayMicroATMDashboard;
import in.lorvitor.app.activity.ICICICashDepositDashboard;
import in.lorvitor.app.activity.InsuranceServiceScreen;
import in.lorvitor.app.activity.MobileRechargeDashboard;
import in.lorvitor.app.activity.WalletTopUpScreen;
import in.lorvitor.app.activity.WalletWithdrawScreen;
import in.lorvitor.app.ui.AvatarView;
import in.co.gurupay.R;

import app.ui.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Views and lists sit in public fields, and the response callbacks and image listeners created
 * below are given this fragment instance, so they can reach these fields directly.
 */
public class DashboardFragment extends BaseFragment {
    /**
     * Tag for the Log.e lines that print request URLs.
     */
    public String logTag = DashboardFragment.class.getSimpleName();
    /**
     * Assigned from getActivity() in onCreateView. onResume and the click handlers read it, and
     * the fragment lifecycle runs onCreateView before onResume, so it is set by then.
     */
    public Context context;

    public TextView nameText;
    public TextView balanceText;

    public RecyclerView advertisementList;
    public RecyclerView quickActionsList;

    public ImageView banner1ImageView;
    public ImageView banner1LogoView;

    public ImageView banner2ImageView;
    public ImageView banner2LogoView;

    public ArrayList<LabelValue> bannerItems = new ArrayList<>();

    public ArrayList<Complaint> serviceItems = new ArrayList<>();

    /**
     * The filtered quick action list. The grid adapter and the grid click listener both use this
     * same list, so a clicked position indexes straight into it. Elements are typed Object, but
     * only QuickActionItem instances are ever added, which is what makes the listener's casts
     * hold.
     */
    public ArrayList<Object> quickActionItems;

    public CardView walletTopUpCard;
    public CardView walletWithdrawCard;

    public Button bookNowBizPocketButton;
    public Button bookNowBizSmartButton;

    public DashboardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // Attaching it here as well would try to add it to the container twice.
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        context = getActivity();

        advertisementList = view.findViewById(R.id.rvAdvertisement);
        quickActionsList = view.findViewById(R.id.rvQuickActions);

        banner2LogoView = view.findViewById(R.id.imgBanner2Logo);
        banner2ImageView = view.findViewById(R.id.imgBanner2);

        banner1LogoView = view.findViewById(R.id.imgBanner1Logo);
        banner1ImageView = view.findViewById(R.id.imgBanner1);

        walletTopUpCard = view.findViewById(R.id.cvWalletTopUp);
        walletWithdrawCard = view.findViewById(R.id.cvWalletWithdraw);

        nameText = view.findViewById(R.id.tvName);
        balanceText = view.findViewById(R.id.tvBalance);
        TextView description = view.findViewById(R.id.tvDescription);

        bookNowBizPocketButton = view.findViewById(R.id.btnBookNowBizPocket);
        bookNowBizSmartButton = view.findViewById(R.id.btnBookNowBizSmart);
        Button bookNowDemoButton = view.findViewById(R.id.btnDemo);

        // getUser() is dereferenced without a check, so this screen expects a user to have been
        // saved before it opens.
        LocalStore localStore = new LocalStore(context);
        B2BUser user = localStore.getUser();

        AvatarUser avatarUser = new AvatarUser();
        // The avatar gets the full name, joined with one space: first name "A" and last name "B"
        // give "A B".
        avatarUser.name = user.firstName + " " + user.lastName;
        avatarUser.color = ContextCompat.getColor(getActivity(), R.color.colorSecondaryVariant);

        AvatarView avatarView = view.findViewById(R.id.avatar_view);
        avatarView.setUser(avatarUser);

        nameText.setText("hello " + user.firstName);
        // Double.toString prints the raw value with no currency formatting: 1500 shows as
        // "1500.0", and values of 10^7 or more switch to exponent form, so 12000000 shows as
        // "1.2E7".
        balanceText.setText(Double.toString(user.balance));

        // A PreferenceStore is constructed with the current activity before each group of its
        // static getters is read. The same pattern recurs throughout, so keep the construction
        // ahead of the reads.
        new PreferenceStore(getActivity());
        String userRandom = PreferenceStore.getUserRandom();

        try {
            new PreferenceStore(getActivity());

            // The advertisement request carries two headers: the bearer token and the user random
            // value read just above.
            HashMap headersMap = new HashMap<>();
            headersMap.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            headersMap.put("x-data-enc-cred", userRandom);

            HashMap<String, String> mParams = new HashMap<>();
            String mURL = AppConstants.advertisementUrl;
            Log.e(logTag, "mURL: " + mURL);

            // No parameters and an empty body string are sent. The reply goes to
            // AdvertisementResponseCallback, which gets this fragment. Any exception while
            // building or dispatching the request is printed and swallowed, so the rest of the
            // view still gets set up.
            ApiClient.request(getActivity(), mURL, 0, "", mParams, headersMap, new AdvertisementResponseCallback(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // After a fling, the snap helper settles the carousel so one banner comes to rest centered
        // instead of stopping partway between items.
        new LinearSnapHelper().attachToRecyclerView(advertisementList);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        advertisementList.setLayoutManager(layoutManager);
        // With no item animator, adapter updates redraw the banners at once instead of running
        // change animations.
        advertisementList.setItemAnimator(null);
        // The 8 dp spacing is converted to pixels before it is handed to the decoration.
        advertisementList.addItemDecoration(new SpaceItemDecoration(AppUtils.dipToPixelsSystem(8), 0));

        // Fixed banner list built locally. The add order below, not the variable numbering, sets
        // the display order: item2, item3, item1, item4.
        ArrayList<BannerItem> items = new ArrayList<>();
        BannerItem item1 = new BannerItem();
        item1.imageUrl = "https://storage.example/media/Logo/Static/1.jpg";

        BannerItem item2 = new BannerItem();
        item2.imageUrl = "https://storage.example/media/Logo/Static/2.jpg";

        BannerItem item3 = new BannerItem();
        item3.imageUrl = "https://storage.example/media/Logo/Static/3.jpg";

        BannerItem item4 = new BannerItem();
        item4.imageUrl = "https://storage.example/media/Logo/Static/4.jpg";

        items.add(item2);
        items.add(item3);
        items.add(item1);
        items.add(item4);

        BannerAdapter bannerAdapter = new BannerAdapter(context, items);
        advertisementList.setAdapter(bannerAdapter);

        // Banner taps reach a listener with an empty body, so tapping a banner has no effect.
        ItemClickSupport.get(advertisementList).listener = new ItemClickSupport.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
            }
        };

        // Fixed size tells RecyclerView that adapter content changes do not resize the grid, so it
        // can skip a full relayout for them.
        quickActionsList.setHasFixedSize(true);
        // Three columns: seven granted actions fill rows of 3, 3 and 1.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        quickActionsList.setLayoutManager(gridLayoutManager);
        UiHelper.setRecyclerCustomAnimator(quickActionsList);
        quickActionsList.addItemDecoration(new SpaceItemDecoration(4, 4));

        // Collects only the actions the user may use. The list built here becomes
        // quickActionItems.
        ArrayList<Object> menuItems = new ArrayList<>();

        // For each QuickActionItem, id selects the branch in the grid click listener, label is
        // shown and also used to tell items apart, iconRes is the drawable, and the two colors are
        // hex strings.
        QuickActionItem aepsFeature = new QuickActionItem();
        aepsFeature.id = 7;
        aepsFeature.label = "AEPS";
        aepsFeature.iconRes = R.drawable.ic_fingerprint;
        aepsFeature.color = "#FDA058";
        aepsFeature.backgroundColor = "#FFF1DD";

        QuickActionItem rechargeFeature = new QuickActionItem();
        rechargeFeature.id = 9;
        rechargeFeature.label = "Mobile";
        rechargeFeature.iconRes = R.drawable.ic_smartphone;
        rechargeFeature.color = "#B958FA";
        rechargeFeature.backgroundColor = "#F1DBFF";

        QuickActionItem DTHFeature = new QuickActionItem();
        DTHFeature.id = 11;
        DTHFeature.label = "DTH";
        DTHFeature.iconRes = R.drawable.ic_television;
        DTHFeature.color = "#628EF6";
        DTHFeature.backgroundColor = "#B7D0FF";

        QuickActionItem BBPSFeature = new QuickActionItem();
        BBPSFeature.id = 6;
        BBPSFeature.label = "BBPS";
        BBPSFeature.iconRes = R.drawable.ic_light_bulb;
        BBPSFeature.color = "#4CC2AF";
        BBPSFeature.backgroundColor = "#B5F2E8";

        QuickActionItem DMTFeature = new QuickActionItem();
        DMTFeature.id = 1;
        DMTFeature.label = "DMT";
        DMTFeature.iconRes = R.drawable.ic_transfer;
        DMTFeature.color = "#FC5859";
        DMTFeature.backgroundColor = "#FFE6E5";

        QuickActionItem addService = new QuickActionItem();
        addService.id = 16;
        addService.label = "Services";
        addService.iconRes = R.drawable.ic_add_service;
        addService.color = "#FFD700";
        addService.backgroundColor = "#FFFF8A";

        // This item and the next two share id 19. The click listener tells them apart by label,
        // compared without regard to case.
        QuickActionItem saleFeature = new QuickActionItem();
        saleFeature.id = 19;
        saleFeature.label = "SALE";
        saleFeature.iconRes = R.drawable.ic_credit_card;
        saleFeature.color = "#189AB4";
        saleFeature.backgroundColor = "#cbe9f3";

        QuickActionItem microATMFeature = new QuickActionItem();
        microATMFeature.id = 19;
        microATMFeature.label = "MATM";
        microATMFeature.iconRes = R.drawable.ic_pos;
        microATMFeature.color = "#ED4F70";
        microATMFeature.backgroundColor = "#ffcbd7";

        QuickActionItem mATMFeature = new QuickActionItem();
        mATMFeature.id = 19;
        mATMFeature.label = "M-ATM";
        mATMFeature.iconRes = R.drawable.ic_fingpay;
        mATMFeature.color = "#A4745A";
        mATMFeature.backgroundColor = "#c8ab9c";

        QuickActionItem ePANCardFeature = new QuickActionItem();
        ePANCardFeature.id = 24;
        ePANCardFeature.label = "PAN";
        ePANCardFeature.iconRes = R.drawable.ic_pan_card;
        ePANCardFeature.color = "#056995";
        ePANCardFeature.backgroundColor = "#a5d7ed";

        QuickActionItem microFDFeature = new QuickActionItem();
        microFDFeature.id = 25;
        microFDFeature.label = "Micro FD";
        microFDFeature.iconRes = R.drawable.ic_piggy_bank;
        microFDFeature.color = "#F07675";
        microFDFeature.backgroundColor = "#ffb8b5";

        QuickActionItem aadhaarPayFeature = new QuickActionItem();
        aadhaarPayFeature.id = 28;
        aadhaarPayFeature.label = "Aadhaar Pay";
        aadhaarPayFeature.iconRes = R.drawable.ic_fingerprint;
        aadhaarPayFeature.color = "#FDA058";
        aadhaarPayFeature.backgroundColor = "#FFF1DD";

        QuickActionItem cashDepositFeature = new QuickActionItem();
        cashDepositFeature.id = 29;
        cashDepositFeature.label = "Cash Deposit";
        cashDepositFeature.iconRes = R.drawable.ic_cash;
        cashDepositFeature.color = "#0E9347";
        cashDepositFeature.backgroundColor = "#89C763";

        QuickActionItem paymentAcceptanceFeature = new QuickActionItem();
        paymentAcceptanceFeature.id = 23;
        paymentAcceptanceFeature.label = "Payment Acceptance";
        paymentAcceptanceFeature.iconRes = R.drawable.ic_payment_acceptance;
        paymentAcceptanceFeature.color = "#9DB44E";
        paymentAcceptanceFeature.backgroundColor = "#D7ED7D";

        QuickActionItem amazonFeature = new QuickActionItem();
        amazonFeature.id = 33;
        amazonFeature.label = "Amazon Easy Store";
        amazonFeature.iconRes = R.drawable.ic_amazon_pay;
        amazonFeature.color = "#000000";
        amazonFeature.backgroundColor = "#FDA058";

        QuickActionItem payoutFeature = new QuickActionItem();
        payoutFeature.id = 30;
        payoutFeature.label = "Payout";
        payoutFeature.iconRes = R.drawable.ic_payout;
        payoutFeature.color = "#0E9347";
        payoutFeature.backgroundColor = "#89C763";

        QuickActionItem cashCollectionFeature = new QuickActionItem();
        cashCollectionFeature.id = 27;
        cashCollectionFeature.label = "Cash Collection";
        cashCollectionFeature.iconRes = R.drawable.ic_wallet;
        cashCollectionFeature.color = "#0E9347";
        cashCollectionFeature.backgroundColor = "#89C763";

        QuickActionItem savingAccountFeature = new QuickActionItem();
        savingAccountFeature.id = 26;
        savingAccountFeature.label = "Saving Account";
        savingAccountFeature.iconRes = R.drawable.ic_bank;
        savingAccountFeature.color = "#628EF6";
        savingAccountFeature.backgroundColor = "#B7D0FF";

        // Only show the actions the user has access to
        if (RequestPayloads.hasService(context, rechargeFeature.id)) menuItems.add(rechargeFeature);
        // The order of these checks is the order of cells in the grid. If every check passes,
        // Mobile comes first and Services last.
        if (RequestPayloads.hasService(context, DTHFeature.id)) menuItems.add(DTHFeature);
        if (RequestPayloads.hasService(context, BBPSFeature.id))
            menuItems.add(BBPSFeature);
        if (RequestPayloads.hasService(context, DMTFeature.id)) menuItems.add(DMTFeature);
        if (RequestPayloads.hasService(context, aepsFeature.id)) menuItems.add(aepsFeature);
        // These three items depend on an API provider name instead of their service id. The first
        // two check the same name, so they always appear or disappear together.
        if (RequestPayloads.hasApiProvider(context, "Mosambee")) menuItems.add(saleFeature);
        if (RequestPayloads.hasApiProvider(context, "Mosambee")) menuItems.add(microATMFeature);
        if (RequestPayloads.hasApiProvider(context, "Fingpay")) menuItems.add(mATMFeature);
        if (RequestPayloads.hasService(context, ePANCardFeature.id))
            menuItems.add(ePANCardFeature);
        if (RequestPayloads.hasService(context, microFDFeature.id))
            menuItems.add(microFDFeature);
        if (RequestPayloads.hasService(context, aadhaarPayFeature.id))
            menuItems.add(aadhaarPayFeature);
        if (RequestPayloads.hasService(context, cashDepositFeature.id))
            menuItems.add(cashDepositFeature);
        if (RequestPayloads.hasService(context, paymentAcceptanceFeature.id))
            menuItems.add(paymentAcceptanceFeature);
        if (RequestPayloads.hasService(context, amazonFeature.id))
            menuItems.add(amazonFeature);
        // Standard-out diagnostics. They call hasService again but do not change the menu.
        System.out.println("QuickActionMenu_haveServiceAccess_18:" + String.valueOf(RequestPayloads.hasService(context, amazonFeature.id)));

        System.out.println("QuickActionMenu_haveServiceAccess_2:" + String.valueOf(RequestPayloads.hasService(context, rechargeFeature.id)));
        if (RequestPayloads.hasService(context, payoutFeature.id)) menuItems.add(payoutFeature);
        if (RequestPayloads.hasService(context, cashCollectionFeature.id)) menuItems.add(cashCollectionFeature);
        if (RequestPayloads.hasService(context, savingAccountFeature.id)) menuItems.add(savingAccountFeature);
        // Added last, so when present the Services cell is always the final one in the grid.
        if (RequestPayloads.hasService(context, addService.id)) menuItems.add(addService);

        // The field is assigned before the adapter and the click listener are created, so both
        // work on this same list instance.
        quickActionItems = menuItems;
        QuickActionAdapter quickActionAdapter = new QuickActionAdapter(context, quickActionItems);
        quickActionsList.setAdapter(quickActionAdapter);

        for (int i = 0; i < quickActionItems.size(); i++)
        {
            System.out.println("QuickActionMenu:"+quickActionItems.get(i).getClass().getName());
            System.out.println("QuickActionMenu_Saving Account:"+quickActionItems.contains("Saving Account"));
        }

        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A message whose what is 0 opens feature code 1 with the stored token and
                // credential. Returning false tells Handler that the message was not fully
                // handled, so its own handleMessage runs as well.
                if (msg.what == 0) {
                    new PreferenceStore(getActivity());
                    ServiceLauncher.openFeature(getActivity(), 1, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                }
                return false;
            }
        };

        new Handler(callback);

        // Picks an action from the id of the item at the tapped position. ServiceLauncher gets
        // fixed codes per item: id 6 maps to 2, id 1 to 3, SALE to 4, MATM to 5, id 23 to 7, id 27
        // to 8, id 26 to 9, id 33 to 10 and id 30 to 11. The other ids open activities or send
        // requests.
        ItemClickSupport.get(quickActionsList).listener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {

                // Constructed before the branches, because several of them read the static token
                // and credential getters.
                new PreferenceStore(getActivity());

                // id 9 opens the mobile recharge screen, and id 11 below opens the DTH screen.
                // Neither passes any extras.
                if (((QuickActionItem) quickActionItems.get(position)).id == 9) {
                    Intent mobileRecharge = new Intent(getActivity(), MobileRechargeDashboard.class);
                    startActivity(mobileRecharge);
                } else if (((QuickActionItem) quickActionItems.get(position)).id == 11) {
                    Intent dthRecharge = new Intent(getActivity(), DTHRechargeDashboard.class);
                    startActivity(dthRecharge);
                } else if (((QuickActionItem) quickActionItems.get(position)).id == 6) {
                    ServiceLauncher.openFeature(getActivity(), 2, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                } else if (((QuickActionItem) quickActionItems.get(position)).id == 1) {
                    ServiceLauncher.openFeature(getActivity(), 3, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                } else if (((QuickActionItem) quickActionItems.get(position)).id == 7) {
                    // id 7 sends a request with only the bearer header. The reply goes to
                    // ChannelResponseListener together with this fragment and the PreferenceStore
                    // instance created here, and a failure is printed and swallowed.
                    try {
                        HashMap headersMap = new HashMap<>();
                        PreferenceStore store = new PreferenceStore(context);
                        headersMap.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

                        HashMap<String, String> mParams = new HashMap<>();
                        String mURL = AppConstants.baseUrl + "null";
                        Log.e(logTag, "mURL: " + mURL);

                        ApiClient.request(context, mURL, 0, "", mParams, headersMap, new ChannelResponseListener(DashboardFragment.this, store));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (((QuickActionItem) quickActionItems.get(position)).id == 19) {
                    // Case-insensitive match, so "sale" or "Sale" would also take this branch. An
                    // id-19 item whose label matches none of the three does nothing.
                    if (((QuickActionItem) quickActionItems.get(position)).label.compareToIgnoreCase("SALE") == 0) {
                        ServiceLauncher.openFeature(getActivity(), 4, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                    } else if (((QuickActionItem) quickActionItems.get(position)).label.compareToIgnoreCase("MATM") == 0) {
                        ServiceLauncher.openFeature(getActivity(), 5, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                    } else if (((QuickActionItem) quickActionItems.get(position)).label.compareToIgnoreCase("M-ATM") == 0) {
                        Intent FingpayMicroATMDashboard = new Intent(getActivity(), FingpayMicroATMDashboard.class);
                        startActivity(FingpayMicroATMDashboard);
                    }
                } else if (((QuickActionItem) quickActionItems.get(position)).id == 16) {
                    // id 16 opens AddServiceScreen with no extras. The book-now buttons below open
                    // the same screen with redirect extras.
                    Intent addServiceScreen = new Intent(getActivity(), AddServiceScreen.class);
                    startActivity(addServiceScreen);
                } else if (((QuickActionItem) quickActionItems.get(position)).id == 24) {
                    // id 24 opens EPanCardServiceScreen, and id 25 below opens
                    // InsuranceServiceScreen.
                    Intent EPanCardServiceScreen = new Intent(getActivity(), EPanCardServiceScreen.class);
                    startActivity(EPanCardServiceScreen);
                } else if (((QuickActionItem) quickActionItems.get(position)).id == 25) {
                    Intent InsuranceServiceScreen = new Intent(getActivity(), InsuranceServiceScreen.class);
                    startActivity(InsuranceServiceScreen);
                } else if (((QuickActionItem) quickActionItems.get(position)).id == 28) {
                    // id 28 sends the request to aepsKycUrl with only the bearer header.
                    // EkycCallback gets this fragment, a false flag and the store, and any
                    // exception while sending is printed.
                    try {
                        HashMap headersMap = new HashMap<>();
                        PreferenceStore store = new PreferenceStore(context);
                        headersMap.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

                        HashMap<String, String> mParams = new HashMap<>();
                        Log.e(logTag, "checkAepseKYC: ");
                        String mURL = AppConstants.aepsKycUrl;

                        ApiClient.request(context, mURL, 0, "", mParams, headersMap, new EkycCallback(DashboardFragment.this, false, store));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (((QuickActionItem) quickActionItems.get(position)).id == 29) {
                    // id 29 opens ICICICashDepositDashboard directly, without any request first.
                    Intent ICICICashDepositDashboard = new Intent(getActivity(), ICICICashDepositDashboard.class);
                    startActivity(ICICICashDepositDashboard);
                } else if (((QuickActionItem) quickActionItems.get(position)).id == 23) {
                    ServiceLauncher.openFeature(getActivity(), 7, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                } else if (((QuickActionItem) quickActionItems.get(position)).id == 27) {
                    ServiceLauncher.openFeature(getActivity(), 8, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                } else if (((QuickActionItem) quickActionItems.get(position)).id == 26) {
                    ServiceLauncher.openFeature(getActivity(), 9, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                } else if (((QuickActionItem) quickActionItems.get(position)).id == 33) {
                    ServiceLauncher.openFeature(getActivity(), 10, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                } else if (((QuickActionItem) quickActionItems.get(position)).id == 30) {
                    ServiceLauncher.openFeature(getActivity(), 11, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                }
            }
        };

        // Each wallet card opens its own screen and passes no extras.
        walletTopUpCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent walletTopUpScreen = new Intent(getActivity(), WalletTopUpScreen.class);
                startActivity(walletTopUpScreen);
            }
        });

        walletWithdrawCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent walletWithdrawScreen = new Intent(getActivity(), WalletWithdrawScreen.class);
                startActivity(walletWithdrawScreen);
            }
        });

        // Both book-now buttons open AddServiceScreen with the same extras: isRedirect set to true
        // and NavPos set to 1.
        bookNowBizPocketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addServiceScreen = new Intent(getActivity(), AddServiceScreen.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isRedirect", true);
                bundle.putInt("NavPos", 1);
                addServiceScreen.putExtras(bundle);
                startActivity(addServiceScreen);
            }
        });

        bookNowBizSmartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addServiceScreen = new Intent(getActivity(), AddServiceScreen.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isRedirect", true);
                bundle.putInt("NavPos", 1);
                addServiceScreen.putExtras(bundle);
                startActivity(addServiceScreen);
            }
        });

        // Each image URL goes through AppConstants.resolveUrl before Glide loads it, fades in with
        // a cross-fade, and reports load events to an ImageLoadListener2 that holds this fragment.
        // Glide.with(context) ties each load to the host activity's lifecycle. Both logo views
        // load the same source.
        Glide.with(context).asDrawable().load(AppConstants.resolveUrl("http://203.0.113.10/api/productimages/MPOSDevice.png")).transition(DrawableTransitionOptions.withCrossFade())
                .listener(new ImageLoadListener2(this)).into(banner2ImageView);

        Glide.with(context).asDrawable().load(AppConstants.resolveUrl("http://203.0.113.10/api/productimages/AEPSLogo.png")).transition(DrawableTransitionOptions.withCrossFade())
                .listener(new ImageLoadListener2(this)).into(banner2LogoView);

        Glide.with(context).asDrawable().load(AppConstants.resolveUrl("https://storage.example/media/Logo/Static/Mosambi%20Device.jpg")).transition(DrawableTransitionOptions.withCrossFade())
                .listener(new ImageLoadListener2(this)).into(banner1ImageView);

        Glide.with(context).asDrawable().load(AppConstants.resolveUrl("http://203.0.113.10/api/productimages/AEPSLogo.png")).transition(DrawableTransitionOptions.withCrossFade())
                .listener(new ImageLoadListener2(this)).into(banner1LogoView);

        // The fully wired view is returned for the fragment manager to attach.
        return view;
    }

    /**
     * Runs on every resume, including the first one after onCreateView, so the user's data is
     * requested again each time the screen comes back into view.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            LocalStore localStore = new LocalStore(context);
            B2BUser user = localStore.getUser();

            // Spaces in the stored mobile number become %20 so the number can go into the URL
            // path: "98 765" becomes "98%20765". No other characters are encoded. A missing user
            // or mobile throws here, and the catch below then skips the request.
            String mUsername = user.mobile.replace(" ", "%20");

            HashMap headers = new HashMap<>();
            new PreferenceStore(context);
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

            HashMap<String, String> params = new HashMap<>();
            // The URL is the base URL with the encoded mobile number appended. Only the bearer
            // header is sent, and there are no parameters.
            String mURL = AppConstants.baseUrl + mUsername;

            // The reply goes to UserRefreshResponseCallback, which gets this fragment. Any
            // exception is printed and the resume carries on.
            ApiClient.request(context, mURL, 0, "", params, headers, new UserRefreshResponseCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
