/*
 * Dialog button handler that logs the user out from DashboardScreen. It removes every row from the
 * UserMaster table, marks the PIN as not saved, restarts the app at LoginScreen and sets the AEPS
 * cancel flag to 0.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import app.aeps.util.AepsPreferences;
import app.db.DatabaseHelper;
import app.response.PreferenceStore;
import in.lorvitor.app.activity.DashboardScreen;
import in.lorvitor.app.activity.LoginScreen;

public class LogoutDialogListener implements DialogInterface.OnClickListener {

    public final DashboardScreen dashboardScreen;

    public LogoutDialogListener(DashboardScreen dashboardScreen) {
        this.dashboardScreen = dashboardScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DatabaseHelper dbhelper = new DatabaseHelper(dashboardScreen.context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // A null where clause deletes all rows; with UserMaster empty, SplashNavigator sends the
        // next launch to LoginScreen instead of VerifyPinScreen.
        db.delete("UserMaster", null, null);
        new PreferenceStore(dashboardScreen.context).setUserPinSaved(false);
        Intent intent = new Intent(dashboardScreen.context, LoginScreen.class);
        // NEW_TASK together with CLEAR_TASK removes the dashboard and every earlier screen, so
        // Back cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        dashboardScreen.context.startActivity(intent);
        new AepsPreferences(dashboardScreen).setAepsCancelFlag(0);
    }
}
