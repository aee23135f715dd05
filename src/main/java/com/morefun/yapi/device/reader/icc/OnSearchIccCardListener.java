/*
 * Receives a card-search result over Binder and drives the next step of the transaction.
 * Stub.onTransact unpacks a result code and a card Bundle, then cancels the iccReader, the
 * rfReader and the device RF reader. On code 0 it sets the entry mode, starts the EMV process,
 * increments the stored transaction counter and builds the transaction data before signalling the
 * controller's handler. Any other code goes to the flow's failure callback. State is shared
 * through the EmvPbocController singleton and its TransactionActivity.
 */
package com.morefun.yapi.device.reader.icc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.common.util.text.Strings;
import com.pos.app.CardUtils;
import com.pos.app.Logger;
import com.pos.app.TransactionActivity;
import com.pos.app.TransactionFlow;
import app.pos.ActionEvents.TransactionType;
import app.emi.sdk.EmvPbocController;
import app.emi.sdk.EmvPbocController.IccSearchListener;
import com.pos.app.emv.IccSearchCallback;

public interface OnSearchIccCardListener extends IInterface {
    /** A card was found in the reader of that type. */
    default void onCardPass(int cardType) throws RemoteException {
    }

    /** The search failed with the status code. */
    default void onFail(int statusCode) throws RemoteException {
    }

    public static abstract class Stub extends Binder implements OnSearchIccCardListener {

        public Stub() {
            this.attachInterface(this, "com.morefun.yapi.device.reader.icc.OnSearchIccCardListener");
        }

        @Override
        public boolean onTransact(int callCode, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            switch(callCode) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.morefun.yapi.device.reader.icc.OnSearchIccCardListener");
                    return true;
                case IBinder.FIRST_CALL_TRANSACTION:
                    data.enforceInterface("com.morefun.yapi.device.reader.icc.OnSearchIccCardListener");
                    // Arguments arrive as the result code, then an int presence flag, then the
                    // Bundle.
                    int processCode1 = data.readInt();
                    final Bundle cardMetaData;
                    if (data.readInt() != 0 /* bundle present */) {
                        cardMetaData = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    } else {
                        // An absent Bundle becomes an empty one, so the getInt("CardOther") calls
                        // below return 0; with 0 the entry mode becomes 1.
                        cardMetaData = new Bundle();
                    }
                    // Throws ClassCastException unless the concrete Stub is an IccSearchListener,
                    // whose reader and controller fields are used below.
                    IccSearchListener listener = (IccSearchListener) this;
                    Logger.debug("++++++++++++++++++++++++EmvPBOCTest1 onSearchResult retCode" + processCode1);
                    StringBuilder builder = new StringBuilder()
                            .append("++++++++++++++++++++++++EmvPBOCTest1 rfReader  used by RF card");
                    int cardOther = cardMetaData.getInt("CardOther");
                    int entryMode = 0;
                    Logger.debug(builder.append(cardOther == 7).toString());
                    Logger.debug(new StringBuilder().append("++++++++++++++++++++++++EmvPBOCTest1 iccCardReader used by IC")
                            .append(cardMetaData.getInt("CardOther") == 1).toString());
                    Log.d("EmvHandlerTest", "retCode= " + processCode1);
                    Log.d("EmvHandlerTest",
                            new StringBuilder().append("rfReader  used by RF card  = ").append(cardMetaData.getInt("CardOther") == 7)
                            .toString());
                    Log.d("EmvHandlerTest",
                            new StringBuilder().append("iccCardReader used by IC  ").append(cardMetaData.getInt("CardOther") == 1)
                            .toString());
                    // All three readers are cancelled as soon as any result arrives, success or
                    // failure.
                    listener.iccReader.cancel();
                    listener.rfReader.cancel();
                    listener.controller.deviceEngine.getRfCardReader().cancel();
                    // The listener's search object must be an IccSearchCallback; it supplies the
                    // amount on success and the failure callback otherwise.
                    IccSearchCallback searchCallback = (IccSearchCallback) listener.search;
                    if (processCode1 == 0) {
                        EmvPbocController controller = EmvPbocController.getInstance();
                        String amount = searchCallback.amount;
                        // 0 for a contact (IC) card, 1 otherwise
                        if (cardMetaData.getInt("CardOther") != 1) {
                            entryMode = 1;
                        }
                        controller.cardEntryMode = entryMode;
                        // Enquiries and other transactions differ here only in the second argument
                        // to startEmvProcess; a RemoteException is printed and processing
                        // continues.
                        if (controller.activity.isEnquiry) {
                            try {
                                controller.deviceEngine.startEmvProcess(cardMetaData, "00000000");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                controller.deviceEngine.startEmvProcess(cardMetaData, "09000000");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        TransactionActivity activity = controller.activity;
                        int storedCounter = activity.preferences.getInt("transactionCounter", -1);
                        // The stored counter is raised to at least 1 and then saved incremented: a
                        // missing value (-1) saves 2, and a stored 7 saves 8.
                        int counter = storedCounter < 1 ? 1 : storedCounter;
                        activity.preferences.edit().putInt("transactionCounter", counter + 1).apply();
                        controller.cardNumber = "";
                        try {
                            controller.prepareEmv();
                            TransactionActivity current = controller.activity;
                            // apply() updates the in-memory preferences at once, so the counter
                            // read back here is the incremented one (8 after a stored 7), passed
                            // to padLeft with width 5 and '0'. Enquiries use amount "0.00" and
                            // EMI_ENQUIRY; other transactions use the callback's amount and the
                            // activity's transaction type. An otherAmount of "NA", in any letter
                            // case, is replaced by "0.00".
                            controller.transactionData = current.isEnquiry
                                    ? CardUtils.buildTransactionData(entryMode, "0.00", current.otherAmount.equalsIgnoreCase("NA") ? "0.00" : controller.activity.otherAmount, TransactionType.EMI_ENQUIRY,
                                    controller.padLeft("" + controller.activity.preferences.getInt("transactionCounter", -1), 5, '0'))
                                    : CardUtils.buildTransactionData(entryMode, amount, !current.otherAmount.equalsIgnoreCase("NA") ? controller.activity.otherAmount : "0.00", controller.activity.transactionType,
                                    controller.padLeft("" + controller.activity.preferences.getInt("transactionCounter", -1), 5, '0'));
                            controller.handler.sendEmptyMessage(5);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The callback must be a TransactionFlow.FailureCallback; the message
                        // joins the fixed prefix with the result code.
                        TransactionFlow.Callback callback = searchCallback.caller.callback;
                        String message = Strings.concat("searchCard fail: ", processCode1);
                        ((TransactionFlow.FailureCallback) callback).onFailure(message);
                    }
                    // The beep argument is 1 after a successful search and 2 after a failed one.
                    listener.controller.deviceEngine.getBeeper().beep(processCode1 == 0 ? 1 : 2);
                    // Reached only if nothing above throws; an exception skips this reply and
                    // propagates out of onTransact.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(callCode, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
