package in.co.gurupay;

import static in.co.gurupay.StubBackendRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import java.util.List;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowDialog;
import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import app.ui.listeners2.CameraFragment;
import app.ui.listeners2.StepFourFragment;
import in.lorvitor.app.activity.ChooseBankScreen;
import in.lorvitor.app.activity.ChooseLocationScreen;
import in.lorvitor.app.fcm.MyWorker;
import app.db.LocalStore;
import app.model.B2BUser;
import app.response.PreferenceStore;
import in.lorvitor.app.activity.ForgotPasswordScreen;
import in.lorvitor.app.activity.ResetPasswordScreen;
import in.lorvitor.app.activity.ResetPasswordActivity;
import in.lorvitor.app.activity.ResetPinActivity;
import in.lorvitor.app.activity.RegisterScreen;
import app.ui.listeners2.RegistrationFragment2;
import app.ui.listeners2.RegistrationSuccessFragment;
import app.ui.listeners2.VerifyOtpSheet;
import app.ui.listeners2.StepThreeFragment;
import in.lorvitor.app.activity.SplashScreen;
import in.lorvitor.app.fcm.MyFirebaseMessagingService;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.listeners2.OtpBottomSheet;
import in.lorvitor.app.activity.DashboardScreen;
import in.lorvitor.app.activity.LoginScreen;
import in.lorvitor.app.activity.SetPinScreen;
import in.lorvitor.app.activity.VerifyPinScreen;

