/*
 * Sends one form-encoded POST to the payment host and returns the reply body as a single string.
 * post URL-encodes the parameters into a UTF-8 body and resolves the address through
 * AppConstants.resolveUrl. It then writes the body and reads the success or error stream line by
 * line. Any exception is logged and becomes an empty string, so an unreachable host and an empty
 * reply both come back as "". The connection is disconnected in the finally block on every path.
 */
package app.pos;

import app.AppConstants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a request of the payment session to the host as a form and returns the reply text.
 */
public class HostClient {
    /**
     * Used for both the connect and the read timeout, so one request can wait up to a minute in
     * each phase.
     */
    public static final int TIMEOUT_MS = 60000;

    /** The reply body (also for HTTP errors), or "" when the host cannot be reached. */
    public static String post(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // A null map gives an empty body, and a null value is sent as an empty string; e.g.
            // {a=null} gives the body "a=".
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            }
            conn = (HttpURLConnection) new URL(AppConstants.resolveUrl(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.toString().getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            // Status 400 and above read the error stream, so the host's error text is still
            // returned; getErrorStream may give null, which is handled below.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
                String line;
                // readLine drops the line breaks, so a multi-line reply comes back joined without
                // separators.
                while ((line = r.readLine()) != null) {
                    sb.append(line);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.logException(e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
