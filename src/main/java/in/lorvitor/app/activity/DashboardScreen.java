package in.lorvitor.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;

import app.ui.listeners.FcmTokenCompleteListener;
import app.ui.listeners.CloseDashboardListener;
import app.ui.listeners.AppUpdateListener;
import app.ui.listeners.DashboardListResponseListener;
import app.ui.listeners.DashboardToggleListener;
import app.model.LabelValue;
import app.model.Complaint;
import app.db.DatabaseHelper;
import app.model.Notification2;
import app.ui.listeners2.DrawerToggle;
import app.ui.listeners2.DashboardFragment;
import app.ui.listeners2.DrawerTitleRunnable;
import app.response.ResponseListener;
import app.response.AppUtils;
import app.response.ApiClient;
import app.response.ResponseParser;
import app.response.PreferenceStore;
import app.response.CloseDismissListener;
import app.AppConstants;

import in.lorvitor.app.fragment.NavigationDrawerFragment;
import in.lorvitor.app.utils.AppController;
import in.co.gurupay.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DashboardScreen extends AppCompatActivity implements NavigationDrawerFragment.DrawerCallbacks{

    public Context context;
    public MaterialToolbar toolbar;
    public DrawerLayout drawerLayout;
    public View navigationDrawerView;
    public ImageView menuIcon;
    public NavigationDrawerFragment navigationDrawerFragment;
    public PreferenceStore sessionManager;
    public String status;
    public Menu optionsMenu;

    public int notificationCount = 0;
    public boolean exitPressed = false;
    public Toast exitToast;
    public Runnable exitRunnable;
    public static final String TAG = DashboardScreen.class.getSimpleName();
    public ArrayList<LabelValue> notifications = new ArrayList<>();
    public ArrayList<Complaint> feedItems = new ArrayList<>();
    public ArrayList<Notification2> notificationList = new ArrayList<>();
    public native String getAPIKey();
    public AppUpdateManager appUpdateManager;
    // Set by the drawer menu; the drawer toggle runs the chosen action once the drawer has closed.
    public Runnable pendingMenuAction;
    public DrawerToggle drawerToggle;

    static {
        System.loadLibrary("api-keys");
    }
    /**
     * Fetches notifications, updates the toolbar badge and, when isScreenToChange is true, opens
     * NotificationScreen with the fetched list. The badge step needs optionsMenu, which
     * onCreateOptionsMenu assigns before its own call.
     */
    public final void loadNotifications(final boolean isScreenToChange) {

        try {

            // Constructed for its side effect on the static PreferenceStore state that
            // getUserToken() reads; the local itself is not used.
            PreferenceStore sessionManager = new PreferenceStore(context);
            String token = PreferenceStore.getUserToken();

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization","Bearer "+token);

            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.NOTIFICATIONS_URL;
            Log.e(TAG, "mURL: " + mURL);
            ApiClient.sendRequest(context, mURL, Request.Method.GET,
                    "",params, headers,new ResponseListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Log.e("onSuccessResponse: ", response);

                                if(response != null){
                                    // An empty body is treated as "no notifications" and clears
                                    // the badge instead of being parsed.
                                    if (response.isEmpty()) {
                                        setNotificationCount(Integer.toString(0));
                                    } else {
                                        if (ResponseParser.isSuccessResponse(response)) {
                                            // Replaces the list wholesale, so the badge, the icon
                                            // click and the menu item all use the latest fetch.
                                            notificationList = ResponseParser.parseNotifications(response);

                                            // Only unread entries count: 5 notifications with 2
                                            // read give a badge of 3.
                                            notificationCount = 0;
                                            for(int i = 0; i< notificationList.size();i++){
                                                if(!notificationList.get(i).isRead){
                                                    notificationCount++;
                                                }
                                            }

                                            // With an empty list the badge is left as it was.
                                            if(notificationList.size() > 0){
                                               setNotificationCount(Integer.toString(notificationCount));
                                            }

                                            if(isScreenToChange){
                                                Intent intent = new Intent(context, NotificationScreen.class);
                                                Bundle extras = new Bundle();
                                                extras.putParcelableArrayList("NotificationList", notificationList);
                                                intent.putExtras(extras);
                                                startActivity(intent);
                                            }

                                        } else {
                                            String errorMessage = ResponseParser.getErrorMessage(response);
                                            if (errorMessage != null) {
                                                AppUtils.showStatusDialog(context,"Error",errorMessage,0);
                                            }
                                        }

                                    }

                                }

                            } catch(Exception exception){
                                exception.printStackTrace();
                            }
                        }
                        @Override
                        public void onError(String error) {
                            Log.e(TAG, "onErrorResponse: " + error);
                            if (error != null) {
                                AppUtils.showStatusDialog(context,"Error",error, 0);
                            }
                        }
                    });
        } catch(Exception exception){
            exception.printStackTrace();
        }
    }


    /**
     * Takes the count as a decimal string and parses it twice. Above 99 it shows "99+" (150 ->
     * "99+"); zero or less hides the badge.
     */
    public void setNotificationCount(String cnt){
        Log.e(TAG, "SET Count: " + cnt);
        View count = optionsMenu.findItem(R.id.action_notification).getActionView();
        TextView tv = (TextView)count.findViewById(R.id.tvNotificationCount);
        ImageView img = (ImageView) count.findViewById(R.id.ivNotifications);
        if (Integer.parseInt(cnt) > 0 && tv != null) {
            if(Integer.parseInt(cnt) > 99) {
                tv.setText("99+");
            }else {
                tv.setText(cnt);
            }
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        // Reattached on every update; the listener reads notificationList when tapped, so it opens
        // whatever the latest fetch stored.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // An empty list shows a toast instead of opening an empty NotificationScreen.
                    if(notificationList.size() > 0){
                        Intent intent = new Intent(context, NotificationScreen.class);
                        Bundle extras = new Bundle();
                        extras.putParcelableArrayList("NotificationList", notificationList);
                        intent.putExtras(extras);
                        startActivity(intent);
                    }else {
                        Toast.makeText(context, "No Notifications", Toast.LENGTH_LONG).show();
                    }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 110: request code of the in-app update flow
        if (requestCode == 110) {
            if (resultCode != RESULT_OK) {
                Log.e(TAG, "onActivityResult: app download failed");
                Toast.makeText(context, "App Download Failed",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The dashboard fragment added in onCreate is itself on the back stack, so a count of 1
        // means only it remains.
        final int backStackCount = getSupportFragmentManager().getBackStackEntryCount();

        // An open drawer takes priority: back closes it and does nothing else.
        if (drawerLayout.isDrawerOpen(navigationDrawerView)) {
            drawerLayout.closeDrawer(navigationDrawerView, true);
        } else {
            // Popping at a count of 1 would remove the dashboard fragment and leave root_view
            // empty, so only deeper entries are popped.
            if (backStackCount > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                // a second press within two seconds sends the app to the background
                if (exitPressed) {
                    if (exitToast != null) exitToast.cancel();
                    // Moves the task to the background instead of finishing, so the activity and
                    // its state are kept.
                    moveTaskToBack(true);
                    return;
                }

                exitPressed = true;
                exitToast = Toast.makeText(this,"Press Again To Exit",Toast.LENGTH_SHORT);
                exitToast.show();
                // Clears the flag after 2000 ms; a second press after that starts the two-step
                // exit again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPressed = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_screen);
        context = this;
        sessionManager = new PreferenceStore(this);

        String APIKey = getAPIKey();
        // The native library loaded in the static block backs getAPIKey(); its result is stored
        // under "x_data_cred" before any request below is built.
        PreferenceStore.editor.putString("x_data_cred",APIKey);
        PreferenceStore.editor.commit();

        boolean isReadAllowed = false;
        // Only the read permission is checked, but the request below asks for read and write
        // together.
        int readCurrentPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (readCurrentPermissionCheck == PackageManager.PERMISSION_GRANTED) {
            isReadAllowed = true;
        }
        if (!isReadAllowed) {
            // Request code 100 is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
        }

        Bundle extrasBundle = getIntent().getExtras();
        if(extrasBundle != null) {

            // Status is read before Message because the dialog built for Message picks its icon
            // from it.
            if (extrasBundle.containsKey("Status")) {
                status = extrasBundle.getString("Status");
            }
            if (extrasBundle.containsKey("Message")) {
                String message = extrasBundle.getString("Message");
                // Title is always empty here, so the title view is always hidden.
                String title = "";

                String dialogStatus;
                if (!TextUtils.isEmpty(status)) {
                    dialogStatus = status;
                } else {
                    dialogStatus = "";
                }

                View statusView = LayoutInflater.from(context).inflate(R.layout.transaction_status_dialog, null);
                TextView dialogueTitle = (TextView) statusView.findViewById(R.id.tvDialogTitle);
                TextView dialogueDescription = (TextView) statusView.findViewById(R.id.tvDialogDesc);
                ImageView statusIcon = (ImageView) statusView.findViewById(R.id.imgStatusIcon);
                FrameLayout statusLayout = (FrameLayout) statusView.findViewById(R.id.flStatus);
                Button buttonClose = (Button) statusView.findViewById(R.id.btnHome);
                buttonClose.setText("Okay");

                // "success", "error" and "warning" pick the icon; an empty or unknown status hides
                // the whole icon area.
                switch (dialogStatus) {
                    case "success":
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.ic_happy_face);
                        break;
                    case "":
                        statusLayout.setVisibility(View.GONE);
                        break;
                    case "error":
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.ic_sad_face);
                        break;
                    case "warning":
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.ic_warning_face);
                        break;
                    default:
                        statusLayout.setVisibility(View.GONE);
                        break;
                }

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setView(statusView);
                // Not cancelable: the only way to close it is the Okay button wired below.
                dialogBuilder.setCancelable(false);
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Shown before its texts are set; the views belong to the inflated layout, so
                // later setText calls still show in the open dialog.
                alertDialog.show();

                if (!TextUtils.isEmpty(title)) {
                    dialogueTitle.setText(title);
                } else {
                    dialogueTitle.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(message)) {
                    dialogueDescription.setText(message);
                } else {
                    dialogueDescription.setVisibility(View.GONE);
                }

                buttonClose.setOnClickListener(new CloseDismissListener(alertDialog));
            }

            if (extrasBundle.containsKey("Redirect")) {
                Boolean redirect = extrasBundle.getBoolean("Redirect");
                // A missing flag reads as false; a missing RedirectDest leaves the destination
                // empty and nothing happens.
                if(redirect) {
                    String redirectDest = "";
                    if (extrasBundle.containsKey("RedirectDest")) {
                        redirectDest = extrasBundle.getString("RedirectDest");
                        // Case-insensitive: "notification" or "NOTIFICATION" also open the list
                        // once it is fetched.
                        if (redirectDest.compareToIgnoreCase("Notification") == 0) {
                            loadNotifications(true);
                        }
                    }
                }
            }
        }


        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView mTitleTextView = (MaterialTextView)toolbar.findViewById(R.id.toolbar_text);
        mTitleTextView.setText(getResources().getText(R.string.app_name));
        toolbar.setNavigationOnClickListener(new CloseDashboardListener(this));

        FrameLayout rootView;
        rootView = (FrameLayout)findViewById(R.id.root_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationDrawerView = findViewById(R.id.fragment_navigation_drawer);
        menuIcon = (ImageView) findViewById(R.id.imgMenu);

        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        // The drawer fragment is wired by hand: its drawer view, layout, toggle and callbacks are
        // all set here from this activity.
        navigationDrawerFragment.drawerView = navigationDrawerFragment.getActivity().findViewById(R.id.fragment_navigation_drawer);
        navigationDrawerFragment.drawerLayout = drawerLayout;
        drawerToggle = new DrawerToggle(navigationDrawerFragment, navigationDrawerFragment.getActivity(),
                drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        navigationDrawerFragment.drawerToggle = drawerToggle;
        navigationDrawerFragment.drawerLayout.addDrawerListener(drawerToggle);
        navigationDrawerFragment.drawerLayout.post(DrawerTitleRunnable.INSTANCE);
        navigationDrawerFragment.callbacks = this;
        menuIcon.setOnClickListener(new DashboardToggleListener(this));

        DashboardFragment mBaseFragment = new DashboardFragment();
        FragmentManager fragMgr = getSupportFragmentManager();
        FragmentTransaction ftx = fragMgr.beginTransaction();
        ftx.replace(R.id.root_view, mBaseFragment, TAG);
        // Putting the base fragment on the back stack is what makes the count 1 that onBackPressed
        // treats as the root.
        ftx.addToBackStack(TAG);
        ftx.commit();
        // Runs the replace synchronously so the dashboard fragment and back stack count exist
        // before the rest of onCreate.
        fragMgr.executePendingTransactions();

        PreferenceStore sessionManager = new PreferenceStore(context);
        String xDataEnc = PreferenceStore.getUserRandom();
        try {
            new PreferenceStore(context);
            String token = PreferenceStore.getUserToken();

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization","Bearer "+token);
            // This request also carries the x-data-enc-cred header from getUserRandom(); the
            // notifications request sends only the bearer token.
            headers.put("x-data-enc-cred",xDataEnc);

            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.DASHBOARD_LIST_URL;
            Log.e(TAG, "mURL: " + mURL);
            ApiClient.sendRequest(context, mURL, Request.Method.GET,
                    "",params, headers,new DashboardListResponseListener(this));
        } catch(Exception exception){
            exception.printStackTrace();
        }
        // Clear the payout details
        PayoutDashboardActivity.customerName = "";
        PayoutDashboardActivity.amount = "";
        PayoutDashboardActivity.mobileNumber = "";
        PayoutDashboardActivity.emailId = "";

        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        int userCount = 0;
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        // count(*) always returns exactly one row, aliased CNT so the column can be found by name.
        // The result is only logged.
        Cursor cursor = database.rawQuery("select count(*) as CNT from UserMaster", null);
        if (cursor != null) {
            cursor.moveToFirst();
            userCount = cursor.getInt(cursor.getColumnIndex("CNT"));
        }
        // Both the cursor and the database are closed right away; nothing else in this method
        // reads them.
        cursor.close();
        database.close();
        Log.e(TAG, "User Count: "+userCount);

        FirebaseInstanceId fInstanceID = FirebaseInstanceId.getInstance();
        fInstanceID.getInstanceId().addOnCompleteListener(new FcmTokenCompleteListener(this));

        // what == 0 asks whether to raise a complaint with the stored screenshot; other message
        // codes are ignored.
        final Handler imageScreenShotHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        try {
                            AlertDialog.Builder confirmationBuilder =
                                    new AlertDialog.Builder(DashboardScreen.this);
                            confirmationBuilder.setTitle("Raise Complaint");
                            confirmationBuilder.setMessage("Do you want to make the complaint by attaching this screenshot?");
                            confirmationBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialogInterface, int i) {
                                    String screenshotPath = AppController.screenshotPath;
                                    File file = new File(screenshotPath);
                                    String fileName = file.getName();
                                    String fileNameExtOrig = file.getName();

                                    System.out.println("FileName_fileName:" + fileName);

                                    // Keeps the last extension including its dot, e.g. ".png".
                                    String ext = fileName.substring(fileName.lastIndexOf("."));
                                    System.out.println("FileName_extension:" + ext);

                                    String fileNameNew;
                                    if (fileName.indexOf(".") > 0) {
                                        fileNameNew = fileName.substring(0, fileName.lastIndexOf("."));
                                    } else {
                                        fileNameNew = fileName;
                                    }

                                    System.out.println("FileName_fileName_extension:" + fileNameNew);
                                    // Dots left in the base name are stripped, so "a.b.png" is
                                    // renamed to "ab.png".
                                    fileNameNew = fileNameNew.replaceAll("\\.", "");
                                    System.out.println("FileName_fileName_new:" + fileNameNew);

                                    System.out.println("FileName_path:" + screenshotPath);

                                    File dir = file.getParentFile();
                                    System.out.println("FileName_dir:" + dir.toString());

                                    File rename = new File(fileNameNew);

                                    File from = new File(dir, fileNameExtOrig);
                                    File to = new File(dir, fileNameNew + ext);
                                    // If the rename fails, the intent carries the original path.
                                    boolean success = from.renameTo(to);
                                    System.out.println("FileName_success:" + String.valueOf(success));

                                    String strNewPath = success ? to.getPath() : from.getPath();
                                    System.out.println("FileName_strNewPath:" + strNewPath);

                                    Intent complaintIntent = new Intent(DashboardScreen.this,AddComplaintActivity.class);

                                    Bundle bundle = new Bundle();
                                    bundle.putString("complaintType", "");
                                    bundle.putBoolean("isService", false);
                                    bundle.putBoolean("IS_HELP_CENTER",false);
                                    bundle.putString("SCREENSHOT_PATH",strNewPath);

                                    complaintIntent.putExtras(bundle);
                                    startActivity(complaintIntent);
                                    dialogInterface.dismiss();

                                    // Resetting screenshotState to 0 here and on "No" both close
                                    // the screenshot flow.
                                    AppController.screenshotState = 0;

                                }
                            });
                            confirmationBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    AppController.screenshotState = 0;
                                }
                            });
                            confirmationBuilder.show();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        break;

                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e(TAG, "onCreateOptionsMenu SET: ");
        // optionsMenu must be set before loadNotifications, because setNotificationCount reads the
        // badge views from it.
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        optionsMenu =  menu;
        loadNotifications(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_notification) {
            Intent intent = new Intent(context, NotificationScreen.class);
            Bundle extras = new Bundle();
            // Passes the list as last fetched, which may be empty; unlike the icon click, this
            // path does not check for that.
            extras.putParcelableArrayList("NotificationList", notificationList);
            intent.putExtras(extras);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Only the first result is checked, which is READ_EXTERNAL_STORAGE in the order
            // requested in onCreate. A denial just shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "Please allow Read External Storage Permission for better functioning.",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Once the update reaches INSTALLED, the listener unregisters itself; other states are only
     * logged.
     */
    public InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {

                Log.e(TAG, "InstallStateUpdatedListener onStateUpdate: Downloaded");
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(installStateListener);
                }
            } else {
                Log.e(TAG, "InstallStateUpdatedListener: state: " + state.installStatus());
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // A new manager is created on every start, so the listener is registered on that manager
        // and removed from it in onStop.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        appUpdateManager.registerListener(installStateListener);

        // Request the update info; the result is handled by AppUpdateListener.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // The update info result is handled by AppUpdateListener, which receives this activity.
        appUpdateInfoTask.addOnSuccessListener(new AppUpdateListener(this));
    }


    @Override
    public void onStop() {
        super.onStop();
        // Null before the first onStart. Unregistering here pairs with the registration in
        // onStart, so a stopped activity receives no install updates.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
    }
}