/** Launch, login and account jobs (jobs.md 1-15, 99, 100). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    /** What the installed app's FirebaseInitProvider does at process start (Robolectric runs no providers). */
    @Before
    public void startFirebase() {
        FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext());
    }

    /** Lets a request go out and its answer arrive (about 1.5 s). */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle(100);
            Thread.sleep(20);
        }
    }

    /** The text of the snackbar shown in the window of that view. */
    static String snackText(android.view.View shown) {
        idle(100);
        TextView t = shown.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /** The activity the given one started next (asserting its class), built and set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] seen = new Intent[1];
        StubBackendRule.idleUntil(() -> (seen[0] = shadowOf(from).peekNextStartedActivity()) != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Jobs 1, 3: the launcher's start on a device whose intro was seen and where nobody is logged in: splash, then login. */
    static LoginScreen loginScreen() throws InterruptedException, ClassNotFoundException {
        ApplicationProvider.getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putBoolean("isIntroOpenend", true).commit();
        SplashScreen splash = next(LaunchTest.launch(), SplashScreen.class);
        idle(2500);
        return next(splash, LoginScreen.class);
    }

    /** Opens the login screen from the launcher, types the login and taps Login. */
    static LoginScreen login(String user, String password) throws Exception {
        return login(loginScreen(), user, password);
    }

    /** Types the login and taps Login, as the user does on the login screen. */
    static LoginScreen login(LoginScreen login, String user, String password) {
        login.usernameField.setText(user);
        login.passwordField.setText(password);
        HomeJobsTest.tap(login.loginButton);
        idle(500);
        return login;
    }

    /**
     * Job 3 (with 4 and 5): log in, confirm the new device by the resent OTP, set a PIN, unlock to the dashboard;
     * a later password login on this device asks no device OTP.
     */
    @Test
    public void job3_loginConfirmDeviceSetPinReachesDashboard() throws Exception {
        LoginScreen login = login("9000000001", "Asha@1234");
        StubBackendRule.idleUntil(() -> login.helper.isAdded() && login.helper.pinView != null
                && rule.server.store.otpFor("9000000001") != null);
        OtpBottomSheet sheet = login.helper;
        assertEquals("9000000001", sheet.mobileText.getText().toString());

        // Job 4: after the 30 s countdown, Resend OTP sends a new code to the mobile; that code confirms the device.
        String first = rule.server.store.otpFor("9000000001");
        idle(30_500);
        assertEquals(View.VISIBLE, sheet.resendOtpLayout.getVisibility());
        HomeJobsTest.tap(sheet.resendText);
        idle(500);
        StubBackendRule.idleUntil(() -> !first.equals(rule.server.store.otpFor("9000000001")));
        assertNotEquals(first, rule.server.store.otpFor("9000000001"));
        sheet.pinView.setText(rule.server.store.otpFor("9000000001"));
        HomeJobsTest.tap(sheet.verifyButton);
        idle(500);
        SetPinScreen setPin = next(login, SetPinScreen.class);
        assertTrue(setPin.nameView.getText().toString().startsWith("Asha"));

        setPin.pinInput.setText("246810");
        setPin.confirmPinInput.setText("246810");
        HomeJobsTest.tap(setPin.submitButton);
        VerifyPinScreen unlock = next(setPin, VerifyPinScreen.class);

        unlock.pinInput.setText("246810");
        DashboardScreen dash = next(unlock, DashboardScreen.class);
        assertNotNull(dash);

        // Job 4: the device is known now: after the drawer's Logout, the next password login goes on without the OTP sheet.
        while (shadowOf(dash).getNextStartedActivity() != null) ; // the dashboard's permission request, left unanswered
        String balance = Double.toString(rule.server.store.user("9000000001").get("balance").getAsDouble());
        StubBackendRule.idleUntil(() -> HomeJobsTest.home(dash).balanceText.getText().toString().equals(balance));
        HomeJobsTest.openMenu(dash, "Logout");
        HomeJobsTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        LoginScreen again = login(HomeJobsTest.next(dash, LoginScreen.class), "9000000001", "Asha@1234");
        next(again, SetPinScreen.class);
        assertFalse(again.helper.isAdded());
        assertNull(rule.server.store.otpFor("9000000001"));
    }

    /** A retailer who logged in and set PIN 246810 earlier (what job 3 leaves on the device); returns the token. */
    String savedUser() {
        Context ctx = ApplicationProvider.getApplicationContext();
        JsonObject u = rule.server.store.user("9000000001");
        String token = rule.server.store.issueToken(u);
        B2BUser user = new B2BUser();
        user.userId = u.get("user_id").getAsString();
        user.firstName = "Asha";
        user.lastName = "Patil";
        user.mobile = "9000000001";
        user.kycComplete = true;
        new LocalStore(ctx).saveUser(user);
        PreferenceStore store = new PreferenceStore(ctx);
        PreferenceStore.setUserToken(token);
        PreferenceStore.editor.putString("user_secret", "Asha@1234").putInt("user_pin", 246810).commit();
        store.setUserPinSaved(true);
        ctx.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putBoolean("isIntroOpenend", true).commit();
        return token;
    }

    /** Job 6 (and 1): with a saved user and PIN, launch goes through the splash to the PIN screen; a wrong PIN is refused, the right one opens the dashboard. */
    @Test
    public void job6_unlockWithPin() throws Exception {
        savedUser();
        SplashScreen splash = next(LaunchTest.launch(), SplashScreen.class);
        idle(2500);
        VerifyPinScreen unlock = next(splash, VerifyPinScreen.class);
        assertEquals("Asha Patil", unlock.nameView.getText().toString());

        unlock.pinInput.setText("111111");
        assertEquals("Incorrect PIN", unlock.pinLayout.getError().toString());
        unlock.pinInput.setText("246810");
        next(unlock, DashboardScreen.class);
    }

    /** Job 11: forgot password -> OTP to the registered mobile -> new password, which then logs in. */
    @Test
    public void job11_resetForgottenPassword() throws Exception {
        LoginScreen login = loginScreen();
        HomeJobsTest.tap(login.forgotPasswordButton);
        ForgotPasswordScreen forgot = next(login, ForgotPasswordScreen.class);
        forgot.mobileEdit.setText("9000000001");
        HomeJobsTest.tap(forgot.sendOtpButton);
        idle(300);
        StubBackendRule.idleUntil(() -> forgot.otpDialog.isAdded() && rule.server.store.otpFor("9000000001") != null);

        forgot.otpDialog.pinView.setText(rule.server.store.otpFor("9000000001"));
        HomeJobsTest.tap(forgot.otpDialog.verifyButton);
        idle(500);
        ResetPasswordScreen reset = next(forgot, ResetPasswordScreen.class);
        reset.passwordField.setText("Asha@5678");
        reset.confirmPasswordField.setText("Asha@5678");
        HomeJobsTest.tap(reset.resetButton);
        idle(300);
        assertEquals("Success: Password changed successfully", StubBackendRule.dialogText());
        assertEquals("Asha@5678", rule.server.store.user("9000000001").get("password").getAsString());
    }

    /** Job 11 rule: an unregistered mobile gets no OTP. */
    @Test
    public void forgotPasswordForUnknownMobileIsRefused() throws Exception {
        LoginScreen login = loginScreen();
        HomeJobsTest.tap(login.forgotPasswordButton);
        ForgotPasswordScreen forgot = next(login, ForgotPasswordScreen.class);
        forgot.mobileEdit.setText("12345");
        HomeJobsTest.tap(forgot.sendOtpButton);
        assertEquals("Please enter valid mobile number", forgot.mobileLayout.getError().toString());
        forgot.mobileEdit.setText("9999999999");
        HomeJobsTest.tap(forgot.sendOtpButton);
        idle(300);
        StubBackendRule.idleUntil(() -> forgot.sendOtpButton.isEnabled());
        assertEquals("This mobile number is not registered with us", forgot.mobileLayout.getError().toString());
        assertFalse(forgot.otpDialog.isAdded());
    }

    /** Job 14: the drawer's Logout, confirmed, clears the saved user and opens the login screen. */
    @Test
    public void job14_logout() throws Exception {
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        // The dashboard's profile refresh, answered, saves the user again: the user logs out once it has shown.
        String balance = Double.toString(rule.server.store.user("9000000001").get("balance").getAsDouble());
        StubBackendRule.idleUntil(() -> HomeJobsTest.home(dash).balanceText.getText().toString().equals(balance));
        HomeJobsTest.openMenu(dash, "Logout");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        HomeJobsTest.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        idle(100);
        Intent started = shadowOf(dash).getNextStartedActivity();
        while (started != null && !LoginScreen.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(dash).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(0, new LocalStore(dash).countRows("UserMaster"));
    }

    /** Job 15: a request answered 401 (expired session) clears the saved user and returns to login. */
    @Test
    public void job15_expiredSessionReturnsToLogin() throws Exception {
        savedUser();
        PreferenceStore.setUserToken("expired");
        SplashScreen splash = next(LaunchTest.launch(), SplashScreen.class);
        Context ctx = ApplicationProvider.getApplicationContext();
        StubBackendRule.idleUntil(() -> new LocalStore(ctx).countRows("UserMaster") == 0);
        assertEquals(0, new LocalStore(ctx).countRows("UserMaster"));
        boolean toLogin = false;
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            toLogin |= LoginScreen.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(toLogin);
    }

    /** Job 99: a push message while nobody is logged in opens the login screen; for a logged-in user it becomes a notification that opens the
     * dashboard's notifications. */
    @Test
    public void job99_pushMessageBecomesNotification() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        RemoteMessage push = new RemoteMessage.Builder("100000000001@fcm.googleapis.com")
                .addData("title", "Cashback").addData("short_description", "Rs 20 cashback credited")
                .addData("body", "Your wallet got Rs 20").build();
        service.onMessageReceived(push);
        assertEquals(LoginScreen.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        savedUser();
        service.onMessageReceived(push);
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Cashback", shadowOf(posted.get(0)).getContentTitle().toString());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(DashboardScreen.class.getName(), open.getComponent().getClassName());
        assertEquals("Notification", open.getStringExtra("RedirectDest"));

        // A title and text with quotes are shown as sent.
        service.onMessageReceived(new RemoteMessage.Builder("100000000001@fcm.googleapis.com")
                .addData("title", "Use code \"DIWALI\"").addData("short_description", "Festive offer")
                .addData("body", "Cashback on \"Recharge\"").build());
        assertTrue(shadowOf(nm).getAllNotifications().stream()
                .anyMatch(n -> "Use code \"DIWALI\"".equals(shadowOf(n).getContentTitle().toString())));
    }

    /** Job 12: change the password from the drawer: new password, OTP to the mobile, then back to login with it. */
    @Test
    public void job12_changePassword() throws Exception {
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        HomeJobsTest.openMenu(dash, "Reset Password");
        ResetPasswordActivity screen = HomeJobsTest.next(dash, ResetPasswordActivity.class);
        assertEquals("9000000001", screen.mobileNumberField.getText().toString());
        screen.passwordField.setText("Asha@5678");
        screen.confirmPasswordField.setText("Asha@5678");
        HomeJobsTest.tap(screen.submitButton);
        StubBackendRule.idleUntil(() -> screen.passwordResetHelper.isAdded() && rule.server.store.otpFor("9000000001") != null);

        screen.passwordResetHelper.pinView.setText(rule.server.store.otpFor("9000000001"));
        HomeJobsTest.tap(screen.passwordResetHelper.verifyButton);
        idle(500);
        HomeJobsTest.next(screen, LoginScreen.class);
        assertEquals("Password changed successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("Asha@5678", rule.server.store.user("9000000001").get("password").getAsString());
        assertEquals(0, new LocalStore(screen).countRows("UserMaster"));
    }

    /** Job 12 rules: a weak or unmatched new password sends no OTP. */
    @Test
    public void changePasswordChecksTheNewPassword() throws Exception {
        ResetPasswordActivity screen = HomeJobsTest.fromMenu(rule, "Reset Password", ResetPasswordActivity.class);
        screen.passwordField.setText("asha12345");
        HomeJobsTest.tap(screen.submitButton);
        assertEquals("New password should contain at least one uppercase,one digit,one special character", screen.passwordField.getError().toString());
        screen.passwordField.setText("Asha@5678");
        screen.confirmPasswordField.setText("Asha@5679");
        HomeJobsTest.tap(screen.submitButton);
        assertEquals("Confirm password and new password should match", screen.confirmPasswordField.getError().toString());
        idle(500);
        assertFalse(screen.passwordResetHelper.isAdded());
        assertNull(rule.server.store.otpFor("9000000001"));
    }

    /** Job 13: reset the login PIN from the drawer by OTP; the server keeps the new PIN and login opens. */
    @Test
    public void job13_resetPin() throws Exception {
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        HomeJobsTest.openMenu(dash, "Reset Pin");
        ResetPinActivity screen = HomeJobsTest.next(dash, ResetPinActivity.class);
        screen.pinInput.setText("135790");
        screen.confirmPinInput.setText("135790");
        HomeJobsTest.tap(screen.submitButton);
        StubBackendRule.idleUntil(() -> screen.presenter.isAdded() && rule.server.store.otpFor("9000000001") != null);

        screen.presenter.pinView.setText(rule.server.store.otpFor("9000000001"));
        HomeJobsTest.tap(screen.presenter.verifyButton);
        idle(500);
        HomeJobsTest.next(screen, LoginScreen.class);
        assertEquals("135790", rule.server.store.user("9000000001").get("pin").getAsString());
    }

    /** Job 13 rule: a wrong OTP leaves the PIN as it was. */
    @Test
    public void resetPinWithWrongOtpKeepsPin() throws Exception {
        ResetPinActivity screen = HomeJobsTest.fromMenu(rule, "Reset Pin", ResetPinActivity.class);
        screen.pinInput.setText("135790");
        screen.confirmPinInput.setText("135790");
        HomeJobsTest.tap(screen.submitButton);
        StubBackendRule.idleUntil(() -> screen.presenter.isAdded() && rule.server.store.otpFor("9000000001") != null);
        String otp = rule.server.store.otpFor("9000000001");
        screen.presenter.pinView.setText(otp.equals("000000") ? "111111" : "000000");
        HomeJobsTest.tap(screen.presenter.verifyButton);
        settle();
        assertEquals("123456", rule.server.store.user("9000000001").get("pin").getAsString());
        assertTrue(screen.presenter.isAdded());
    }

    /** Job 7: 'Sign up' on the login screen: the form, the mobile OTP, and the new account on the server. */
    @Test
    public void job7_signUpWithMobileOtp() throws Exception {
        LoginScreen login = loginScreen();
        HomeJobsTest.tap(login.signUpButton);
        RegisterScreen register = next(login, RegisterScreen.class);
        RegistrationFragment2 form = (RegistrationFragment2) register.getSupportFragmentManager().findFragmentById(R.id.container_body);
        form.nameInput.setText("Meera Shah");
        form.mobileInput.setText("9000000077");
        form.emailInput.setText("meera@example.com");
        form.etPincode.setText("411001");
        form.passwordInput.setText("Meera@1234");
        form.confirmInput.setText("Meera@1234");
        HomeJobsTest.tap(form.sendOtpButton);
        idle(500);
        StubBackendRule.idleUntil(() -> form.relationshipSheet.isAdded() && rule.server.store.otpFor("9000000077") != null);

        VerifyOtpSheet sheet = form.relationshipSheet;
        sheet.mobilePinView.setText(rule.server.store.otpFor("9000000077"));
        HomeJobsTest.tap(sheet.verifyMobileButton);
        idle(500);
        StubBackendRule.idleUntil(() -> register.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof RegistrationSuccessFragment);
        assertTrue(register.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof RegistrationSuccessFragment);
        assertNotNull(rule.server.store.user("9000000077"));
    }

    /** Job 4 rules: a wrong device OTP keeps the sheet open and opens no PIN setup; a bad password shows the server's message. */
    @Test
    public void wrongDeviceOtpOrPasswordStopsLogin() throws Exception {
        LoginScreen bad = login("9000000001", "wrong");
        StubBackendRule.idleUntil(() -> bad.loginButton.isEnabled());
        assertEquals("Invalid login name or password", snackText(bad.getWindow().getDecorView()));

        LoginScreen login = login("9000000001", "Asha@1234");
        StubBackendRule.idleUntil(() -> login.helper.isAdded() && rule.server.store.otpFor("9000000001") != null);
        String otp = rule.server.store.otpFor("9000000001");
        login.helper.pinView.setText(otp.equals("000000") ? "111111" : "000000");
        HomeJobsTest.tap(login.helper.verifyButton);
        idle(500);
        settle();
        assertTrue(login.helper.isAdded());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Job 9: a retailer at the documents step logs in and sees the documents listed; a picked picture is uploaded to the server. */
    @Test
    public void job9_uploadKycDocument() throws Exception {
        rule.server.store.user("9000000002").addProperty("next_process_step_id", 9);
        RegisterScreen register = kycLogin();
        assertEquals(9, register.processId);
        RegistrationSuccessFragment docs = (RegistrationSuccessFragment) register.getSupportFragmentManager().findFragmentById(R.id.container_body);
        StubBackendRule.idleUntil(() -> docs.documentRecycler.getChildCount() > 0);
        assertTrue(docs.documentList.size() > 0);

        HomeJobsTest.tapRow(docs.documentRecycler, 0);
        Intent chooser = shadowOf(register).getNextStartedActivityForResult().intent;
        java.io.File picture = java.io.File.createTempFile("pan", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[] {1, 2, 3, 4});
        shadowOf(register).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        StubBackendRule.idleUntil(() -> rule.server.store.list("uploads").size() > 0);
        assertEquals("9000000002", rule.server.store.list("uploads").get(0).getAsJsonObject().get("user_mobile").getAsString());
    }

    /** Job 8: the device is turned while the details form is filled in; the rebuilt screen keeps the form with what was typed. */
    @Test
    public void kycDetailsSurviveTurningTheDevice() throws Exception {
        org.robolectric.android.controller.ActivityController<RegisterScreen> turned = kycRegistration();
        ((StepThreeFragment) turned.get().getSupportFragmentManager().findFragmentById(R.id.container_body)).firstNameInput.setText("Ravindra");
        RegisterScreen register = turned.recreate().get();
        idle(100);
        StepThreeFragment form = (StepThreeFragment) register.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertEquals("Ravindra", form.firstNameInput.getText().toString());
    }

    RegisterScreen kycLogin() throws Exception {
        return kycRegistration().get();
    }

    /** Ravi (KYC pending) logs in and confirms the new device by OTP; the registration screen the login opens. */
    org.robolectric.android.controller.ActivityController<RegisterScreen> kycRegistration() throws Exception {
        LoginScreen login = login("9000000002", "Ravi@1234");
        StubBackendRule.idleUntil(() -> login.helper.isAdded() && rule.server.store.otpFor("9000000002") != null);
        login.helper.pinView.setText(rule.server.store.otpFor("9000000002"));
        HomeJobsTest.tap(login.helper.verifyButton);
        idle(500);
        return HomeJobsTest.started(login, RegisterScreen.class);
    }

    /** Job 8: a KYC-pending login opens the details step; the personal, business and bank details (PAN checked, bank picked) reach the server. */
    @Test
    public void job8_kycDetailsSubmitted() throws Exception {
        RegisterScreen register = kycLogin();
        assertEquals(4, register.processId);
        StepThreeFragment form = (StepThreeFragment) register.getSupportFragmentManager().findFragmentById(R.id.container_body);
        form.firstNameInput.setText("Ravi");
        form.lastNameInput.setText("Kumar");
        HomeJobsTest.tap(form.dobInput);
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dob.updateDate(1990, 4, 15);
        HomeJobsTest.tap(dob.getButton(DialogInterface.BUTTON_POSITIVE));
        form.addressInput.setText("12 Station Road, Indore");
        form.pinCodeInput.setText("411001");
        form.panInput.setText("BCDPK4321L");
        form.businessNameInput.setText("Ravi Stores");
        form.businessAddressInput.setText("Shop 4, MG Road");
        form.accountNumberInput.setText("50100200399");
        StubBackendRule.idleUntil(() -> form.isServiceAvailable && form.isPanValid);

        HomeJobsTest.tap(form.bankInput);
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        ChooseBankScreen banks = Robolectric.buildActivity(ChooseBankScreen.class, pick).setup().get();
        StubBackendRule.idleUntil(() -> banks.recyclerView.getChildCount() > 0);
        HomeJobsTest.tapRow(banks.recyclerView, 0);
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, shadowOf(banks).getResultIntent());

        HomeJobsTest.tap(form.submitButton);
        idle(500);
        StubBackendRule.idleUntil(() -> register.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof StepFourFragment);
        assertTrue(register.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof StepFourFragment);
        JsonObject ravi = rule.server.store.user("9000000002");
        assertEquals("BCDPK4321L", ravi.get("personal_pan").getAsString());
        assertEquals("Ravi Stores", ravi.get("business_name").getAsString());
        assertEquals("411001", ravi.get("pincode").getAsString());
        assertNotNull(rule.server.store.find("user_banks", "account_number", "50100200399"));
    }

    /** Job 8 rules: a blank first name stops the form; a PAN another retailer holds is refused by the server's check. */
    @Test
    public void kycDetailsChecks() throws Exception {
        RegisterScreen register = kycLogin();
        StepThreeFragment form = (StepThreeFragment) register.getSupportFragmentManager().findFragmentById(R.id.container_body);
        form.firstNameInput.setText("");
        HomeJobsTest.tap(form.submitButton);
        assertEquals("Please enter first name", form.firstNameLayout.getError().toString());
        form.panInput.setText("ABCPR1234K");
        StubBackendRule.idleUntil(() -> form.panLayout.getError() != null);
        assertEquals("This pan card number is already registered with us", form.panLayout.getError().toString());
        assertFalse(form.isPanValid);
    }

    /** The title of the app's status dialog (AppUtils.showStatusDialog) now showing, or null. */
    static String statusDialogTitle() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.isShowing() ? d.findViewById(R.id.tvDialogTitle) : null;
            if (title != null) return title.getText().toString();
        }
        return null;
    }

    /** The map Google Play services hands ChooseLocationScreen once loaded (Robolectric has none); it keeps the tap listener. */
    static GoogleMap map(Object[] tapListener) {
        return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(IGoogleMapDelegate.class.getClassLoader(),
                new Class<?>[] {IGoogleMapDelegate.class}, (proxy, m, args) -> {
                    if (m.getName().equals("setOnMapClickListener")) tapListener[0] = args[0];
                    Class<?> r = m.getReturnType();
                    if (r == boolean.class) return false;
                    if (r == float.class) return 0f;
                    return r == int.class ? (Object) 0 : null;
                }));
    }

    /** Ravi, with a back camera and the camera and microphone allowed, at the video KYC step the login opens after details and documents. */
    StepFourFragment videoStep() throws Exception {
        Context ctx = ApplicationProvider.getApplicationContext();
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) ctx.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        shadowOf((Application) ctx).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        rule.server.store.user("9000000002").addProperty("next_process_step_id", 7);
        RegisterScreen register = kycLogin();
        assertEquals(6, register.processId);
        return (StepFourFragment) register.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** The preview surface appears (as when the view is first drawn); Record, the recorder writes the file, Stop. */
    static void recordVideo(StepFourFragment step) throws Exception {
        CameraFragment camera = step.cameraFragment;
        camera.textureView.setSurfaceTexture(new SurfaceTexture(false));
        camera.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(camera.textureView.getSurfaceTexture(), 640, 480);
        StubBackendRule.idleUntil(() -> camera.captureSession != null);
        HomeJobsTest.tap(camera.recordButton);
        StubBackendRule.idleUntil(() -> camera.isRecording);
        java.nio.file.Files.write(new java.io.File(camera.videoPath).toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        HomeJobsTest.tap(camera.recordButton);
        assertFalse(camera.isRecording);
    }

    /** Job 10: after details and documents, login opens the video KYC step: record the video, pin the shop on the map; Submit uploads both to the server. */
    @Test
    public void job10_videoKycAndShopLocation() throws Exception {
        StepFourFragment step = videoStep();
        RegisterScreen register = (RegisterScreen) step.requireActivity();
        recordVideo(step);

        HomeJobsTest.tap(step.locationButton);
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        ChooseLocationScreen where = Robolectric.buildActivity(ChooseLocationScreen.class, pick).setup().get();
        Object[] tap = new Object[1];
        where.onMapReady(map(tap));
        Method onMapClick = tap[0].getClass().getMethod("onMapClick", LatLng.class);
        onMapClick.setAccessible(true);
        onMapClick.invoke(tap[0], new LatLng(22.7196, 75.8577));
        assertEquals("22.719600, 75.857700", where.addressText.getText().toString());
        HomeJobsTest.tap(where.confirmButton);
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, shadowOf(where).getResultIntent());
        assertEquals("22.7196, 75.8577", step.locationText.getText().toString());

        HomeJobsTest.tap(step.submitButton);
        StubBackendRule.idleUntil(() -> statusDialogTitle() != null);
        assertEquals("Congratulations!", statusDialogTitle());
        JsonObject ravi = rule.server.store.user("9000000002");
        assertTrue(ravi.getAsJsonObject("sign_up_info").get("video_uploaded").getAsBoolean());
        assertEquals("22.7196", ravi.get("latitude").getAsString());
        assertEquals("75.8577", ravi.get("longitude").getAsString());
        assertEquals("video", rule.server.store.list("uploads").get(0).getAsJsonObject().get("document_type").getAsString());
    }

    /** Job 10 rules: Submit without a recorded video or without a shop location uploads nothing. */
    @Test
    public void videoKycNeedsVideoAndLocation() throws Exception {
        rule.server.store.user("9000000002").addProperty("latitude", ""); // no shop location kept on the server yet
        StepFourFragment step = videoStep();
        HomeJobsTest.tap(step.submitButton);
        assertEquals("Please record your video", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        recordVideo(step);
        HomeJobsTest.tap(step.submitButton);
        assertEquals("Please choose your shop location", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, rule.server.store.list("uploads").size());
    }

    /** Job 99: opening the dashboard sends the device's push token (registered by Firebase earlier) to the server. */
    @Test
    public void job99_pushTokenSentToServer() throws Exception {
        Context ctx = ApplicationProvider.getApplicationContext();
        // Firebase's own token store (package-private in firebase-iid): what it keeps after registering this device.
        FirebaseInstanceId.getInstance();
        java.lang.reflect.Field field = FirebaseInstanceId.class.getDeclaredField("store");
        field.setAccessible(true);
        Object tokens = field.get(null);
        Method save = tokens.getClass().getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        String sender = FirebaseApp.getInstance().getOptions().getGcmSenderId();
        String version = String.valueOf(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode);
        save.invoke(tokens, "", sender, "*", "push-token-9000000001", version);
        try {
            HomeJobsTest.dashboard(rule);
            JsonObject asha = rule.server.store.user("9000000001");
            StubBackendRule.idleUntil(() -> asha.has("fcm_id"));
            assertEquals("push-token-9000000001", asha.get("fcm_id").getAsString());
        } finally {
            Method delete = tokens.getClass().getDeclaredMethod("deleteToken", String.class, String.class, String.class);
            delete.setAccessible(true);
            delete.invoke(tokens, "", sender, "*");
        }
    }

    /** Job 100: a push message with data schedules MyWorker, which WorkManager then runs to success. */
    @Test
    public void job100_pushMessageRunsBackgroundWorker() throws Exception {
        savedUser();
        Context ctx = ApplicationProvider.getApplicationContext();
        // What WorkManager's startup initializer sets up in the app's process (Robolectric runs no providers).
        Configuration config = new Configuration.Builder().setExecutor(new SynchronousExecutor())
                .setDefaultProcessName(Application.getProcessName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(ctx, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        try {
            MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
            service.onMessageReceived(new RemoteMessage.Builder("100000000001@fcm.googleapis.com")
                    .addData("title", "KYC").addData("body", "Your KYC is approved").build());
            WorkManager work = WorkManager.getInstance(ctx);
            StubBackendRule.idleUntil(() -> {
                try {
                    List<WorkInfo> runs = work.getWorkInfosByTag(MyWorker.class.getName()).get();
                    return runs.size() == 1 && runs.get(0).getState() == WorkInfo.State.SUCCEEDED;
                } catch (Exception e) {
                    return false;
                }
            });
            assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfosByTag(MyWorker.class.getName()).get().get(0).getState());
        } finally {
            WorkManagerImpl.setDelegate(null);
        }
    }
}
