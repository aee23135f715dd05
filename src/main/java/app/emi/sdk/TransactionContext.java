/*
 * Holds the state that one card transaction shares across callbacks: the device manager, EMV
 * handler, UI listener, pending start bundle and flags, reached through a lazily created
 * singleton. onAmountEntered fills that singleton and calls searchCard, which starts searches on
 * readers 1 and 7 and on the magnetic reader. The main-thread handler then runs numbered steps
 * such as starting the EMV process from pendingBundle, PIN entry, TC updates, enquiries and
 * resets, and EmvFinishCallback posts some of these. The processHex and decryptToString helpers
 * send hex-decoded bytes to exchangeData and return the reply as hex or text.
 * onSetOnlineProcResponse passes the host response back into the kernel.
 */
package app.emi.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import device.service.DeviceManager;
import app.emv.EmvCallback.EmvCallbackStub;
import app.emv.EmvHandler;
import device.pinpad.PinPad;
import com.morefun.yapi.device.reader.icc.IccCardReader;
import com.morefun.yapi.device.reader.icc.OnSearchIccCardListener;
import com.morefun.yapi.device.reader.mag.OnSearchMagCardListener;
import app.pos.ActionEvents;
import app.pos.ByteUtils;
import app.pos.Logger;
import app.pos.PosApplication;
import app.pos.ReceiptPrinter2.DialogHelper;
import app.pos.ReceiptPrinter2.EventCallback;
import app.pos.ReceiptPrinter2.MessageListener;
import app.ui.util.UiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransactionContext {

    /**
     * Set by onAmountEntered from the device manager. The hex helpers and the PIN steps use it
     * without a null check.
     */
    public EmvHandler emvService;

    /**
     * Set by onAmountEntered; searchCard, the handler and EmvFinishCallback reach the readers,
     * GPIO and pin pad through it.
     */
    public DeviceManager cardService;
    /**
     * Callback passed to startProcess by handler message 5, so it has to be set before that
     * message is sent.
     */
    public EmvCallbackStub transData;
    /**
     * Set to true by EmvFinishCallback on result -8014; nothing in this class clears it.
     */
    public boolean fallbackFlag;

    /**
     * Read by EmvFinishCallback's -8022 branch; nothing in this class changes it.
     */
    public int errorCount;

    public PosApplication transState;
    /**
     * Start bundle used by message 5. It is cleared after startProcess returns, and stays set if
     * startProcess throws.
     */
    public Bundle pendingBundle;

    /**
     * Cast to DialogHelper everywhere it is used, so any other MessageListener type throws
     * ClassCastException.
     */
    public MessageListener callback;
    /**
     * The single shared context; onAmountEntered writes its device fields into this object rather
     * than into a new one.
     */
    public static TransactionContext instance = null;
    /**
     * Read by handler messages 1 and 9 for online PIN entry, so it must be non-null before either
     * arrives.
     */
    public String cardNumber;
    /** Passes the user's choices in the EMV dialogs to the kernel. */
    public final KernelChoice service = new KernelChoice(this);

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each building an instance.
     */
    public static TransactionContext getInstance()
    {
        if (instance == null) {
            synchronized (TransactionContext.class) {
                if (instance == null) {
                    instance = new TransactionContext();//create instance
                }
            }
        }

        return instance;

    }

    /**
     * Returns a new mutable list of 53 entries on each call. EmvFinishCallback casts it to
     * ArrayList, so it must stay an ArrayList.
     */
    public List<String> getTagList() {
        List<String> taglist = new ArrayList();
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");
        taglist.add("");

        return taglist;
    }

    /**
     * Fixed-size list of 28 entries from Arrays.asList; EmvFinishCallback uses only its size.
     */
    public final List<String> getThirdCompanyTagList() {
        Logger.logMessage("+++++++++++++++++++++++++ EMVPBOCTest1 getTagListThirdCompany ");
        return Arrays.asList("", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "");
    }
    /**
     * Builds the terminal configuration bundle and hands it to the EMV handler's process;
     * cardService and transState must already be set.
     */
    public void initTermConfig() throws RemoteException {

        Logger.logMessage("+++++++++++++++++++++++++ EMVPBOCTest1 initTermConfig ");

        Bundle bundle = new Bundle();
        bundle.putByte("termType", (byte) 0x22);
        bundle.putByteArray("countryCode", new byte[]{});
        bundle.putByteArray("curCode", new byte[]{});
        bundle.putByteArray("trans_prop_9F66", new byte[]{});

        EmvHandler emv = cardService.getEmvHandler();
        Bundle termConfig = new Bundle();
        // The acquirer name, compared ignoring case, chooses which termCap array goes into the
        // configuration.
        if (transState.getAcquirerName().equalsIgnoreCase("") || transState.getAcquirerName().equalsIgnoreCase("MOSAMBEENSDL") || transState.getAcquirerName().equalsIgnoreCase("NSDLMOSAMBEE")) {
            termConfig.putByteArray("termCap", new byte[]{});
        } else {
            termConfig.putByteArray("termCap", new byte[]{});
        }
        termConfig.putByteArray("additionalTermCap", new byte[]{});
        termConfig.putByte("termType", (byte) 0x22);
        termConfig.putByteArray("countryCode", new byte[]{});
        termConfig.putByteArray("curCode", new byte[]{});
        termConfig.putByteArray("trans_prop_9F66", new byte[]{});
        termConfig.putByteArray("MerCateCode_n_9F15", new byte[]{});

        emv.process(termConfig);
        Log.d("EmvHandlerTest","initTermConfig after ");

    }

    /**
     * Prepends ch until the length is reached, and null src counts as empty. A src already at or
     * over the length comes back unchanged; padLeft("7", 3, '0') gives "007".
     */
    public final String padLeft(String src, int length, char ch) {
        StringBuilder builder = new StringBuilder(src == null ? "" : src);

        while (builder.length() < length)
            builder.insert(0, ch);

        return builder.toString();
    }

    /**
     * Hex-decodes input, sends it through exchangeData with 0 and a fresh bundle from
     * DukptBundles, and hex-encodes the reply; a RemoteException gives null.
     */
    public static String processHexWithService(String input, EmvHandler service) {

        Logger.logMessage("");
        byte[] data;
        byte[] apdu = ByteUtils.hexToBytes(input);
        Bundle bundle = DukptBundles.createDukptBundle();
        try {
            data = service.exchangeData(apdu, 0, bundle);

            return ByteUtils.bytesToHex(data);

        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same exchange through this context's emvService; EmvFinishCallback uses it to read each
     * tag's value.
     */
    public final String processHexWithTerm(String input) {

        Logger.logMessage("");
        return processHexWithService(input, this.emvService);
    }

    /**
     * Like processHexWithService but with the caller's bundle, and a null reply becomes the text
     * "NULL" instead of being passed to bytesToHex.
     */
    public final String processHexWithBundle(String input,Bundle bundle) {

        byte[] data;
        byte[] apdu = ByteUtils.hexToBytes(input);
        try {
            data = emvService.exchangeData(apdu, 0, bundle);
            if (data != null) {
                return ByteUtils.bytesToHex(data);
            } else {
                return "NULL";
            }

        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Exchanges with a null bundle and decodes the reply with the platform default charset. A null
     * reply gives an empty string and a RemoteException gives null.
     */
    public final String decryptToString(String input) {
        Logger.logMessage("" + input);
        byte[] data;
        byte[] apdu = ByteUtils.hexToBytes(input);
        try {
            data = emvService.exchangeData(apdu, 0, null);
            return data == null ? "" : new String(data);

        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Starts three searches at once, each given 60, and returns without waiting. this.callback
     * must already be a DialogHelper, which onAmountEntered ensures by setting it first.
     */
    public void searchCard( EventCallback callback1) throws RemoteException {

        Logger.logMessage("+++++++++++++++++++++++++ EMVPBOCTest1 searchCard ");
        IccCardReader cardReader = this.cardService.getIccCardReader(1);
        IccCardReader rfReader = this.cardService.getIccCardReader(7);

        transState.showCommand("Insert card");
        DialogHelper dialogHelper = (DialogHelper) this.callback;
        Logger.logMessage("++++++++++++++++++++++++++++++MoreFunListnerTemp showProgressagsdasdh" + "insert");
        dialogHelper.outer.handler.sendEmptyMessage(2);
        dialogHelper.outer.terminal.showCommand("Insert card");

        OnSearchIccCardListener.Stub iccListener = new OnSearchIccCardListener.Stub() {

            @Override
            public void onCardPass(int cardType) throws RemoteException {
                Logger.logMessage("+++++ EMVPBOCTest1 Card found (iccReader) ");

                Logger.logMessage("+++ EMVPBOCTest1 cardType = " + cardType);
            }

            // Uses getInstance rather than the enclosing object; when searchCard was started from
            // onAmountEntered, both are the same context.
            public void onFail(int statusCode) {
                Logger.logMessage("+++++ EMVPBOCTest1 populateTransactionData SearchCardlUnionPay " + statusCode);

                 try {
                     // Resets GPIO status to 0 before reporting the error through handleError.
                     TransactionContext.getInstance().cardService.getGpioService().setStatus(0);
                 } catch (RemoteException e) {
                     e.printStackTrace();
                 }
                 transState.handleError("Search icc card error:" + statusCode);
            }

        };

        // Readers 1 and 7 share one listener, so a failure on either one reports through the same
        // onFail.
        cardReader.searchCard(iccListener,60,new String[]{"","",""});
        rfReader.searchCard(iccListener,60,new String[]{"","",""});

        OnSearchMagCardListener.Stub magListener = new OnSearchMagCardListener.Stub() {

            @Override

            public void onSearchMagPass(Bundle bundle) throws RemoteException {

                Logger.logMessage("+++++ EMVPBOCTest1 Card found (iccReader) ");

            }

            @Override
            public void onFail(int retCode) throws RemoteException {
                Logger.logMessage("+++++ EMVPBOCTest1 populateTransactionData SearchCardlUnionPay " + retCode);
                try {
                    cardService.getGpioService().setStatus(0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                transState.handleError("Search icc card error:" + retCode);
            }


            public void onError(int errorCode) {
                Logger.logMessage("+++++ EMVPBOCTest1 populateTransactionData searchMagCard " + errorCode);
                try {
                    cardService.getGpioService().setStatus(0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                transState.handleError("Search mag card error:" + errorCode);

            }



            @Override
            public void onTimeout() throws RemoteException {

            }
        };

        // The magnetic search gets its own bundle from DukptBundles rather than one shared with
        // the ICC searches.
        Bundle dukptBundle = DukptBundles.createDukptBundle();

        this.cardService.getMagCardReader().searchCard(magListener, 60, dukptBundle);

    }

    /**
     * Converts respCode through hexToString into the bundle and parses the script from hex as ARPC
     * data, then runProcedure(0, bundle) resumes the kernel; a RemoteException is only printed.
     */
    public void onSetOnlineProcResponse(String script , String respCode)
    {
        Bundle bundle = new Bundle();
        String RspCode =  transState.hexToString(respCode);
        byte[] arpcData;
        Logger.logMessage("Script::" + script);


        arpcData = ByteUtils.parseHex(script.trim());
        bundle.putString("", RspCode);
        // The ARPC data goes into the bundle only when parseHex returned an array.
        if (arpcData != null && !arpcData.equals("") ) {
            String msg = "+++++++++++++++++++++++++ EMVPBOCTest1 arpcData";
            Logger.logMessage(msg);
            Log.e("EmvHandlerTest", "arpcData  is empty");
            bundle.putByteArray("recv_ARPC_data", arpcData);
        }
        String msg = "+++++++++++++++++++++++++ EMVPBOCTest1 onSetOnlineProcResponse start ";
        Logger.logMessage(msg);
        Log.d("EmvHandlerTest","onSetOnlineProcResponse start ");

        try {
            this.cardService.getEmvHandler().runProcedure(0, bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d("EmvHandlerTest","OnlineProcResponse0");
        Log.d("EmvHandlerTest", "Script update" + RspCode);

    }

    /**
     * Bound to the main looper, so every step below runs on the UI thread; messages 1 and 9 sleep
     * there for one second before PIN entry.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {

                case 5:
                    transState.showCommand("Processing...");

                    int ret = 0;
                    try {
                        // A RemoteException leaves ret at 0 and pendingBundle unchanged.
                        ret = cardService.getEmvHandler().startProcess(pendingBundle, transData);
                        // Cleared after a successful call, so a second message 5 passes null
                        // unless a new bundle has been stored.
                        pendingBundle = null;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    UiHelper.logDebugString("", ret, "EmvHandlerTest");
                    break;
                // Restarts card entry with this context's current cardService and callback.
                case 6:
                    Logger.logMessage("Print EmvPBOCTest1 Handler 6 msg:::::::::::::::::::::::::::::::::::::");
                      onAmountEntered(cardService, callback);
                    break;
                // Posted by EmvFinishCallback when an identified transaction has emvTag8A "3030".
                case 7:
                    transState.postTransaction(ActionEvents.TransactionType.UPDATE_TC);
                    break;
                // Messages 3 and 8 both reset the transaction.
                case 3:
                    transState.resetTransaction();
                    break;
                case 8:
                    transState.resetTransaction();
                    break;
                // Messages 1 and 9 differ only in the last argument to requestOnlinePin: false
                // here, true in 9.
                case 1:
                    Log.d("EmvHandlerTest", UiHelper.appendToNewBuilder("msg.what = showOnlinePinPanKey   ").append(msg.what).toString());
                    try {
                        Thread.sleep(1000L);
                       Logger.logMessage("card number: ****");
                        PinPadHelper.requestOnlinePin(cardService, emvService, cardNumber.replace("",""), callback, TransactionContext.getInstance(),false);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:

                    Log.d("EmvHandlerTest", "msg.what = showOffLinePinKey");

                    try {
                        PinPadHelper.showOfflinePin(cardService, emvService, callback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                    // Posted by EmvFinishCallback after the tag map is stored. Type code 15 with
                    // the acquirer check, or type code 16, goes to signature. Otherwise a stored
                    // value, when present, is split into two-character pieces, so it needs at
                    // least six characters: "A1B2C3" gives "A1", "B2" and "C3". When there is no
                    // value, a TC update is sent.
                    case 4:
                    transState.getTxnMap().put("tcResult","");
                    String pinInputFinish = transState.getTxnMap().get("");


                    System.out.println("Handle CVM::::::::::::::" + transState.txnType.typeCode);
                    if(transState.getAcquirerName().equals("") && transState.txnType.typeCode == 15 )
                    {
                        transState.buildSignatureJson();


                    }
                    else if(transState.txnType.typeCode == 16)
                    {
                        transState.buildSignatureJson();

                    }

                    else if((pinInputFinish != null))
                    {
                            String  TSI =  pinInputFinish.substring(0, 2);
                            String  TVR =  pinInputFinish.substring(2, 4);

                        String  Rvalue =  pinInputFinish.substring(4, 6);
                            Logger.logMessage("Handle CVM::::::::::::::"+"byte1"+TSI);
                            Logger.logMessage("Handle CVM::::::::::::::"+"Pcode"+transState.txnType.processingCode);
                        if(!TSI.equals("") && !TSI.equals("") && !transState.emvTag8A.equalsIgnoreCase(""))
                        {
                            transState.sendTransaction(ActionEvents.TransactionType.UPDATE_TC);
                        }
                        else
                        {
                            if(transState.txnType.processingCode.equals(""))
                            {
                                transState.sendTransaction(ActionEvents.TransactionType.UPDATE_TC);
                            }
                            else
                                transState.buildSignatureJson();
                        }
                    }
                    else
                        transState.sendTransaction(ActionEvents.TransactionType.UPDATE_TC);
                    break;
                case 9:
                    Log.d("EmvHandlerTest", UiHelper.appendToNewBuilder("msg.what = showOnlinePinPanKey   ").append(msg.what).toString());
                    try {
                        Thread.sleep(1000L);
                        Logger.logMessage("card number: ****");
                        PinPadHelper.requestOnlinePin(cardService, emvService, cardNumber.replace("",""), callback, TransactionContext.getInstance(),true);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    break;
                // Posted by EmvFinishCallback after an offline success, once the offline map is
                // stored.
                case 10:

                    transState.postTransaction(ActionEvents.TransactionType.EMI_HDFC_ENQUIRY);

                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Entry point for card reading: reads the amount from the dialog helper, loads pin pad key
     * names into DukptBundles, fills the singleton with the device manager, its EMV handler and
     * the callback, then calls searchCard.
     */
    public static void onAmountEntered(DeviceManager deviceManager, MessageListener callback) {

        SdkConnection.ListenerCallback amountListener = new SdkConnection.ListenerCallback() {};
        DialogHelper dialogHelper = (DialogHelper) callback;
        Logger.logMessage("++++++++++++++++++++++++++++++MoreFunListnerTemp on" + "InputAmount");
        Logger.logMessage("onInputAmount = " + dialogHelper.outer.amount);
        String amount = String.valueOf(dialogHelper.outer.amount);
        // An empty amount only shows a failure message and skips the search; the closing
        // showCommand runs in both cases.
        if (amount.length() == 0) {
            ((DialogHelper) callback).showMessage("input amount fail");
        } else {
            try {

                PinPad pinPad = deviceManager.getPinPad();

                try {
                    // A RemoteException here is printed and the search still goes ahead, with
                    // whichever key names were already read.
                    DukptBundles.secondary = pinPad.getKeyName(1, true);
                    pinPad.getKeyName(0, true);
                    DukptBundles.primary = pinPad.getKeyName(2, true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                TransactionContext context = TransactionContext.getInstance();
                try {
                    // Filling the singleton means the handler, EmvFinishCallback and the search
                    // listeners all see this device manager.
                    context.cardService = deviceManager;
                    context.emvService = deviceManager.getEmvHandler();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                context.callback = callback;
                context.searchCard(new ListenerAdapter(amountListener, amount));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        dialogHelper.outer.terminal.showCommand("Please insert/swipe/tap card now.");
    }
}
