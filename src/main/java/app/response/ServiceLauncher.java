/*
 * Opens one of the app's feature screens for a numeric service type, after checking the runtime
 * permissions that feature needs. Where a permission is missing, the case requests the group and
 * shows a warning toast, and nothing is launched on that call. Otherwise it starts the activity,
 * usually with a bundle holding the token, the encCredential value under x-data-enc-cred and the
 * stored user as Gson JSON. The saving account case instead sends a GET through ApiClient and lets
 * ServerResponseHandler pick the screen when the response arrives.
 */
package app.response;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.AppConstants;
import app.db.LocalStore;
import app.model.B2BUser;
import com.android.volley.Request;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import in.lorvitor.app.aadharpay.activity.AadharPayActivity;
import in.lorvitor.app.activity.AmazonPayNewDashboard;
import in.lorvitor.app.activity.CashCollectionDashboardActivity;
import in.lorvitor.app.activity.MatmSaleDashboard;
import in.lorvitor.app.activity.MatmWithdrawDashboard;
import in.lorvitor.app.activity.PayoutDashboardActivity;
import in.lorvitor.app.aeps.activity.AepsActivity;
import in.lorvitor.app.bbps.activity.BBPSDashboard;
import in.lorvitor.app.dmt.activity.DMTDashboard;
import in.lorvitor.app.paymentacceptance.activity.PADashboardScreen;
import in.co.gurupay.R;

import java.util.HashMap;

public class ServiceLauncher {

    static {
        "0123456789ABCDEF".toCharArray();
    }

