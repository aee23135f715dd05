/*
 * Shows the login form, checks the username and password on the device, and on success sends the
 * login POST after a short delay with a LoginResponseCallback bound to this activity. The static
 * helpers each build an ApiClient request from this activity's fields and hand the reply to a
 * listener that also receives the activity: device-change OTP, account status, config, MATM access
 * and user details. The GET helpers send a Bearer token read from PreferenceStore.
 * resetLoginButton undoes the busy state that a submit leaves on the button and progress bar.
 * onCreate must bind the view fields before any helper reads them.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PanValidator;
import app.response.PreferenceStore;
import app.ui.listeners.LoginCacheResponseListener;
import app.ui.listeners.LoginHintClickListener;
import app.ui.listeners.LoginKycResponseListener;
import app.ui.listeners.LoginNoOpClickListener;
import app.ui.listeners.LoginOtpResponseListener;
import app.ui.listeners.LoginResponseCallback;
import app.ui.listeners.LoginScreenClickListener;
import app.ui.listeners.MatmDataCallback;
import app.ui.listeners.ServiceAccessCallback;
import app.ui.listeners2.OtpBottomSheet;

import in.co.gurupay.R;

import java.util.HashMap;

public class LoginScreen extends AppCompatActivity {
    public static final String TAG = LoginScreen.class.getSimpleName();
    /**
     * Instance copy of the class's simple name; the static helpers use it as their log tag through
     * the activity argument.
     */
    public String tag = LoginScreen.class.getSimpleName();
    /**
     * Set to this in onCreate; used as the Context for intents, requests, the preference store and
     * the shake animation.
     */
    public Context context;
    public static String sharedText = "";
    public EditText usernameField, passwordField, pinField;
    public Button loginButton, signUpButton, forgotPasswordButton;
    public ProgressBar progressBar;
    public ConstraintLayout rootLayout;

    public OtpBottomSheet helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);

        context = this;

        usernameField = findViewById(R.id.etUsername);
        passwordField = findViewById(R.id.etPassword);
        pinField = findViewById(R.id.etPin);

        loginButton = findViewById(R.id.btnLogin);
        signUpButton = findViewById(R.id.btnSignUp);
        forgotPasswordButton = findViewById(R.id.btnForgotPassword);

        progressBar = findViewById(R.id.pbProgress);

        rootLayout = findViewById(R.id.rootConstraintLayout);

        helper = new OtpBottomSheet();

        // The checks form an else-if chain, so only the first failure is shown and any failure
        // leaves result false, which sends nothing.
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean result = true;
                String snackMessage = "";
                Snackbar alert;

                // For example, a blank username shows only the blank-username message, even if the
                // password is blank too.
                if (PanValidator.hasText(usernameField) == false) {
                    snackMessage = "Mobile no / email id cannot be blank";
                    alert = Snackbar.make(rootLayout, snackMessage, Snackbar.LENGTH_LONG);
                    alert.setAction("OK", LoginScreenClickListener.INSTANCE);
                    alert.show();
                    result = false;
                } else if (PanValidator.isValidEmail(usernameField.getText().toString().trim()) == false
                        && !(PanValidator.isValidMobile(usernameField.getText().toString().trim())
                        && usernameField.getText().toString().trim().length() == 10)) {
                    // Accepted: a valid email id or a 10 digit mobile number
                    snackMessage = "Please enter valid mobile no / email id";
                    // A mobile number must pass isValidMobile and also be exactly 10 characters
                    // after trimming, so a 9-digit entry that is not a valid email ends up here.
                    alert = Snackbar.make(rootLayout, snackMessage, Snackbar.LENGTH_LONG);
                    alert.setAction("OK", LoginNoOpClickListener.INSTANCE);
                    alert.show();
                    result = false;
                } else if (PanValidator.hasText(passwordField) == false) {
                    snackMessage = "Password cannot be blank";
                    alert = Snackbar.make(rootLayout, snackMessage, Snackbar.LENGTH_LONG);
                    alert.setAction("OK", LoginHintClickListener.INSTANCE);
                    alert.show();
                    result = false;
                }

                if (result == true) {
                    // Blanking and disabling the button while the progress bar shows stops a
                    // second submit during the request; resetLoginButton restores both.
                    loginButton.setText("");
                    loginButton.setEnabled(false);

                    progressBar.setVisibility(View.VISIBLE);

                    // The no-argument Handler posts to the looper of the thread running onClick,
                    // the main thread, so the runnable runs there after 400 ms and reads the
                    // fields then, not at click time.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                // trim removes outer spaces and each inner space becomes %20; for
                                // example "ab cd" is sent as ab%20cd.
                                String mUsername = usernameField.getText().toString().trim().replace(" ", "%20");
                                String mPassword = passwordField.getText().toString().trim();
                                pinField.getText().toString().trim();

                                HashMap<String, String> headers = new HashMap<>();
                                HashMap<String, String> postData = new HashMap<>();

                                final int POSTMETHOD = 1;

                                // Headers and postData stay empty, so the credentials travel only
                                // in this request body.
                                String mRequestBody = RequestPayloads.loginPayload(mUsername, mPassword);

                                String mURL = AppConstants.loginUrl;
                                System.out.println("mURL:" + mURL);

                                // LoginResponseCallback is given this activity instance, so the
                                // reply is handled against this screen.
                                ApiClient.sendRequest(context, mURL, POSTMETHOD, mRequestBody, postData, headers,
                                        new LoginResponseCallback(LoginScreen.this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 400L);
                }
            }
        });

        // Opens RegisterScreen without finishing this activity, so pressing back there returns to
        // the login form.
        signUpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(LoginScreen.this.context, RegisterScreen.class));
            }
        });

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(LoginScreen.this.context, ForgotPasswordScreen.class));
            }
        });
    }

    /**
     * Undoes the submit state: hides the progress bar, restores the Login label, re-enables the
     * button and shakes it. It reads the activity's context and views, so onCreate must already
     * have run.
     */
    public static void resetLoginButton(LoginScreen activity) {
        Animation shake = AnimationUtils.loadAnimation(activity.context, R.anim.shake);
        activity.progressBar.setVisibility(View.GONE);
        activity.loginButton.setText("Login");
        activity.loginButton.setEnabled(true);
        activity.loginButton.startAnimation(shake);
    }

    /**
     * Sends the given text in the device-change OTP payload to loginDeviceOtpUrl and routes the
     * reply to LoginOtpResponseListener. Unlike the GET helpers it adds no Authorization header.
     */
    public static void postRequest(LoginScreen activity, String text) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            HashMap<String, String> postData = new HashMap<>();

            final int POSTMETHOD = 1;

            String mRequestBody = RequestPayloads.loginDeviceChangeOtpPayload(text);
            Log.e(activity.tag, "mRequestBody: " + mRequestBody);

            String mURL = AppConstants.loginDeviceOtpUrl;
            Log.e(activity.tag, "mURL: " + mURL);

            ApiClient.sendRequest(activity, mURL, POSTMETHOD, mRequestBody, postData, headers,
                    new LoginOtpResponseListener(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries account status for the username now in the form. mAccountId is not sent; it goes
     * only to LoginKycResponseListener along with the activity.
     */
    public static void fetchAccountStatus(LoginScreen activity, String mAccountId) {
        try {
            String mUsername = activity.usernameField.getText().toString().trim();
            // The whole username is appended to the base URL with spaces as %20; a username of "a
            // b" gives accountStatusBaseUrl followed by a%20b.
            String mEncoded = mUsername.replace(" ", "%20");

            final int GETMETHOD = 0;

            HashMap<String, String> headers = new HashMap<>();
            HashMap<String, String> postData = new HashMap<>();

            // The store is built with the activity context before the static token read, and the
            // instance is not kept.
            new PreferenceStore(activity.context);

            String mToken = PreferenceStore.getUserToken();
            headers.put("Authorization", "Bearer " + mToken);

            String mURL = AppConstants.accountStatusBaseUrl + mEncoded;
            Log.e(activity.tag, "mURL: " + mURL);

            // The GET carries an empty body and empty postData; only the header map holds data.
            ApiClient.sendRequest(activity.context, mURL, GETMETHOD, "", postData, headers,
                    new LoginKycResponseListener(activity, mAccountId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same header setup as the other GET helpers, but the PreferenceStore instance is kept and
     * passed to ServiceAccessCallback together with the activity.
     */
    public static void fetchConfig(LoginScreen activity) {
        try {
            PreferenceStore mStore = new PreferenceStore(activity.context);

            final int GETMETHOD = 0;

            HashMap<String, String> headers = new HashMap<>();
            HashMap<String, String> postData = new HashMap<>();

            String mToken = PreferenceStore.getUserToken();
            headers.put("Authorization", "Bearer " + mToken);

            String mURL = AppConstants.configUrl;
            Log.e(activity.tag, "mURL: " + mURL);

            ApiClient.sendRequest(activity.context, mURL, GETMETHOD, "", postData, headers,
                    new ServiceAccessCallback(activity, mStore));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests matmAccessUrl with the Bearer header and hands the reply to MatmDataCallback.
     */
    public static void getUserMatmAccess(LoginScreen activity) {
        try {
            final int GETMETHOD = 0;

            HashMap<String, String> headers = new HashMap<>();
            HashMap<String, String> postData = new HashMap<>();

            new PreferenceStore(activity.context);

            String mToken = PreferenceStore.getUserToken();
            headers.put("Authorization", "Bearer " + mToken);

            String mURL = AppConstants.matmAccessUrl;
            Log.e(activity.tag, "GetUserMATMAccess: " + mURL);

            ApiClient.sendRequest(activity.context, mURL, GETMETHOD, "", postData, headers,
                    new MatmDataCallback(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches user details with the Bearer header and logs nothing; LoginCacheResponseListener
     * receives the reply.
     */
    public static void fetchUserDetails(LoginScreen activity) {
        try {
            final int GETMETHOD = 0;

            HashMap<String, String> headers = new HashMap<>();
            HashMap<String, String> postData = new HashMap<>();

            new PreferenceStore(activity.context);
            String mToken = PreferenceStore.getUserToken();

            headers.put("Authorization", "Bearer " + mToken);

            String mURL = AppConstants.userDetailsUrl;

            ApiClient.sendRequest(activity.context, mURL, GETMETHOD, "", postData, headers,
                    new LoginCacheResponseListener(activity));
        } catch (Exception e) {
            // As in the other helpers, an exception while building or sending the request is
            // printed and goes no further.
            e.printStackTrace();
        }
    }
}
