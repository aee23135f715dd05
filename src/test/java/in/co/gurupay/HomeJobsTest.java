package in.co.gurupay;

import static in.co.gurupay.StubBackendRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.widget.TextView;


import app.db.LocalStore;
import app.ui.listeners2.BusinessDetailFragment;
import app.ui.listeners2.ComboProductFragment;
import app.ui.listeners2.EmailChangeScreen;
import app.ui.listeners2.ServiceDetailsFragment;
import app.common.core.entity.QuickActionItem;
import in.lorvitor.app.activity.AllServiceScreen;
import in.lorvitor.app.activity.BankDetailFragment;
import in.lorvitor.app.activity.CashCollectionDashboardActivity;
import in.lorvitor.app.activity.ProductFragment;
import in.lorvitor.app.activity.LoginScreen;
import in.lorvitor.app.activity.MobileRechargeDashboard;
import in.lorvitor.app.activity.NotificationListFragment;
import in.lorvitor.app.activity.NotificationScreen;
import app.model.B2BUser;
import app.response.PreferenceStore;
import app.ui.listeners2.DashboardFragment;
import in.lorvitor.app.activity.AddServiceScreen;
import in.lorvitor.app.activity.DashboardScreen;
import in.lorvitor.app.activity.ProfileDashboardActivity;
import in.lorvitor.app.activity.SetPinScreen;
import in.lorvitor.app.activity.SplashScreen;
import in.lorvitor.app.activity.VerifyPinScreen;
import stub.backend.PlayUpdateStandIn;

