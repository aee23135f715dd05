/*
 * Volley error handler that turns a failed request into a message for a FlowCallback. An HTTP 401
 * also clears the UserMaster table and opens the login screen. The message first comes from the
 * error type. It is replaced by ResponseParser's reading of the response body whenever the server
 * sent one.
 */
package app.response;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import app.db.DatabaseHelper;

import in.lorvitor.app.activity.LoginScreen;

public class SessionErrorListener implements Response.ErrorListener {

    public final Context context;
    public final FlowCallback callback;

    public SessionErrorListener(Context context, FlowCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String message = "";
        if (error != null) {
            // Logout happens before the message is chosen, and the callback still receives onError
            // afterwards.
            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                Log.e(ApiClient.TAG, "onErrorResponse: Session Timeout");
                //Session timed out, clear db and return to login
                new DatabaseHelper(context).getWritableDatabase().delete("UserMaster", null, null);
                Intent intent = new Intent(context, LoginScreen.class);
                // CLEAR_TOP removes any activities above an existing LoginScreen in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
            // The checks stop at the first match. NoConnectionError is a subclass of NetworkError
            // in Volley, so it takes the first branch. Types not listed leave the message empty.
            if (error instanceof NetworkError) {
                message = "Cannot connect to Internet...Please check your connection!";
            }
            else if (error instanceof ServerError) {
                message = "The server could not be found. Please try again after some time!!";
            }
            else if (error instanceof AuthFailureError) {
                message = "Cannot connect to Internet...Please check your connection!";
            }
            else if (error instanceof ParseError) {
                message = "Parsing error! Please try again after some time!!";
            }
            else if (error instanceof NoConnectionError) {
                message = "Cannot connect to Internet...Please check your connection!";
            }
            else if (error instanceof TimeoutError) {
                message = "Connection TimeOut! Please check your internet connection.";
            }
            Log.e(ApiClient.TAG, "onErrorResponse: " + message);
        }
        // A response body, when present, overrides the type-based text, including on 401.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            // Decoded with the platform default charset.
            String body = new String(error.networkResponse.data);
            Log.e(ApiClient.TAG, "onErrorResponse: " + body);
            message = ResponseParser.getErrorMessage(body);
        }
        if (null != callback) {
            callback.onError(message);
        }
    }
}