   /**
    * serviceType counts from 1. The activity serves as the Context, the permission requester and
    * the launcher. token and encCredential are forwarded unchanged to the features that take them:
    * service types 1, 2, 3, 6 and 7 directly, and 9 through ServerResponseHandler.
    */
   public static void openFeature(final Activity activity, int serviceType, String token, String encCredential){
       final Class<?> nextActivity ;
       String IMEINo;

       final LocalStore localStore = new LocalStore(activity);
       // The user is read from LocalStore on every call, even for cases that never use it. Cases
       // that read its fields (AEPS, Aadhaar Pay, BBPS) throw NullPointerException if getUser
       // returns null.
       final B2BUser userData = localStore.getUser();
       final Gson gson = new Gson();
       // The case numbers are serviceType minus one (feature 1 is case 0). Values with no case do
       // nothing.
       switch(serviceType - 1) {

           case 0: // AEPS
               final TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
               // AEPS needs phone state plus both contacts permissions. If any one is missing, the
               // whole PHONE_CONTACTS_PERMISSIONS group is requested with request code 911, and
               // the answer arrives in the activity's onRequestPermissionsResult.
               if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                   ActivityCompat.requestPermissions(activity, PermissionGroups.PHONE_CONTACTS_PERMISSIONS, 911);
                   Toast.makeText(activity, activity.getString(R.string.aeps_imei_warning), Toast.LENGTH_LONG).show();
               }
               else {
                 // The Firebase instance ID is what travels under the IMEINo key; no hardware
                 // identifier is read here.
                 IMEINo = FirebaseInstanceId.getInstance().getId();

                 // AepsActivity gets the widest bundle: the credentials, location strings and
                 // business name, address and code copied from the stored user, plus the whole
                 // user as JSON.
                 Intent intent = new Intent(activity, AepsActivity.class);
                 Bundle bundle = new Bundle();
                 bundle.putString("Token", token);
                 bundle.putString("x-data-enc-cred", encCredential);
                 bundle.putString("IMEINo", IMEINo);
                 bundle.putString("latitude", userData.latitude);
                 bundle.putString("longitude", userData.longitude);
                 bundle.putString("UserData", gson.toJson(userData));
                 bundle.putString("Business_name", userData.businessName);
                 bundle.putString("Business_Address", userData.businessAddress);
                 bundle.putString("Comp_Code", userData.compCode);
                   intent.putExtras(bundle);
                   activity.startActivity(intent);
               }
               break;

           case 3: // mATM sale
               // Seven permissions are checked; a single missing one triggers a request for the
               // whole DEVICE_PERMISSIONS group.
               if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                       || ContextCompat.checkSelfPermission(activity, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
                       || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                       || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                       || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                       || ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                       || ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED
               ) {
                   ActivityCompat.requestPermissions(activity, PermissionGroups.DEVICE_PERMISSIONS, 911);
                   Toast.makeText(activity, activity.getString(R.string.pos_warning), Toast.LENGTH_LONG).show();
               } else {

                   // The mATM sale screen receives no token, credential or user extras.
                   nextActivity = MatmSaleDashboard.class;
                   Intent matmSaleDashboard = new Intent(activity, nextActivity);
                   activity.startActivity(matmSaleDashboard);
               }
               break;

           case 4: // mATM withdrawal
               // These are the same seven checks and the same requested group as the sale case, so
               // keep both lists in step.
               if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                       || ContextCompat.checkSelfPermission(activity, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
                       || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                       || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                       || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                       || ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                       || ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED
               ) {
                   ActivityCompat.requestPermissions(activity, PermissionGroups.DEVICE_PERMISSIONS, 911);
                   Toast.makeText(activity, activity.getString(R.string.pos_warning), Toast.LENGTH_LONG).show();
               } else {
                   // Like the sale case, the withdrawal screen is opened without extras.
                   nextActivity = MatmWithdrawDashboard.class;
                   Intent matmWithdraw = new Intent(activity, nextActivity);
                   activity.startActivity(matmWithdraw);
               }
               break;
           case 5: // Aadhaar Pay
               final TelephonyManager aadharPayManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
               // Aadhaar Pay checks only READ_PHONE_STATE and requests just that one permission,
               // built inline rather than taken from PermissionGroups.
               if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ){
                   ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 911);
                   Toast.makeText(activity, activity.getString(R.string.aeps_imei_warning), Toast.LENGTH_LONG).show();
               }
               else {
                   // The bundle matches the AEPS one except that the business name, address and
                   // code are left out.
                   IMEINo = FirebaseInstanceId.getInstance().getId();
                   Intent intent = new Intent(activity, AadharPayActivity.class);
                   Bundle bundle = new Bundle();
                   bundle.putString("Token", token);
                   bundle.putString("x-data-enc-cred", encCredential);
                   bundle.putString("IMEINo", IMEINo);
                   bundle.putString("latitude", userData.latitude);
                   bundle.putString("longitude", userData.longitude);
                   bundle.putString("UserData", gson.toJson(userData));
                   intent.putExtras(bundle);
                   activity.startActivity(intent);
               }
               break;
           case 2: // DMT
               // DMT and BBPS both need the two contacts permissions and request the
               // CONTACTS_PERMISSIONS group. Their warning text is a literal rather than a string
               // resource.
               if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED ) {
                   ActivityCompat.requestPermissions(activity, PermissionGroups.CONTACTS_PERMISSIONS, 911);
                   Toast.makeText(activity, "Make sure you allow this permission in order properly work the functionality", Toast.LENGTH_LONG).show();

               }else {
                   // DMTDashboard gets the token, the credential and the user JSON.
                   nextActivity = DMTDashboard.class;
                   Intent intent = new Intent(activity, nextActivity);
                   Bundle bundle = new Bundle();
                   bundle.putString("Token", token);
                   bundle.putString("x-data-enc-cred", encCredential);
                   bundle.putString("UserData", gson.toJson(userData));
                   intent.putExtras(bundle);
                   activity.startActivity(intent);
               }
               break;
           case 10: // payout
               // Payout and cash collection open with no permission check and no extras.
               nextActivity = PayoutDashboardActivity.class;
               Intent payoutIntent = new Intent(activity, nextActivity);
               activity.startActivity(payoutIntent);
               break;
           case 7: // cash collection
               nextActivity = CashCollectionDashboardActivity.class;
               Intent collectedPaymentIntent = new Intent(activity, nextActivity);
               activity.startActivity(collectedPaymentIntent);
               break;
           // Payment acceptance has no permission check. It sends the same credential extras, with
           // the Firebase instance ID under FIREBASE_INSTANCE_ID instead of IMEINo.
           case 6: // payment acceptance


                   IMEINo = FirebaseInstanceId.getInstance().getId();
                   nextActivity = PADashboardScreen.class;
                   Intent dashboard = new Intent(activity, nextActivity);
                   Bundle extras = new Bundle();
                   extras.putString("Token", token);
                   extras.putString("x-data-enc-cred", encCredential);
                   extras.putString("UserData", gson.toJson(userData));
                   extras.putString("FIREBASE_INSTANCE_ID", IMEINo);
                   dashboard.putExtras(extras);
                   activity.startActivity(dashboard);
               break;

           case 1: // BBPS
               if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                       || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                   ActivityCompat.requestPermissions(activity, PermissionGroups.CONTACTS_PERMISSIONS, 911);
                   Toast.makeText(activity, "Make sure you allow this permission in order properly work the functionality", Toast.LENGTH_LONG).show();
               } else {
                   // Beyond the DMT extras, BBPS also passes the user's stateId under StateId.
                   nextActivity = BBPSDashboard.class;
                   Intent intent = new Intent(activity, nextActivity);
                   Bundle bundle = new Bundle();
                   bundle.putString("Token", token);
                   bundle.putString("x-data-enc-cred", encCredential);
                   bundle.putString("StateId", userData.stateId);
                   bundle.putString("UserData", gson.toJson(userData));
                   intent.putExtras(bundle);
                   activity.startActivity(intent);
               }
               break;
           case 8: // saving account
               try {
                   // The PreferenceStore is built with the activity before the static token
                   // lookup; the object itself is not kept.
                   new PreferenceStore(activity);
                   HashMap<String, String> headers = new HashMap<String, String>();
                   // The Authorization header uses the token from PreferenceStore, not the token
                   // parameter, which only travels on to ServerResponseHandler for the next
                   // screen.
                   String strToken = PreferenceStore.getUserToken();
                   headers.put("Authorization", "Bearer " + strToken);
                   HashMap<String, String> params = new HashMap<>();
                   String mURL = AppConstants.savingAccountUrl;
                   System.out.println("mURL:" + mURL);
                   // The request is a GET with an empty body and no params. The screen is chosen
                   // later in ServerResponseHandler.onSuccess. Any exception thrown while building
                   // or sending is printed and otherwise ignored.
                   ApiClient.sendRequest(activity, mURL, Request.Method.GET, "", params, headers, new ServerResponseHandler(activity, token, encCredential, userData));
               }
               catch (Exception e)
               {
                   e.printStackTrace();
               }
               break;
           case 9: // Amazon Pay
               // Service type 10 opens its dashboard with no extras and no permission check.
               nextActivity = AmazonPayNewDashboard.class;
               Intent intentAmazonPay = new Intent(activity, nextActivity);
                activity.startActivity(intentAmazonPay);
               break;

       }

    }
}
