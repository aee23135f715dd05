/*
 * Handles Firebase Cloud Messaging pushes. onMessageReceived turns a message's data payload into a
 * JSONObject, turning string-encoded arrays into real arrays, then passes it to
 * showMessageNotification and queues a one-time MyWorker job. showMessageNotification reads the
 * display fields and counts the rows in the local UserMaster table to decide the outcome: with at
 * least one row it posts a notification that opens DashboardScreen, and with none it opens
 * LoginScreen at once. Exceptions raised while handling the data payload are caught and logged
 * rather than thrown out of the callback.
 */
package in.lorvitor.app.fcm;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.db.DatabaseHelper;
import app.response.NotificationHelper;

import in.lorvitor.app.activity.DashboardScreen;
import in.lorvitor.app.activity.LoginScreen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "onMessageReceived: ");
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            try {
                // Built from the raw string map, so every value starts as a JSON string until the
                // loop below replaces it; for example, {"title":"Hi"} stays a plain string field.
                JSONObject payload = new JSONObject(remoteMessage.getData());
                // Unwraps arrays sent as JSON strings. Example: {"items":"[{\"id\":1}]"} becomes
                // {"items":[{"id":1}]}. Other values, and any that do not parse as an array, are
                // kept as sent.
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    String value = entry.getValue();
                    if (value != null && value.startsWith("[") && value.endsWith("]")) {
                        try {
                            payload.put(entry.getKey(), new JSONArray(value));
                        } catch (JSONException ignored) {
                            // Not an array; the string is kept.
                        }
                    }
                }
                String temp = payload.toString();
                Log.d(TAG, "Replace all back slash and invalid double quotes : " + temp);
                // Runs only for messages that carry a data payload. A message with only a
                // notification part is logged below and is not shown by this code.
                showMessageNotification(payload);
                // Longer work for the message runs later in MyWorker.
                WorkManager.getInstance(getApplicationContext()).enqueue(new OneTimeWorkRequest.Builder(MyWorker.class).build());
            } catch (Exception e) {
                // Catches failures from building the payload, showing the notification or
                // enqueueing the job; the notification-part check below still runs afterwards.
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    // Called with the refreshed FCM registration token.
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer();
    }

    public final void sendRegistrationToServer() {
    }


    public final void showMessageNotification(JSONObject data) {
        try {
            // Each field falls back to an empty string when its key is missing or holds JSON null,
            // so no null reaches the helper; for example, {"title":null} gives title "".
            String title = data.has("title") && !data.isNull("title") ? data.getString("title") : "";
            String message = data.has("body") && !data.isNull("body") ? data.getString("body") : "";
            String icon = data.has("icon") && !data.isNull("icon") ? data.getString("icon") : "";
            String image = data.has("banner") && !data.isNull("banner") ? data.getString("banner") : "";
            String shortDescription = data.has("short_description") && !data.isNull("short_description") ? data.getString("short_description") : "";
            Log.e(TAG, "title: "+title);
            Log.e(TAG, "message: "+message);
            Log.e(TAG, "image: "+image);
            int login_count = 0;
            Context context  = getApplicationContext();
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            // A non-zero row count in UserMaster is taken as the sign that a user is stored on
            // this device, and it picks the branch below.
            String sql = "select count(*) as CNT from UserMaster";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                // count(*) with no GROUP BY always returns exactly one row, so moving to the first
                // row is enough to read CNT.
                cursor.moveToFirst();
                login_count = cursor.getInt(cursor.getColumnIndex("CNT"));
            }
            cursor.close();
            database.close();

            if(login_count > 0) {
                // The extras Redirect=true and RedirectDest="Notification" go with the intent the
                // notification carries to DashboardScreen.
                Intent posIntent = new Intent(MyFirebaseMessagingService.this, DashboardScreen.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("Redirect", true);
                bundle.putString("RedirectDest","Notification");
                posIntent.putExtras(bundle);
                NotificationHelper.showBitmapNotification(getApplicationContext(), title, shortDescription, message, posIntent, image);
            } else {
                // When no user is stored, no notification is posted; LoginScreen is opened
                // directly instead.
                Intent posIntent = new Intent(getApplicationContext(), LoginScreen.class);
                // A service has no task of its own to join, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                posIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(posIntent);
            }

            int table_count = 0;
            // Reopens the database and runs the same count again after the branch, only to log the
            // result.
            SQLiteDatabase countDb = databaseHelper.getWritableDatabase();
            Cursor countCursor = countDb.rawQuery(sql, null);
            if (countCursor != null) {
                countCursor.moveToFirst();
                table_count = countCursor.getInt(countCursor.getColumnIndex("CNT"));
            }
            countCursor.close();
            countDb.close();
            Log.e(TAG, "getTableCount: "+table_count);
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
