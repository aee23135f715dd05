/*
 * Builds the app's side navigation menu. onCreateView inflates the drawer layout, fills menuItems
 * with MenuItem2 entries in display order, binds them to a MenuAdapter in a vertical RecyclerView
 * and shows the installed version name. RecyclerTouchListener feeds touches through a
 * GestureDetector and reports the tapped row to an ItemClickListener. The click handler wraps the
 * chosen item in a DashboardMenuRunnable, stores it on the hosting DashboardScreen and on its
 * drawer toggle, then closes the drawer, so the action is left pending rather than run on the tap.
 * callbacks, drawerLayout and drawerView must be set before any row is tapped.
 */
package in.lorvitor.app.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.DashboardMenuRunnable;
import in.lorvitor.app.fragment.MenuAdapter;
import app.model.MenuItem2;

import app.api2.RequestPayloads;
import in.lorvitor.app.activity.DashboardScreen;
import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment {

    public static String TAG = NavigationDrawerFragment.class.getSimpleName();

    public androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public View drawerView;
    public TextView versionText;
    public Context context;

    public RecyclerView recyclerView;
    public MenuAdapter adapter;
    /**
     * Host screen. onClick casts it to DashboardScreen, so it must refer to one.
     */
    public DrawerCallbacks callbacks;
    public Handler handler;
    public Runnable pendingAction;
    /**
     * Set to true by a row tap; nothing in this class resets it.
     */
    public boolean itemSelected = false;
    /**
     * Rows shown by the adapter, in the order they are added below; positions reported by the
     * touch listener index into this list.
     */
    public List<MenuItem2> menuItems = new ArrayList<>();

    public interface DrawerCallbacks {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        context = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.drawerList);
        versionText = (TextView) view.findViewById(R.id.tvAppVersion);
        handler = new Handler();

        // Cleared first because the list field outlives the view, and onCreateView can run again
        // for the same fragment when its view is recreated; without this, the rows would be
        // duplicated.
        menuItems.clear();
        RequestPayloads.hasService(context, 1);
        RequestPayloads.hasService(context, 6);
        RequestPayloads.hasService(context, 9);
        RequestPayloads.hasService(context, 11);
        RequestPayloads.hasService(context, 7);

        // Add Service is the only entry whose visibility depends on data: it starts hidden and is
        // shown only if hasService reports service 16 for this context.
        MenuItem2 menuItemAddService = new MenuItem2();
        menuItemAddService.id = 16;
        menuItemAddService.title = "Add Service";
        menuItemAddService.visible = false;
        menuItemAddService.iconRes = R.drawable.ic_add_service;

        if (RequestPayloads.hasService(context, menuItemAddService.id)) {
            menuItemAddService.visible = true;
        }

        // The ids are not list positions; for example, Logout has id 921 but sits last in the
        // list.
        MenuItem2 menuItemTransactionLedger = new MenuItem2();
        menuItemTransactionLedger.id = 0;
        menuItemTransactionLedger.title = "Ledger";
        menuItemTransactionLedger.iconRes = R.drawable.ic_reports;
        menuItemTransactionLedger.visible = true;

        MenuItem2 menuItemHelpCenter = new MenuItem2();
        menuItemHelpCenter.id = 100;
        menuItemHelpCenter.title = "Help Center";
        menuItemHelpCenter.iconRes = R.drawable.ic_help_center;
        menuItemHelpCenter.visible = true;

        MenuItem2 menuItemOperatorDealSheet = new MenuItem2();
        menuItemOperatorDealSheet.id = 922;
        menuItemOperatorDealSheet.title = "Deal Sheet";
        menuItemOperatorDealSheet.iconRes = R.drawable.ic_user_dealsheet;
        menuItemOperatorDealSheet.visible = true;

        MenuItem2 menuItemDownload = new MenuItem2();
        menuItemDownload.id = 101;
        menuItemDownload.title = "Downloads";
        menuItemDownload.iconRes = R.drawable.ic_download;
        menuItemDownload.visible = true;

        MenuItem2 menuItemWalletTransfer = new MenuItem2();
        menuItemWalletTransfer.id = 102;
        menuItemWalletTransfer.title = "Wallet Transfer";
        menuItemWalletTransfer.iconRes = R.drawable.ic_payment_acceptance;
        menuItemWalletTransfer.visible = true;

        MenuItem2 menuItemWithdrawRequest = new MenuItem2();
        menuItemWithdrawRequest.id = 103;
        menuItemWithdrawRequest.title = "Withdraw Request";
        menuItemWithdrawRequest.iconRes = R.drawable.ic_withdraw_request;
        menuItemWithdrawRequest.visible = true;

        MenuItem2 menuItemProfile = new MenuItem2();
        menuItemProfile.id = 104;
        menuItemProfile.title = "Profile";
        menuItemProfile.iconRes = R.drawable.ic_profile;
        menuItemProfile.visible = true;

        MenuItem2 menuResetPassword = new MenuItem2();
        menuResetPassword.id = 105;
        menuResetPassword.title = "Reset Password";
        menuResetPassword.iconRes = R.drawable.ic_password;
        menuResetPassword.visible = true;

        MenuItem2 menuItemResetPin = new MenuItem2();
        menuItemResetPin.id = 106;
        menuItemResetPin.title = "Reset Pin";
        menuItemResetPin.iconRes = R.drawable.ic_login_pin;
        menuItemResetPin.visible = true;


        MenuItem2 menuItemKhata = new MenuItem2();
        menuItemKhata.id = 201;
        menuItemKhata.title = "Khata";
        menuItemKhata.iconRes = R.drawable.ic_reports;
        menuItemKhata.visible = true;

        MenuItem2 menuItemRootCheck = new MenuItem2();
        menuItemRootCheck.id = 5000;
        menuItemRootCheck.title = "Rooted Device";
        menuItemRootCheck.iconRes = R.drawable.ic_warning;
        menuItemRootCheck.visible = true;

        MenuItem2 menuItemLogout = new MenuItem2();
        menuItemLogout.id = 921;
        menuItemLogout.title = "Logout";
        menuItemLogout.iconRes = R.drawable.ic_logout;
        menuItemLogout.visible = true;

        // The add order below is the display order: Profile, Reset Password, Reset Pin, Add
        // Service when present, Ledger, Help Center, Deal Sheet, Downloads, Wallet Transfer,
        // Withdraw Request, Khata, Rooted Device, Logout. With Add Service hidden the list has 12
        // rows and Ledger moves from position 4 to 3.
        if (menuItemProfile.visible)
            menuItems.add(menuItemProfile);

        if (menuResetPassword.visible)
            menuItems.add(menuResetPassword);

        if (menuItemResetPin.visible)
            menuItems.add(menuItemResetPin);

        if (menuItemAddService.visible)
            menuItems.add(menuItemAddService);

        if (menuItemTransactionLedger.visible)
            menuItems.add(menuItemTransactionLedger);

        if (menuItemHelpCenter.visible) {
            menuItems.add(menuItemHelpCenter);
        }

        if (menuItemOperatorDealSheet.visible)
            menuItems.add(menuItemOperatorDealSheet);

        if (menuItemDownload.visible)
            menuItems.add(menuItemDownload);

        if (menuItemWalletTransfer.visible)
            menuItems.add(menuItemWalletTransfer);

        if (menuItemWithdrawRequest.visible)
            menuItems.add(menuItemWithdrawRequest);

        if (menuItemKhata.visible)
            menuItems.add(menuItemKhata);

        if (menuItemRootCheck.visible)
            menuItems.add(menuItemRootCheck);

        if (menuItemLogout.visible)
            menuItems.add(menuItemLogout);

        // The adapter gets this same list object, so the positions reported by the touch listener
        // match menuItems indexes.
        adapter = new MenuAdapter(getActivity(), menuItems);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                itemSelected = true;
                // position is the adapter position passed in by RecyclerTouchListener.
                MenuItem2 item = menuItems.get(position);
                DashboardScreen screen = (DashboardScreen) callbacks;
                DashboardMenuRunnable action = new DashboardMenuRunnable(screen, item);
                // The action is stored on the screen and on its drawer toggle instead of being run
                // now, and the drawer close is animated.
                screen.pendingMenuAction = action;
                screen.drawerToggle.pendingRunnable = action;
                drawerLayout.closeDrawer(drawerView, true);
            }

            @Override
            public void onLongClick(View view, int position) {
            }

        }));

        try {
            // Reads the installed package's versionName; if the lookup fails, the label keeps its
            // text from the layout.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = packageInfo.versionName;
            versionText.setText("Version : " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Turns raw RecyclerView touches into row taps and long presses through a GestureDetector,
     * without consuming the events.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        public GestureDetector gestureDetector;
        public ItemClickListener listener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, ItemClickListener listener) {

            this.listener = listener;

            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent return true for the
                    // finger-up event of a single tap, which is the signal onInterceptTouchEvent
                    // uses to fire onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are reported from the detector callback itself, using the row
                    // found under the press point.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                        // Passes -1 when no holder is found; getAdapterPosition also returns -1
                        // (RecyclerView.NO_POSITION) for a row without a bound position.
                        listener.onLongClick(child, holder != null ? holder.getAdapterPosition() : -1);
                    }
                }
            });
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Because of short-circuit evaluation, the detector sees an event only when it lands
            // on a row and a listener is set; events over empty space skip it.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
                listener.onClick(child, holder != null ? holder.getAdapterPosition() : -1);
            }
            // Returning false leaves the event with the RecyclerView, so scrolling and row views
            // still get touches; for the same reason onTouchEvent below is never called for this
            // listener.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }
    }


    public interface ItemClickListener {
        /**
         * position is an adapter position, or -1 when none is known.
         */
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }


    @Override
    public void onResume() {
        // Nothing is rebuilt on resume; the menu is built only when the view is created.
        super.onResume();
    }


}
