/*
 * Runs the action for one dashboard menu item, chosen by the item's numeric id. Most ids open a
 * screen with an explicit intent built from the dashboard's context. Others send a status request,
 * hand off to ServiceLauncher with the stored token and credential, ask for the call permission,
 * or show a dialog. An id with no matching case does nothing. The dashboard and item are fixed at
 * construction, so every run repeats the same item's action.
 */
package app.ui.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;

import app.AppConstants;
import app.model.MenuItem2;
import app.response.ApiClient;
import app.response.PermissionGroups;
import app.response.PreferenceStore;
import app.response.ServiceLauncher;

import in.lorvitor.app.activity.AddServiceScreen;
import in.lorvitor.app.activity.DTHRechargeDashboard;
import in.lorvitor.app.activity.DashboardScreen;
import in.lorvitor.app.activity.DownloadsDashboardActivity;
import in.lorvitor.app.activity.HelpCenterDashboardActivity;
import in.lorvitor.app.activity.KhataDashboard;
import in.lorvitor.app.activity.LedgerReportScreen;
import in.lorvitor.app.activity.LimitWithdrawScreen;
import in.lorvitor.app.activity.MobileRechargeDashboard;
import in.lorvitor.app.activity.ProfileDashboardActivity;
import in.lorvitor.app.activity.ResetPasswordActivity;
import in.lorvitor.app.activity.ResetPinActivity;
import in.lorvitor.app.activity.UserDealSheetScreen;
import in.lorvitor.app.activity.WalletTransferActivity;

import java.io.File;
import java.util.HashMap;

public final class DashboardMenuRunnable implements Runnable {
    public final DashboardScreen dashboard;
    public final MenuItem2 menuItem;

    @Override
    public final void run() {
        DashboardScreen dashboard = this.dashboard;
        MenuItem2 menuItem = this.menuItem;
        Bundle bundle = new Bundle();
        PreferenceStore sp = new PreferenceStore(dashboard.context);
        // Dispatch is on menuItem.id alone; the item's other fields play no part.
        switch (menuItem.id) {
            case 0:
                dashboard.startActivity(new Intent(dashboard.context, LedgerReportScreen.class));
                break;
            case 922:
                dashboard.startActivity(new Intent(dashboard.context, UserDealSheetScreen.class));
                break;
            case 201:
                dashboard.startActivity(new Intent(dashboard.context, KhataDashboard.class));
                break;
            case 16:
                dashboard.startActivity(new Intent(dashboard.context, AddServiceScreen.class));
                break;
            case 9:
                dashboard.startActivity(new Intent(dashboard.context, MobileRechargeDashboard.class));
                break;
            case 11:
                dashboard.startActivity(new Intent(dashboard.context, DTHRechargeDashboard.class));
                break;
            case 7:
                try {
                    // The request carries the stored user token as a bearer Authorization header,
                    // along with an empty parameter map.
                    HashMap<String, String> headers = new HashMap<>();
                    sp = new PreferenceStore(dashboard.context);
                    headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                    HashMap<String, String> params = new HashMap<>();

                    String url = AppConstants.baseUrl + "null";
                    Log.e(DashboardScreen.TAG, "mURL: " + url);
                    // The empty body and headers go out as a GET, and DashboardStatusCallback
                    // receives the result together with the store.
                    ApiClient.request(dashboard.context, url, Request.Method.GET, "", params, headers, new DashboardStatusCallback(dashboard, sp));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // Cases 1 and 6 differ only in the feature number passed. Both forward the stored
                // token and credential to ServiceLauncher, which opens the feature from the
                // dashboard.
                ServiceLauncher.openFeature(dashboard, 3, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                break;
            case 6:
                ServiceLauncher.openFeature(dashboard, 2, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                break;
            case 102:
                dashboard.startActivity(new Intent(dashboard.context, WalletTransferActivity.class));
                break;
            case 101:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    dashboard.startActivity(new Intent(dashboard.context, DownloadsDashboardActivity.class));
                } else {
                    dashboard.startActivity(new Intent(dashboard.context, DownloadsDashboardActivity.class));
                }
                break;
            case 100:
                // Without the call permission, this case only makes the request under code 911 and
                // does not open the help center.
                if (ContextCompat.checkSelfPermission(dashboard, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 911 is what the dashboard's onRequestPermissionsResult receives
                    // when the user answers.
                    ActivityCompat.requestPermissions(dashboard, PermissionGroups.CALL_PERMISSIONS, 911);
                } else {
                    dashboard.startActivity(new Intent(dashboard.context, HelpCenterDashboardActivity.class));
                }
                break;
            case 5000:
                // The dialog's title is fixed; only the message depends on the root check below.
                AlertDialog.Builder builder = new AlertDialog.Builder(dashboard.context);
                builder.setTitle("Rooted Device");

                // Two checks decide the result. A build tag containing "test-keys" marks the
                // device rooted at once; otherwise the presence of the package file under
                // /system/app decides. A null TAGS value goes to the file check.
                boolean isRooted = false;
                String buildTags = Build.TAGS;
                if (buildTags == null || !buildTags.contains("test-keys")) {
                    try {
                        if (new File("/system/app/Superuser.apk").exists()) {
                            isRooted = true;
                        }
                    } catch (Throwable ignored) {
                        // a failed check counts as not rooted
                    }
                } else {
                    isRooted = true;
                }
                if (isRooted) {
                    builder.setMessage("Device is Rooted");
                } else {
                    builder.setMessage("Device is not Rooted");
                }
                // The dialog has only this one button.
                DialogDismissListener dialogDismissListener = new DialogDismissListener(dashboard);
                builder.setPositiveButton("Ok", dialogDismissListener);
                builder.show();
                break;
            case 921:
                // A fresh builder is made, so nothing set in the root case carries over.
                builder = new AlertDialog.Builder(dashboard.context);
                builder.setTitle("Logout");
                builder.setMessage("Do you want to logout app?");
                // Logout happens only if the user presses the positive button, through
                // LogoutDialogListener.
                LogoutDialogListener logoutDialogListener = new LogoutDialogListener(dashboard);
                builder.setPositiveButton("Logout", logoutDialogListener);
                NoOpDialogListener noOpDialogListener = new NoOpDialogListener(dashboard);
                builder.setNegativeButton("Cancel", noOpDialogListener);
                builder.show();
                break;
            case 105:
                dashboard.startActivity(new Intent(dashboard.context, ResetPasswordActivity.class));
                break;
            case 103:
                dashboard.startActivity(new Intent(dashboard.context, LimitWithdrawScreen.class));
                break;
            case 106:
                dashboard.startActivity(new Intent(dashboard.context, ResetPinActivity.class));
                break;
            case 104:
                dashboard.startActivity(new Intent(dashboard.context, ProfileDashboardActivity.class));
                break;
        }
    }

    /**
     * Both references are kept as given; run reads them each time it is called.
     */
    public DashboardMenuRunnable(final DashboardScreen dashboard, final MenuItem2 menuItem) {
        this.dashboard = dashboard;
        this.menuItem = menuItem;
    }

}
