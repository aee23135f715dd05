/*
 * Uploads offline-stored transactions to the server when conditions allow. onStartCommand starts a
 * thread that waits two seconds and stops the service unless the network is online, offline mode
 * is on and no user is logged in. Otherwise it turns the stored offline list into encrypted POST
 * fields with buildRequestMap and runs an OfflineRequestTask. That task posts the fields
 * form-encoded and, in onPostExecute, uses the reply to decide whether to delete or keep the
 * stored transaction or ask for a key sync. It also decides whether to start this service again
 * for the next transaction. The url and txnCounter fields are shared state, set while the map is
 * built and read afterwards.
 */
package app.pos;

import app.AppConstants;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineService extends IntentService {

    /**
     * These fields are overwritten for each array element in buildRequestMap and are read later by
     * onStartCommand and the task.
     */
    public String requestMessage;
    public String url;
    public String status;
    public String transactionId;
    public String deviceId;
    public String userId;
    public String txnCounter;
    public ActionEvents appState;
    public PosApplication main;


    public OfflineService() {
        super("Offline Service");
    }

    /**
     * Walks every element, but each pass overwrites the same keys in postData and the same fields.
     * The returned map, url and txnCounter therefore describe the last object read. A
     * JSONException on one element, such as a missing key, is logged and the loop moves on. An
     * empty array gives an empty map and leaves the fields unchanged.
     */
    public HashMap buildRequestMap(JSONArray jsonArray) {
        HashMap postData = new HashMap();
        Logger.logMessage("JSON ARRAY HASHMAP" + jsonArray);
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    Logger.logMessage("JSON OBJECT " + jsonObject);

                    // Values go into instance fields, not locals, so onStartCommand can read url
                    // and txnCounter after this returns.
                    transactionId = jsonObject.getString("id");
                    Logger.logMessage("JSON OBJECT SID " + transactionId);

                    deviceId=jsonObject.getString("deviceId");
                    Logger.logMessage("JSON OBJECT Device ID" + deviceId);


                    status = jsonObject.getString("status");
                    Logger.logMessage("JSON OBJECT Status " + status);


                    requestMessage = jsonObject.getString("requestMessage");
                    Logger.logMessage("JSON OBJECT request " + requestMessage);

                    url = jsonObject.getString("url");
                    Logger.logMessage("JSON OBJECT URL " + url);

                    userId=jsonObject.getString("userId");
                    txnCounter = jsonObject.getString("txnCounter");

                    // drop the 16-character prefix and the trailing character of the stored request
                    requestMessage=requestMessage.substring(16,requestMessage.length()-1);

                    Logger.logMessage("url:::::;" + url);
                    Logger.logMessage(">>>>>>>>SID::::::::" + transactionId);
                    Logger.logMessage("Normal device Id:::" + deviceId);
                    Logger.logMessage("Stored device Id:::" + main.getDeviceIdValue());
                    // The request text and user id are encrypted; the device id is sent as
                    // getDeviceIdValue returns it.
                    postData.put("requestMessage", main.encryptData(requestMessage));
                    main.encryptData(requestMessage);
                    postData.put("deviceId", main.getDeviceIdValue());
                    main.offlineDataStore.getOfflineDeviceId();
                    postData.put("userId", main.encryptData(userId));
                    main.encryptData(userId);

                    // The reference id is the fixed prefix joined to the stored counter, then
                    // encrypted; for example, counter 42 gives EXAMPLEPAY42 before encryption.
                    postData.put("uniqueRefId", main.encryptData("EXAMPLEPAY"+txnCounter));
                    Logger.logMessage("HMAPTEMP REquest msg in getRequest::::" + postData);
                }

            } catch (JSONException e) {

                e.printStackTrace();

            }
        }
        return postData;
    }

    @Override
    public void onCreate() {
        Log.i("OFFLINEServiceClass", ">>OFFLINEService onCreate");
        HashMap postData = new HashMap();
        // main comes from the shared ActionEvents instance. buildRequestMap and the worker thread
        // rely on it, and the service lifecycle runs onCreate before onStartCommand.
        appState = ActionEvents.instance;
        main = appState.getApp();

    }

    @Override
    public void onDestroy() {
        Log.i("OFFLINEServiceClass", ">>Service onDestroy");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Only logs. onStartCommand below does not call the IntentService implementation, so the
        // upload work runs on the thread started there.
        Log.i("OFFLINEServiceClass", ">>Handle Intent");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logMessage("Start Command");
        Log.i("OFFLINEServiceClass", ">>Service onStartCommand");

        //  Creating new thread for my service
        new Thread(new Runnable() {

            @Override
            public void run() {
                //Always write your long running tasks in a separate thread, to avoid ANR
                Looper.prepare();
                try {
                    // The pause comes before any check, so each start of the service waits two
                    // seconds before deciding anything.
                    Thread.sleep(2000);

                    // No network, offline mode switched off, or a logged-in user each stop the
                    // service without sending.
                    if (!main.isNetworkOnline()) {
                        stopSelf();
                    } else if (main.isOfflineMode() == false) {
                        stopSelf();
                    } else if (main.isLogin) {
                        stopSelf();
                    } else {
                        JSONArray jsonArray = main.getOfflineTxnList();
                        if (jsonArray.length() > 0) {
                            try {
                                HashMap postData = buildRequestMap(jsonArray);
                                Logger.logMessage("url::;" + url);
                                // Only one task is launched per service start. The next stored
                                // transaction is handled when onPostExecute starts the service
                                // again.
                                new OfflineRequestTask(postData, url, txnCounter).execute();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //stop service
                stopSelf();
            }
        }).start();

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    /**
     * Performs one upload of one request map; transactionCounter is the key later used to delete
     * or keep the stored transaction.
     */
    public class OfflineRequestTask extends AsyncTask<Void, Void, String> {

        public HashMap requestParams;
        public final String transactionCounter;

        public OfflineRequestTask(HashMap postData, String serverUrl, String transactionCounter) {
            requestParams = postData;
            this.transactionCounter = transactionCounter;
            Logger.logMessage("tttttt requestList::::plain " + postData + "\nurl:::" + serverUrl);

        }

        /**
         * Builds a form-encoded body: entries are joined with '&', each key and value is
         * URL-encoded as UTF-8, and a null value is sent as empty. For example, {a=1, b=null}
         * gives a=1&b=, with order following HashMap iteration.
         */
        public final String encodeParams(HashMap<String, String> params) throws UnsupportedEncodingException {
            StringBuilder result = new StringBuilder();
            boolean first = true;

            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    result.append("&");
                }
                String key = entry.getKey();
                String value = entry.getValue();
                if (entry.getValue() == null)
                    value = "";
                result.append(URLEncoder.encode(key, "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(value, "UTF-8"));
            }

            Logger.logMessage("Final request:: " + result.toString());
            return result.toString();
        }

        /**
         * Returns the reply body only on HTTP 200. A non-positive code, any other status, or any
         * exception all give an empty string. The connection is disconnected in every case.
         */
        public String postRequest(String reqUrl, HashMap<String, String> param) {
            Logger.logMessage("REQUEST MESSAGE:::::::::"+param);
            StringBuilder sb = null;
            HttpURLConnection urlConnection = null;

            try {
                sb = new StringBuilder();
                URL url = new URL(AppConstants.resolveUrl(reqUrl));

                Logger.logMessage("url:::::" + url);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Both timeouts are 600000 ms, which is ten minutes.
                urlConnection.setReadTimeout(600000);
                urlConnection.setConnectTimeout(600000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(encodeParams(param));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = urlConnection.getResponseCode();
                Logger.logMessage("responseCode in >>Service: " + responseCode);
                // [1/2] Error
                if (responseCode <= 0) {
                    sb = null;
                }
                // [2/2] Success
                else if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Lines are appended without separators, so a multi-line reply becomes one
                    // string.
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    Logger.logMessage("RESPONSE OFFLINE TASK" + sb);
                }
                // [2/2] Error
                else {
                    sb.append("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return sb != null ? sb.toString() : "";
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... voids) {

            String responseString = null;
            try {
                // Posts to the service's url field as set by buildRequestMap; the serverUrl given
                // to the constructor is only logged.
                responseString = postRequest(url, requestParams);
                Logger.logMessage("RESPONSE ::::::"+responseString);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Null only if postRequest itself throws; otherwise at least an empty string.
            return responseString;
        }

        @Override
        public void onPostExecute(String response) {

            String txnId = transactionCounter;
            PosApplication app = ActionEvents.instance.app;
            // If a user has logged in meanwhile, the reply is ignored and syncOfflineData takes
            // over.
            if (app.isLogin) {
                app.syncOfflineData();
                return;
            } else {
                Logger.logMessage("Service Response : " + response);
                Logger.logMessage("Service Response TXN Counter: " + txnId);
                // A reply is parsed only when it is non-empty and contains none of the markers
                // IDK, Duplicate, Invalid or Settled; any other reply goes to the outer else
                // branch.
                if (response != null && !response.equals("") && !response.trim().contains("IDK") && !response.trim().contains("Duplicate") && !response.trim().contains("Invalid") && !response.trim().contains("Settled")) {
                    try {
                        JSONObject payLoadJson = app.parseKeyResponse(response);
                        // A null parse result is logged and the stored transaction is kept, and
                        // the service is not restarted.
                        if (payLoadJson == null) {

                            Logger.logMessage("*******************COULD NOT POST*****************" + txnId);
                        } else if (app.handleInitResponse(payLoadJson)) {
                            //success
                            app.offlineDataStore.countOfflineTransactions();
                            //delete the stored offline transaction
                            app.offlineDataStore.deleteTransaction(txnId);
                            app.offlineDataStore.countOfflineTransactions();
                            // After a successful post and delete, the service restarts while
                            // transactions remain and nobody is logged in; when none remain, the
                            // offline-failed state is reset.
                            if (app.countOfflineTxns() > 0) {

                                if (!app.isLogin) {
                                    Intent mServiceIntent = new Intent(app.appContext, OfflineService.class);
                                    app.appContext.startService(mServiceIntent);

                                } else {
                                    app.syncOfflineData();
                                }
                            } else {
                                app.resetOfflineFailed();
                            }
                        } else {
                            // check for known possible error
                            if (payLoadJson.has("IDK")) {
                                // An IDK key in the parsed reply triggers a key sync and leaves
                                // the transaction stored.
                                app.syncKeys();
                            } else {
                                // delete the offline
                                if (payLoadJson.has("result") || payLoadJson.has("message")) {
                                    try {
                                        // A result of 97, or a message starting with 97, is
                                        // treated as a timeout and keeps the transaction; any
                                        // other result or message deletes it. If getJsonString
                                        // throws, or the reply has neither key, nothing is
                                        // deleted.
                                        if (app.getJsonString(payLoadJson, "result").equalsIgnoreCase("97") || app.getJsonString(payLoadJson, "message").startsWith("97") || app.getJsonString(payLoadJson, "message").startsWith("97 Communication Error")) {
                                            //if timeout do nothing

                                            Logger.logMessage("Timeout Case");
                                        } else {
                                            app.deleteOfflineTxn(txnId);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        // no delete status - do nothing
                                    }
                                }

                                // Whether or not a delete happened, the service restarts while
                                // stored transactions remain.
                                if (app.countOfflineTxns() > 0) {

                                    Intent mServiceIntent = new Intent(app.appContext, OfflineService.class);
                                    app.appContext.startService(mServiceIntent);

                                } else {
                                    app.resetOfflineFailed();
                                }
                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {

                    // Like the 97 case above, an empty reply keeps the transaction stored for a
                    // later retry.
                    if (response.equals("")) {
                        //error connection or server

                        Logger.logMessage("No response, keeping offline transaction " + txnId);
                        // The restart retries while anything remains stored, including this same
                        // transaction.
                        if (app.countOfflineTxns() > 0) {

                            Intent mServiceIntent = new Intent(app.appContext, OfflineService.class);
                            app.appContext.startService(mServiceIntent);

                        } else {
                            app.resetOfflineFailed();
                        }
                    } else if (response.trim().contains("IDK")) {
                        // request for keys
                        app.syncKeys();
                    } else {
                        //in case of duplicate or settled also delete the stored transaction
                        app.deleteOfflineTxn(txnId);
                        // Duplicate and Settled replies are also removed from offlineDataStore
                        // directly after deleteOfflineTxn; an Invalid reply goes only through
                        // deleteOfflineTxn.
                        if (response.trim().contains("Duplicate") || response.trim().contains("Settled")) {
                            app.offlineDataStore.deleteTransaction(txnId);
                        }


                        if (app.countOfflineTxns() > 0) {

                            Intent mServiceIntent = new Intent(app.appContext, OfflineService.class);
                            app.appContext.startService(mServiceIntent);

                        } else {
                            app.resetOfflineFailed();
                        }
                    }

                }
            }
        }

    }
}