/** Home, services and profile jobs (jobs.md 16-21, 95-97). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    /** What the installed app's FirebaseInitProvider does at process start (Robolectric runs no providers). */
    @Before
    public void startFirebase() {
        FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext());
        PlayUpdateStandIn.manager = null;
    }

    /** The activity the given one started next (asserting its class), built and set up; permission requests are passed over. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        return started(from, type).get();
    }

    /** As next, with the controller of the screen, to turn the device. */
    static <T extends Activity> org.robolectric.android.controller.ActivityController<T> started(Activity from, Class<T> type) throws InterruptedException {
        Intent[] seen = new Intent[1];
        StubBackendRule.idleUntil(() -> {
            while ((seen[0] = shadowOf(from).peekNextStartedActivity()) != null && seen[0].getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return seen[0] != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * The state a login of the seeded retailer leaves (LoginKycResponseListener saves the user,
     * LoginResponseCallback the token and password), the PIN set on SetPinScreen, then the app started again:
     * SplashScreen -> VerifyPinScreen (the PIN typed) -> DashboardScreen.
     */
    DashboardScreen dashboard() throws Exception {
        return dashboard(rule);
    }

    /** The same, for other job classes: the dashboard as the seeded retailer reaches it after login and PIN. */
    static DashboardScreen dashboard(StubBackendRule rule) throws Exception {
        FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext());
        JsonObject u = rule.server.store.user("9000000001");
        B2BUser user = new B2BUser();
        user.userId = u.get("user_id").getAsString();
        user.firstName = u.get("first_name").getAsString();
        user.lastName = u.get("last_name").getAsString();
        user.mobile = u.get("mobile").getAsString();
        user.email = u.get("email").getAsString();
        user.balance = u.get("balance").getAsDouble();
        user.compCode = u.get("comp_code").getAsString();
        user.address = u.get("address").getAsString();
        user.pinCode = u.get("pincode").getAsString();
        user.city = u.get("city").getAsString();
        user.state = u.get("state").getAsString();
        user.businessName = u.get("business_name").getAsString();
        user.businessPan = u.get("business_pan").getAsString();
        user.businessAddress = u.get("business_address").getAsString();
        user.gstNo = u.get("gst_number").getAsString();
        user.latitude = u.get("latitude").getAsString();
        user.longitude = u.get("longitude").getAsString();
        LocalStore local = new LocalStore(ApplicationProvider.getApplicationContext());
        local.saveUser(user);
        new PreferenceStore(ApplicationProvider.getApplicationContext());
        PreferenceStore.setUserToken(rule.server.store.issueToken(u));
        PreferenceStore.editor.putString("user_secret", u.get("password").getAsString()).commit();

        SetPinScreen setPin = Robolectric.buildActivity(SetPinScreen.class).setup().get();
        setPin.pinInput.setText("246810");
        setPin.confirmPinInput.setText("246810");
        tap(setPin.submitButton);
        next(setPin, VerifyPinScreen.class);

        // The app started again: the splash screen caches the profile's services and the status (the tiles) and asks for the PIN.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        StubBackendRule.idleUntil(() -> local.getCachedRawData(30) != null && local.getCachedRawData(31) != null);
        idle(3000);
        VerifyPinScreen unlock = next(splash, VerifyPinScreen.class);
        unlock.pinInput.setText("246810");
        DashboardScreen dash = next(unlock, DashboardScreen.class);
        idle(500);
        return dash;
    }

    static DashboardFragment home(DashboardScreen dash) {
        return (DashboardFragment) dash.getSupportFragmentManager().findFragmentByTag(DashboardScreen.TAG);
    }

    /** The dashboard the seeded retailer reaches (dashboard), the tile of that label tapped: the screen it opens. */
    static <T extends Activity> T fromTile(StubBackendRule rule, String label, Class<T> screen) throws Exception {
        return fromDashboard(rule, dash -> tapTile(dash, label), screen);
    }

    /** The same for the drawer item of that title. */
    static <T extends Activity> T fromMenu(StubBackendRule rule, String title, Class<T> screen) throws Exception {
        return fromDashboard(rule, dash -> openMenu(dash, title), screen);
    }

    interface Entry { void accept(DashboardScreen dash) throws Exception; }

    private static <T extends Activity> T fromDashboard(StubBackendRule rule, Entry entry,
            Class<T> screen) throws Exception {
        DashboardScreen dash = dashboard(rule);
        entry.accept(dash);
        T opened = next(dash, screen);
        idle(300);
        return opened;
    }

    /** Taps the dashboard's tile of that label, once the dashboard lists it (the tiles come with the profile and status answers). */
    static void tapTile(DashboardScreen dash, String label) throws InterruptedException {
        DashboardFragment home = home(dash);
        StubBackendRule.idleUntil(() -> tile(home, label) >= 0);
        assertTrue("no tile " + label, tile(home, label) >= 0);
        tapRow(home.quickActionsList, tile(home, label));
    }

    /** The position of the dashboard's tile of that label, -1 while the dashboard does not list it. */
    static int tile(DashboardFragment home, String label) {
        for (int i = 0; home.quickActionItems != null && i < home.quickActionItems.size(); i++) {
            if (((QuickActionItem) home.quickActionItems.get(i)).label.equals(label)) return i;
        }
        return -1;
    }

    /**
     * Scrolls the list to its row at the given position, as the user does, and taps it with a touch on the window where
     * the screen laid it out: a list the screen gives no height, a row it does not show, or a view laid over it fails.
     */
    static void tapRow(RecyclerView list, int position) {
        tap(shownRow(list, position));
    }

    /** The list scrolled to its row at the given position, as the user does: the row as the screen laid it out, once it shows it. */
    static View shownRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        try {
            StubBackendRule.idleUntil(() -> {
                idle(16);
                return list.isShown() && list.getHeight() > 0 && list.findViewHolderForAdapterPosition(position) != null;
            });
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertTrue("list has no height on screen", list.getWidth() > 0 && list.getHeight() > 0);
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", shown);
        return shown.itemView;
    }

    /** Scrolls the list to its row at the given position and taps it where the screen laid it out; the list clicks the row once its press shows. */
    static void tapItem(android.widget.ListView list, int position) {
        list.setSelection(position);
        try {
            StubBackendRule.idleUntil(() -> {
                StubBackendRule.idle(16);
                return list.getChildAt(position - list.getFirstVisiblePosition()) != null;
            });
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertNotNull("row " + position + " not shown", list.getChildAt(position - list.getFirstVisiblePosition()));
        HomeJobsTest.tap(list.getChildAt(position - list.getFirstVisiblePosition()));
        StubBackendRule.idle(android.view.ViewConfiguration.getPressedStateDuration());
    }

    /** Presses the keyboard's action key on the field: the action its imeOptions give it (the search key where it asks for one). */
    static void pressImeAction(TextView field) {
        field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
    }

    /**
     * Taps the view where the screen laid it out, as the user does: its scrolling screen brought to it, then a touch
     * on the window at the middle of what shows of it; a view with no size on screen fails.
     */
    static void tap(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle(16);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        int below = at[1] + view.getHeight() - window.getHeight();
        if (below > 0) {
            // Still below the window's edge (a bottom sheet at its peek height): the user drags it up by the bottom of the window first.
            float x = at[0] + view.getWidth() / 2f, y = window.getHeight() - 5;
            long t = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++) {
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * step, MotionEvent.ACTION_MOVE, x, y - (below + 40) * step / 10f, 0));
                idle(16);
            }
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - below - 40, 0));
            idle(500);
        }
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("view has no size on screen: " + view + " at " + java.util.Arrays.toString(at) + " shown " + view.isShown(), view.isShown() && view.getGlobalVisibleRect(shown) && !shown.isEmpty());
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        idle(100);
    }

    // Job 16: the dashboard shows the balance the server holds now, the granted tiles and the drawer; tiles and a menu item open their screens
    // (the Cash Collection tile: job 69's start).
    @Test
    public void job16_dashboardShowsBalanceTilesAndMenu() throws Exception {
        rule.server.store.user("9000000001").addProperty("balance", 7250.5);
        DashboardScreen dash = dashboard();
        DashboardFragment home = home(dash);
        StubBackendRule.idleUntil(() -> home.balanceText.getText().toString().equals("7250.5"));
        assertEquals("7250.5", home.balanceText.getText().toString());
        assertEquals("hello Asha", home.nameText.getText().toString());
        assertEquals(18, home.quickActionItems.size());

        tapRow(home.quickActionsList, home.quickActionItems.size() - 1);
        next(dash, AddServiceScreen.class);
        tapTile(dash, "Cash Collection");
        next(dash, CashCollectionDashboardActivity.class);

        openMenu(dash, "Profile");
        next(dash, ProfileDashboardActivity.class);
        openMenu(dash, "Add Service");
        next(dash, AddServiceScreen.class);
    }

    /** Opens the drawer with the toolbar's menu icon and taps the item of that title; the drawer runs it once closed. */
    static void openMenu(DashboardScreen dash, String title) {
        tap(dash.menuIcon);
        drawFrames(dash.getWindow().getDecorView());
        assertTrue(dash.drawerLayout.isDrawerOpen(dash.navigationDrawerView));
        int position = 0;
        while (!dash.navigationDrawerFragment.menuItems.get(position).title.equals(title)) position++;
        tapRow(dash.navigationDrawerFragment.recyclerView, position);
        drawFrames(dash.getWindow().getDecorView());
        assertTrue(!dash.drawerLayout.isDrawerOpen(dash.navigationDrawerView));
    }

    /** Draws the window for a second of frames, as the screen would: the drawer slides a step on each drawn frame. */
    static void drawFrames(View view) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            idle(16);
            view.draw(canvas);
        }
    }

    /** The dashboard's Profile menu item, and the page of the profile's tab at index. */
    ProfileDashboardActivity profile() throws Exception {
        DashboardScreen dash = dashboard();
        openMenu(dash, "Profile");
        ProfileDashboardActivity profile = next(dash, ProfileDashboardActivity.class);
        idle(500);
        return profile;
    }

    /** Types the text into the field, then waits while the screen scrolls the field's cursor into view, as the user's next tap does. */
    private static void type(TextView field, String text) {
        field.setText(text);
        idle(300);
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(in.co.gurupay.R.id.tvDialogDesc)).getText().toString();
    }

    // Job 17: the bell's badge counts the unread notifications; tapping it lists them on their tabs.
    @Test
    public void job17_notificationsBadgeAndList() throws Exception {
        JsonObject mine = new JsonObject();
        mine.addProperty("notification_message_id", 9);
        mine.addProperty("title", "Payout settled");
        mine.addProperty("short_description", "Rs 500 settled");
        mine.addProperty("notification_read_status", false);
        mine.addProperty("is_promotional", false);
        mine.addProperty("inserted_on", "2026-12-12 11:00:00");
        mine.addProperty("user_mobile", "9000000001");
        rule.server.store.add("notifications", mine);

        DashboardScreen dash = dashboard();
        StubBackendRule.idleUntil(() -> dash.notificationList.size() == 3);
        View bell = dash.optionsMenu.findItem(in.co.gurupay.R.id.action_notification).getActionView();
        assertEquals("3", ((TextView) bell.findViewById(in.co.gurupay.R.id.tvNotificationCount)).getText().toString());

        tap(bell.findViewById(in.co.gurupay.R.id.ivNotifications));
        NotificationScreen list = next(dash, NotificationScreen.class);
        idle(500);
        NotificationListFragment informational = (NotificationListFragment) list.pagerAdapter.fragments.get(1);
        assertEquals(2, informational.notifications.size());
        assertEquals("Payout settled", informational.notifications.get(0).title);
        assertEquals(1, ((NotificationListFragment) list.pagerAdapter.fragments.get(0)).notifications.size());
    }

    // Job 18: on start the dashboard asks Play for an update; an available one starts the immediate update flow.
    @Test
    public void job18_availableUpdateStartsImmediateFlow() throws Exception {
        PlayUpdateStandIn.create(ApplicationProvider.getApplicationContext());
        PlayUpdateStandIn.manager.setUpdateAvailable(200);
        dashboard();
        StubBackendRule.idleUntil(() -> PlayUpdateStandIn.manager.isImmediateFlowVisible());
        assertTrue(PlayUpdateStandIn.manager.isImmediateFlowVisible());
    }

    // Job 18 (no update): nothing is started.
    @Test
    public void job18_noUpdateStartsNothing() throws Exception {
        dashboard();
        assertTrue(!PlayUpdateStandIn.manager.isImmediateFlowVisible() && !PlayUpdateStandIn.manager.isConfirmationDialogVisible());
    }

    // Job 19: the drawer's rooted-device check (menu action 5000) tells a test-keys build from a release one.
    @Test
    public void job19_rootedDeviceCheck() throws Exception {
        DashboardScreen dash = dashboard();
        ShadowBuild.setTags("release-keys");
        openMenu(dash, "Rooted Device");
        idle(100);
        assertEquals("Device is not Rooted", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        ShadowBuild.setTags("test-keys");
        openMenu(dash, "Rooted Device");
        idle(100);
        assertEquals("Device is Rooted", dialogMessage());
    }

    // Job 20: all services: the list's tiles open their screens (Mobile -> recharge, Services -> add service).
    @Test
    public void job20_allServicesOpenTheirScreens() throws Exception {
        dashboard();
        AllServiceScreen all = Robolectric.buildActivity(AllServiceScreen.class).setup().get();
        RecyclerView list = all.findViewById(in.co.gurupay.R.id.rvQuickActions);
        tapRow(list, 0);
        next(all, MobileRechargeDashboard.class);
        tapRow(list, 5);
        next(all, AddServiceScreen.class);
    }

    // Job 21: Services tile -> Combo Product tab -> Buy now -> pay by amount -> delivery address -> Buy Now: paid from the wallet;
    // then the Product tab's physical product the same way, sent with the delivery address.
    @Test
    public void job21_buyComboProduct() throws Exception {
        DashboardScreen dash = dashboard();
        DashboardFragment home = home(dash);
        tapRow(home.quickActionsList, home.quickActionItems.size() - 1);
        AddServiceScreen add = next(dash, AddServiceScreen.class);
        tap(add.tabLayout.getTabAt(2).view);
        idle(1000);
        ComboProductFragment combos = (ComboProductFragment) add.adapter.fragmentList.get(2);
        StubBackendRule.idleUntil(() -> !combos.products.isEmpty());
        tap(shownRow(combos.recyclerView, 0).findViewById(in.co.gurupay.R.id.btnComboBuyNow));
        idle(500);
        ServiceDetailsFragment sheet = (ServiceDetailsFragment) combos.getChildFragmentManager()
                .findFragmentByTag(ServiceDetailsFragment.class.getSimpleName());
        tap(sheet.buyAmountButton);
        idle(1000);
        tap(sheet.buyNowButton);
        StubBackendRule.idleUntil(() -> rule.server.store.list("purchases").size() > 0
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(in.co.gurupay.R.id.tvDialogDesc) != null);
        assertEquals(5000 - 2399.0, rule.server.store.user("9000000001").get("balance").getAsDouble(), 0.001);
        assertEquals("Purchase successful", dialogText(ShadowDialog.getLatestDialog()));

        tap(add.tabLayout.getTabAt(1).view);
        idle(1000);
        ProductFragment products = (ProductFragment) add.adapter.fragmentList.get(1);
        StubBackendRule.idleUntil(() -> !products.rows.isEmpty());
        assertEquals("QR standee", products.rows.get(0).title);
        tapRow(products.recyclerView, 0);
        ServiceDetailsFragment product = (ServiceDetailsFragment) products.getChildFragmentManager()
                .findFragmentByTag(ServiceDetailsFragment.class.getSimpleName());
        tap(product.buyAmountButton);
        idle(1000);
        android.widget.EditText address = product.buyNowButton.getRootView().findViewById(in.co.gurupay.R.id.etAddress);
        address.setText("");
        tap(product.buyNowButton);
        // The error shows on the address box itself, the one the user types in.
        assertEquals("Please enter delivery address", ((com.google.android.material.textfield.TextInputLayout) address.getParent().getParent()).getError().toString());
        tap(address);
        address.setText("12 MG Road");
        idle(5000);
        tap(product.buyNowButton);
        StubBackendRule.idleUntil(() -> rule.server.store.list("purchases").size() == 2);
        JsonObject bought = rule.server.store.list("purchases").get(1).getAsJsonObject();
        assertEquals("1", bought.get("product_id").getAsString());
        assertEquals("12 MG Road", bought.get("delivery_address").getAsString());
        assertEquals(5000 - 2399.0 - 99.0, rule.server.store.user("9000000001").get("balance").getAsDouble(), 0.001);
    }

    // Job 95: Profile -> Business Details -> edit GST -> save, then the PAN the same way: the server keeps both; a logo picked
    // from the gallery and cropped is uploaded and recorded; the Bank Details tab shows the retailer's bank account the server holds.
    @Test
    public void job95_updateBusinessGstAndPanSeeBank() throws Exception {
        ProfileDashboardActivity profile = profile();
        tap(profile.tabLayout.getTabAt(1).view);
        idle(1000);
        BusinessDetailFragment business = (BusinessDetailFragment) profile.pagerAdapter.fragments.get(1);
        assertEquals("Asha Telecom", business.businessName.getText().toString());
        tap(business.editGstButton);
        type(business.gstNo, "27ABCPR1234K2Z4");
        tap(business.saveGstButton);
        StubBackendRule.idleUntil(() -> "27ABCPR1234K2Z4".equals(rule.server.store.user("9000000001").get("gst_number").getAsString())
                && ShadowDialog.getLatestDialog() != null);
        assertEquals("27ABCPR1234K2Z4", rule.server.store.user("9000000001").get("gst_number").getAsString());
        assertEquals("GST number updated", dialogText(ShadowDialog.getLatestDialog()));

        tap(business.editPanButton);
        type(business.businessPan, "ABCPR5678K");
        tap(business.savePanButton);
        StubBackendRule.idleUntil(() -> "ABCPR5678K".equals(rule.server.store.user("9000000001").get("business_pan").getAsString())
                && "PAN number updated".equals(dialogText(ShadowDialog.getLatestDialog())));
        assertEquals("PAN number updated", dialogText(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        tap(business.logoImage);
        SupportJobsTest.chooseGallery();
        SupportJobsTest.pickAndCrop(profile, SupportJobsTest.photo("logo.png", 200, 100));
        tap(business.uploadLogoButton);
        assertEquals("Success: Document saved", StubBackendRule.dialogText());
        assertNotNull(rule.server.store.find("user_documents", "document_type_id", "logo"));

        BankDetailFragment bank = (BankDetailFragment) profile.pagerAdapter.fragments.get(2);
        tap(profile.tabLayout.getTabAt(2).view);
        StubBackendRule.idleUntil(() -> bank.accountNumberText != null && !bank.accountNumberText.getText().toString().isEmpty());
        assertEquals("11223344556", bank.accountNumberText.getText().toString());
        assertEquals("SBIN0000001", bank.ifscText.getText().toString());
    }

    // Job 96: Profile -> new e-mail -> OTP sent to the current address -> verify: e-mail changed, back to login.
    @Test
    public void job96_changeEmailWithOtp() throws Exception {
        ProfileDashboardActivity profile = profile();
        EmailChangeScreen personal = (EmailChangeScreen) profile.pagerAdapter.fragments.get(0);
        EmailChangeScreen.newEmailField.setText("asha.rao@shop.example");
        tap(EmailChangeScreen.submitButton);
        StubBackendRule.idleUntil(() -> personal.verifyDialog.isAdded() && rule.server.store.otpFor("asha@shop.example") != null);
        personal.verifyDialog.pinView.setText(rule.server.store.otpFor("asha@shop.example"));
        tap(personal.verifyDialog.verifyButton);
        idle(500);
        next(profile, LoginScreen.class);
        assertEquals("asha.rao@shop.example", rule.server.store.user("9000000001").get("email").getAsString());
    }

    // Job 97: Profile -> edit mobile -> new number -> OTP to the current number -> verify: the account moves, back to login.
    @Test
    public void job97_changeMobileWithOtp() throws Exception {
        ProfileDashboardActivity profile = profile();
        EmailChangeScreen personal = (EmailChangeScreen) profile.pagerAdapter.fragments.get(0);
        tap(personal.editMobileButton);
        EmailChangeScreen.mobileInput.setText("9123456780");
        tap(EmailChangeScreen.actionButton);
        StubBackendRule.idleUntil(() -> personal.otpSheet.isAdded() && rule.server.store.otpFor("9000000001") != null);
        personal.otpSheet.pinView.setText(rule.server.store.otpFor("9000000001"));
        tap(personal.otpSheet.verifyButton);
        idle(500);
        next(profile, LoginScreen.class);
        assertEquals("9123456780", rule.server.store.user("9123456780").get("mobile").getAsString());
    }

    // Jobs 95-97 rules: each profile field's message, a taken e-mail, and a wrong OTP (nothing changes on the server).
    @Test
    public void profileFieldRulesAndWrongOtp() throws Exception {
        ProfileDashboardActivity profile = profile();
        tap(profile.tabLayout.getTabAt(1).view);
        idle(1000);
        BusinessDetailFragment business = (BusinessDetailFragment) profile.pagerAdapter.fragments.get(1);
        tap(business.editGstButton);
        type(business.gstNo, "27ABCPR1234");
        tap(business.saveGstButton);
        assertEquals("Please enter valid gst number", business.gstNo.getError().toString());

        tap(profile.tabLayout.getTabAt(0).view);
        idle(1000);
        EmailChangeScreen personal = (EmailChangeScreen) profile.pagerAdapter.fragments.get(0);
        EmailChangeScreen.newEmailField.setText("asha@shop");
        tap(EmailChangeScreen.submitButton);
        assertEquals("Please enter valid email id", EmailChangeScreen.newEmailField.getError().toString());
        EmailChangeScreen.newEmailField.setText("ASHA@shop.example");
        tap(EmailChangeScreen.submitButton);
        assertEquals("New email id must be different than current email id", EmailChangeScreen.newEmailField.getError().toString());
        EmailChangeScreen.newEmailField.setText("ravi@shop.example");
        tap(EmailChangeScreen.submitButton);
        StubBackendRule.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This Email Id is already registered", ShadowToast.getTextOfLatestToast());

        tap(personal.editMobileButton);
        EmailChangeScreen.mobileInput.setText("9000000001");
        tap(EmailChangeScreen.actionButton);
        assertEquals("New mobile number must be different than current mobile number", EmailChangeScreen.mobileInput.getError().toString());
        EmailChangeScreen.mobileInput.setText("5123456780");
        tap(EmailChangeScreen.actionButton);
        assertEquals("Please enter valid  mobile number", EmailChangeScreen.mobileInput.getError().toString());

        EmailChangeScreen.newEmailField.setText("asha.rao@shop.example");
        tap(EmailChangeScreen.submitButton);
        StubBackendRule.idleUntil(() -> personal.verifyDialog.isAdded() && rule.server.store.otpFor("asha@shop.example") != null);
        String otp = rule.server.store.otpFor("asha@shop.example");
        personal.verifyDialog.pinView.setText(otp.equals("111111") ? "222222" : "111111");
        tap(personal.verifyDialog.verifyButton);
        idle(500);
        StubBackendRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(in.co.gurupay.R.id.tvDialogDesc) != null);
        assertEquals("Invalid OTP", dialogText(ShadowDialog.getLatestDialog()));
        assertEquals("asha@shop.example", rule.server.store.user("9000000001").get("email").getAsString());
    }
}
