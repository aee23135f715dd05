/*
 * Receives the device service's online-result call for an EMV transaction over Binder and feeds it
 * back into the running transaction. onTransact unpacks a status code and a Bundle of TC, script
 * and reversal data, then logs them. For status 1, or any status other than 0, it rebuilds the
 * controller's EMV tag map from TC_DATA, stores it in the transaction data, raises UPDATE_TC and
 * resumes the card service. Status 0 is only logged.
 */
package app.device.callback;

import app.ui.util.DeviceHelper;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import app.pos.ActionEvents;
import app.pos.EmvController;
import app.pos.Logger;
import app.ui.util.UiHelper;

public interface OnlineResultHandler extends IInterface {
    abstract class OnlineResultHandlerStub extends Binder implements OnlineResultHandler {
        public OnlineResultHandlerStub() {
            // Registering the descriptor lets a caller in the same process get this object back
            // from queryLocalInterface instead of a proxy; it has to equal the descriptor used in
            // onTransact.
            this.attachInterface(this, "com.vfi.smartpos.deviceservice.aidl.OnlineResultHandler");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "com.vfi.smartpos.deviceservice.aidl.OnlineResultHandler";
            // INTERFACE_TRANSACTION is the framework's descriptor query, answered at the bottom
            // with the descriptor string; every other code is dispatched here.
            if (code != Binder.INTERFACE_TRANSACTION) {
                if (code == 1) {
                    data.enforceInterface(descriptor);
                    int status = data.readInt();
                    Bundle bundle;
                    // A leading non-zero int marks a parcelled Bundle; zero means the sender
                    // passed null, so an empty Bundle is used and the getString calls below fall
                    // back to their defaults or return null.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = new Bundle();
                    }
                    // Only EmvController's online result callback implements this stub
                    EmvController controller = ((EmvController.OnlineResultCallback) this).emvController;

                    Log.i("EMVDemo", "onProccessResult callback:");
                    DeviceHelper.logInfoEntry("-::::inputOnlineResult " ,"RESULT:"+status
                                +"\nTC_DATA:"+bundle.getString("TC_DATA", "not defined")
                                +"\nSCRIPT_DATA:"+bundle.getString("SCRIPT_DATA", "not defined")
                                +"\nREVERSAL_DATA:"+bundle.getString("REVERSAL_DATA", "not defined")
                    );
                    // Example: status 0 only logs, status 1 rebuilds the tags, and status 2 or -1
                    // lands in default, which also seeds tcResult with 1 before the merge.
                    switch (status){
                        case 0:
                            Logger.logMessage("INSIDE::::ConstOnlineResultHandler TC");
                            break;
                        case 1:
                            Logger.logMessage("INSIDE::::ConstOnlineResultHandler Online_AAC");
                            controller.emvTags.clear();
                            controller.emvTags = EmvController.mergeArqcTags(controller, bundle.getString("TC_DATA"));
                            Logger.logMessage(UiHelper.newStringBuilder("TC_MAP:::VALUES::: ").append(controller.emvTags).toString());
                            controller.transactionData.updateEmvTags(controller.emvTags);
                            controller.transactionData.handleEvent
                                    (ActionEvents.TransactionType.UPDATE_TC);
                            // continueProcess runs only after the tags are stored and UPDATE_TC is
                            // handled, so the card service resumes with the updated data.
                            controller.cardService.continueProcess();
                            break;
                        default:
                            Logger.logMessage("INSIDE::::error, code:"+status);
                            controller.emvTags.clear();
                            controller.emvTags.put("tcResult", "1");
                            controller.emvTags = EmvController.mergeArqcTags(controller, bundle.getString("TC_DATA"));
                            Logger.logMessage(UiHelper.newStringBuilder("TC_MAP:::VALUES::: ").append(controller.emvTags).toString());
                            controller.transactionData.updateEmvTags(controller.emvTags);
                            controller.transactionData.handleEvent
                                    (ActionEvents.TransactionType.UPDATE_TC);
                                controller.cardService.continueProcess();
                            break;
                    }
                    // Writing no exception lets the caller's readException return normally, and
                    // returning true marks the code as handled.
                    reply.writeNoException();
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString(descriptor);
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
