// Stand-in for the Fingpay micro-ATM app's transaction screen com.fingpay.microatmsdk.MicroAtmLoginScreen (closed
// SDK/app with its card device, not available). The app starts it by component name with the extras AMOUNT and
// TYPE; it runs the card transaction on the Fingpay host (answered by the stub backend) and returns RESULT_OK or
// RESULT_CANCELED with the host's message in the MESSAGE extra.
package com.fingpay.microatmsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.AppConstants;

public class MicroAtmLoginScreen extends Activity {

    public static final String HOST_URL = "https://fingpay.example/microatm/transaction";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent request = getIntent();
        new Thread(() -> {
            final Intent result = transact(request);
            runOnUiThread(() -> {
                setResult(result.getBooleanExtra("STATUS", false) ? RESULT_OK : RESULT_CANCELED, result);
                finish();
            });
        }).start();
    }

    /** Sends the transaction of the request's extras to the host and builds the result the calling app reads. */
    public static Intent transact(Intent request) {
        Intent result = new Intent();
        try {
            JSONObject body = new JSONObject();
            body.put("amount", request.getStringExtra("AMOUNT"));
            body.put("type", request.getStringExtra("TYPE"));
            HttpURLConnection c = (HttpURLConnection) new URL(AppConstants.resolveUrl(HOST_URL)).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                in.transferTo(text);
            }
            JSONObject answer = new JSONObject(text.toString("UTF-8"));
            boolean ok = answer.optInt("service_response_code") == 200;
            JSONObject data = answer.getJSONObject(ok ? "service_response_data" : "service_response_error").getJSONObject("action_data");
            result.putExtra("STATUS", ok);
            result.putExtra("MESSAGE", data.optString("message"));
            result.putExtra("RRN", data.optString("rrn"));
        } catch (Exception e) {
            result.putExtra("STATUS", false);
            result.putExtra("MESSAGE", "Micro ATM host not reachable");
        }
        return result;
    }
}
