/*
 * Runnable that keeps reconnecting an SDKManager: while its isConnected flag reads false it logs,
 * waits, then calls connect with the stored Context.
 */
package app.emi.sdk;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import app.pos.Logger;

public class ConnectionRetryTask implements Runnable {

    public final SDKManager mManager;
    public final Context mContext;
    public ConnectionRetryTask(SDKManager sdkManager, Context context) {
        this.mManager = sdkManager;
        this.mContext = context;
    }

    @Override
    public void run() {

        // Retry the connection every 4 seconds until connected
        while (!this.mManager.isConnected) {
            Logger.logMessage("++++++++++++++++++++++++++ SDKManager tryConnectAgain !isConnected");
            Log.d("SDKManager", "ms ==============mBtService=============");
            // The wait comes before each connect call, so the first attempt starts four seconds
            // after run begins; the loop exits only once connect or another thread sets
            // isConnected.
            SystemClock.sleep(4000L);
            this.mManager.connect(this.mContext);
        }
    }
}
