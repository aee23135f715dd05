/*
 * Handles the EMV kernel's end-of-run callback by turning onFinish's result code into the next
 * step on the shared TransactionContext. On success it reads the tag list through the controller's
 * emvService, builds a tag map, stores it on the PosApplication and posts a message to the
 * controller's main-thread handler: 10 for an offline run with no connection, 4 otherwise. Failure
 * codes show a message through the controller's callback, restart card entry, or report a declined
 * result through sendResultObject. The controller's cardService, emvService and callback must be
 * set before onFinish runs, because the branches use them without null checks.
 */
package app.emi.sdk;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import app.emv.EmvCallback.EmvCallbackStub;
import com.morefun.yapi.device.reader.icc.IccCardReader;
import app.pos.Logger;
import app.pos.PosApplication;
import app.pos.ReceiptPrinter2.DialogHelper;
import app.pos.ReceiptPrinter2.MessageListener;
import app.ui.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmvFinishCallback extends EmvCallbackStub {
    /**
     * Shared transaction state; its handler receives the follow-up messages this callback posts,
     * and its emvService answers the tag reads.
     */
    public final TransactionContext controller;
    /**
     * Application state that receives the tag map and results, and supplies the isOfflineTxn and
     * isConnected flags that choose the offline path.
     */
    public final PosApplication transState;
    /** Where the answers of this run's confirmation dialogs go (the transaction's kernel link). */
    public final ConfirmHandler handler;

    /** The kernel link the confirmation dialogs answer through. */
    public static class ConfirmHandler {
        public final KernelChoice listener;

        public ConfirmHandler(KernelChoice listener) {
            this.listener = listener;
        }
    }

    public EmvFinishCallback(TransactionContext controller, PosApplication transState) {
        this.controller = controller;
        this.transState = transState;
        // Reads controller.service, which is a final field initialiser on TransactionContext, so
        // it is already set once the controller has been constructed.
        this.handler = new ConfirmHandler(controller.service);
    }

    /**
     * Called when the kernel ends a run. Result 0 takes a tag-reading path and negative codes take
     * the failure branches; data may carry byte arrays under "EMV ERROR CODE" and "ecBalance".
     */
    public void onFinish(int resultCode, Bundle data) throws RemoteException {
        Logger.logMessage("");
        Log.d("EmvHandlerTest", "onFinish = " + resultCode);
        // Read up front because the -8022 and -8021 branches reuse it; it may be null.
        byte[] errorBytes = data.getByteArray("EMV ERROR CODE");
        if (errorBytes != null) {
            Log.d("EmvHandlerTest", UiHelper.appendToNewBuilder("onFinish error= ").append((new String(errorBytes)).trim()).toString());
        }

        // Stays 0 unless the -8022 branch finds controller.errorCount at 0; it only feeds the
        // debug message shown when feature 308 is supported.
        int count = 0;
        // The offline path is taken only on result 0 with isOfflineTxn true and isConnected false;
        // every other case clears isConnected in the else branch before the result-code branches
        // below run.
        if (resultCode == 0 && transState.isOfflineTxn && !transState.isConnected ) {
            // GPIO status 1 is set on both success paths; the unlisted-code failure branch sets 2
            // and the card search failures set 0.
            controller.cardService.getGpioService().setStatus(1);
            Bundle mDukptBundle = DukptBundles.createDukptBundle();
            byte[] out = new byte[1024];
            List tagList = controller.getTagList();
            List thirdCompanyTagList = controller.getThirdCompanyTagList();
            String[] tagArray = new String[thirdCompanyTagList.size()];
            // The array is sized from the third-company list but filled from tagList: with 53 tags
            // against 28, toArray allocates a fresh 53-element array, so tagArray holds exactly
            // tagList's entries.
            tagArray = (String[])((ArrayList)tagList).toArray(tagArray);
            // Reads the tags with a bundle from DukptBundles; the loop below fetches each tag's
            // value again through processHexWithTerm.
            controller.emvService.readTags(tagArray, out, mDukptBundle);
            HashMap<String, String> offlineMap = new HashMap();
            String[] tagsArray = tagArray;
            int tagsArrayLength = tagArray.length;

            // Each matching tag stores its value in offlineMap; transactionMode is put again on
            // every pass, so it ends as "1" whenever tagList has at least one entry.
            for(int index = 0; index < tagsArrayLength; ++index) {
                String tagItem = tagsArray[index];
                controller.processHexWithTerm(tagItem);
                //expiry Date
                if ("".equalsIgnoreCase(tagItem)) {
                    offlineMap.put("expiryDate", controller.processHexWithTerm(tagItem));
                    controller.processHexWithTerm(tagItem);
                }
                //maskedPAN
                if ("".equalsIgnoreCase(tagItem)) {
                    offlineMap.put("maskedPAN", transState.maskCardNumber(controller.processHexWithTerm(tagItem)));
                    transState.partnerId = transState.maskCardNumber(controller.processHexWithTerm(tagItem));
                }
                //track2data
                if ("57".equalsIgnoreCase(tagItem)) {
                    offlineMap.put("", controller.processHexWithTerm(tagItem));
                }
                //holdername
                if ("".equalsIgnoreCase(tagItem)) {
                    offlineMap.put("cardHolderName", transState.hexEncode(controller.processHexWithTerm(tagItem)));
                    offlineMap.put("", transState.hexEncode(controller.processHexWithTerm(tagItem)));
                }
                //serviceCode
                if ("".equalsIgnoreCase(tagItem)) {
                    offlineMap.put("serviceCode", controller.processHexWithTerm(tagItem));
                }

                // For tag 99 the stored value is not the tag's data but the pin pad key name for
                // slot 1.
                if("99".equalsIgnoreCase(tagItem)) {
                    controller.processHexWithTerm(tagItem);
                    offlineMap.put("", controller.cardService.getPinPad().getKeyName(1,true));
                }
                offlineMap.put("transactionMode", "1");
            }
            // Replaces the transaction map with the offline values; message 10 then makes the
            // handler post the enquiry transaction.
            transState.setTransactionMap(offlineMap);
            controller.handler.sendEmptyMessage(10);
            // Returns early so none of the result-code branches below run after an offline
            // success.
            return;
        }else{
            transState.isConnected=false;
        }
        // The online success path reads the same tags, but stores every one in tagDataMap keyed by
        // the tag itself.
        if (resultCode == 0) {
            controller.cardService.getGpioService().setStatus(1);
            Bundle mDukptBundle = DukptBundles.createDukptBundle();
            byte[] out = new byte[1024];
            List tagList = controller.getTagList();
            List thirdCompanyTagList = controller.getThirdCompanyTagList();
            String[] tagArray = new String[thirdCompanyTagList.size()];
            tagArray = (String[])((ArrayList)tagList).toArray(tagArray);
            controller.emvService.readTags(tagArray, out, mDukptBundle);
            StringBuilder tagDetailsBuilder = new StringBuilder();
            HashMap<String, String> tagDataMap = new HashMap();
            String[] tagsArray = tagArray;
            int tagsArrayLength = tagArray.length;

            for(int index = 0; index < tagsArrayLength; ++index) {
                String tagItem = tagsArray[index];
                // The one matching tag is read through decryptToString, which turns the reply
                // bytes into text; all others go through processHexWithTerm, which returns the
                // reply as hex.
                if ("".equalsIgnoreCase(tagItem)) {
                    tagDetailsBuilder.append(UiHelper.appendTwoStrings(tagItem, "=").append(controller.decryptToString(tagItem)).append("\n").toString());
                    tagDataMap.put(tagItem, controller.decryptToString(tagItem));
                } else {
                    tagDetailsBuilder.append(UiHelper.appendTwoStrings(tagItem, "=").append(controller.processHexWithTerm(tagItem)).append("\n").toString());
                    controller.processHexWithTerm(tagItem);
                    tagDataMap.put("" + tagItem, controller.processHexWithTerm(tagItem));
                }
            }
            transState.setTransactionMap(tagDataMap);
            // Message 4 makes the handler choose between signature and a TC update from the
            // transaction map, so setTransactionMap has to run first.
            controller.handler.sendEmptyMessage(4);
            byte[] ecbalance = data.getByteArray("ecBalance");
            // A non-empty balance array is shown as text through the dialog helper; a null or
            // empty one is skipped.
            if (ecbalance != null && ecbalance.length > 0) {
                MessageListener docallback = this.controller.callback;
                String balance = new String(ecbalance);

                ((DialogHelper) docallback).showMessage(balance);
            }
        } else if (resultCode == -8014) {
            ((DialogHelper)this.controller.callback).showMessage("Emv_FallBack");
            // Marks fallback on the shared controller before card presence is checked.
            controller.fallbackFlag=true;

            // The body runs once because both paths break. If neither reader 7 nor reader 1
            // reports a card, onAmountEntered restarts card entry; if a card is still present,
            // nothing more happens here.
            do {

                boolean contactless = controller.cardService.getIccCardReader(7).isCardInserted();

                StringBuilder cardStatus = new StringBuilder().append("check Contactless have the card = " + contactless);
                boolean contact =controller.cardService.getIccCardReader(1).isCardInserted();
                cardStatus.append("\ncheck Contact have the Card = " + contact);

                ((DialogHelper)this.controller.callback).showMessage("Unsupported chip please swipe card");
                if(!contactless && !contact)
                {
                    TransactionContext.onAmountEntered(controller.cardService, controller.callback);
                    break;
                }
                else
                    break;
            } while(true);

        } else {

            // With goto code -12 the run only logs. Otherwise any error bytes are shown, with an
            // extra message when feature 33 is supported, or a plain terminate message when there
            // are none.
            if (resultCode == -8022) {

                if(data.getInt("EMV_GOTO_CODE",0) == -12 ){
                    Logger.logMessage("fallback goto..");
                }
                else if (errorBytes != null) {
                    MessageListener docallback = this.controller.callback;
                    String errorMsg = UiHelper.appendToNewBuilder("terminate, Error Code: ").append((new String(errorBytes)).trim()).toString();
                    ((DialogHelper) docallback).showMessage(errorMsg);
                    if (controller.emvService.isSupported(33)) {
                        ((DialogHelper) controller.callback).showMessage("RF Limit Exceed, Pls try another page! ");
                    }
                }else{
                    ((DialogHelper)this.controller.callback).showMessage("trans terminate");
                }
                if ( this.controller.errorCount == 0) {
                    count = 1;
                }

                if (this.controller.emvService.isSupported(308)) {
                    ((DialogHelper)this.controller.callback).showMessage("EmvErrorCode is EMV_ERR_ICCOP_SELECTAID: " + (count != 0));
                }

            } else if (resultCode == -8021) {
                String msg = "ErrorCode ::: " + errorBytes;
                // With error bytes, -8021 only shows them; without them, the outcome is chosen
                // from transactionId and emvTag8A.
                if (errorBytes != null) {

                    MessageListener docallback = this.controller.callback;
                    String errorMsg = UiHelper.appendToNewBuilder("trans refuse, Error Code: ").append((new String(errorBytes)).trim()).toString();
                    ((DialogHelper)docallback).showMessage(errorMsg);
                } else
                {
                    // Records tcResult "0" and the stored emvTag8A value in the transaction map
                    // before the outcome is chosen.
                    this.transState.getTxnMap().put("tcResult","0");
                    transState.getTxnMap().put("",transState.emvTag8A);


                    // The transaction id is checked first, so a null or "0" id sends a card
                    // decline even when emvTag8A is "3030". With an id present, "3030" posts
                    // message 7 for a TC update, and any other value sends a decline.
                    if (transState.transactionId == null || transState.transactionId.equals("0")) {
                        try {
                            // emvResponse is parsed as JSON only when present; a JSONException is
                            // caught and printed, and then no result is sent.
                            transState.sendResultObject("DECLINED3", false,"",transState.getErrorMessage("")+ "by card.","","", (transState.emvResponse != null ? new JSONObject(transState.emvResponse) : null));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (transState.emvTag8A.equals("3030")) {
                        Logger.logMessage("");
                        controller.handler.sendEmptyMessage(7);

                    } else if (!transState.emvTag8A.equals("")) {
                        String  TC = transState.emvTag8A;
                        try {
                            transState.sendResultObject("DECLINED3", false,"",transState.getErrorMessage("")+"Transaction Declined","","", (transState.emvResponse != null ? new JSONObject(transState.emvResponse) : null));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    else
                    {
                        Logger.logMessage("+++++++++++++++++++++++++ EMVPBOCTest1 DECLINED");
                        try {
                            transState.sendResultObject("DECLINED3", false,"",transState.getErrorMessage("")+"Transaction Declined","","", (transState.emvResponse != null ? new JSONObject(transState.emvResponse) : null));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            } else if (resultCode == -8020) {
                ((DialogHelper)this.controller.callback).showMessage("trans cancel");

            } else {
                if(resultCode == -8014){
                    IccCardReader cardReader = this.controller.cardService.getIccCardReader(1);
                    transState.showCommand("Unsupported chip... Please swipe card");
                    // wait until the card has been removed
                    while(cardReader.isCardInserted())
                    {

                    }
                    this.controller.handler.sendEmptyMessage(6);
                } else {
                    // Any other code sends a decline with the number appended, for example -8030
                    // ends in "Card declined -8030".
                    transState.sendResultObject("DECLINED3", false,"",transState.getErrorMessage("")+"Card declined " + resultCode,"","", null);

                }

                try {
                    // Only this branch for unlisted codes sets GPIO status 2; the -8022, -8021 and
                    // -8020 branches leave the status unchanged.
                    this.controller.cardService.getGpioService().setStatus(2);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
