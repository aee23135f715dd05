/*
 * Drives a device pin pad through a DeviceManager: DUKPT encryption of padded hex data, plus
 * offline and online PIN entry. In both PIN flows, listener callbacks hand the entered result to
 * an EmvHandler through loadKeys or report it as text through a MessageListener. Both flows set
 * the length pair 4 and 12, check a key slot and route status codes through
 * checkPinPadNeedAllowPermission, which opens the overlay-permission settings screen and tells the
 * caller to stop. The online flow also keeps the latest result in the static pinBlock and, for
 * swiped transactions, writes tags into the TransactionContext and posts message 8 to its handler.
 */
package app.emi.sdk;

import app.ui.util.DeviceHelper;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.emv.EmvHandler;
import app.pos.ByteUtils;
import app.pos.Logger;
import app.pos.ReceiptPrinter2;
import app.pos.ReceiptPrinter2.MessageListener;
import app.ui.util.UiHelper;
import device.service.DeviceManager;
import device.pinpad.DukptCalc;
import device.pinpad.PinPadInputListener;

public class PinPadHelper {

    private static final String TAG = "PinPadTest";

    /**
     * Every online entry result overwrites this in requestOnlinePin's onInputData before ret is
     * checked, so it holds the latest raw data even from a failed entry; it is shared by all
     * callers.
     */
    public static byte[] pinBlock;

    /**
     * Pads the input with padData, then asks the pin pad to encrypt it with DUKPT key index 0 in
     * CBC mode, and returns the "dukptData" string from the result Bundle; the "dukptKsn" value is
     * only logged, and a Bundle without "dukptData" yields null.
     */
    public static String dukptEncrypt(DeviceManager dm, String data) throws RemoteException {
        DukptCalc.DukptAlgEnum dukptAlgEnum = DukptCalc.DukptAlgEnum.DUKPT_ALG_CBC;
        DukptCalc.DukptKeyIndexEnum dukptKeyIndexEnum = DukptCalc.DukptKeyIndexEnum.KEY_INDEX_0;

        DukptCalc.DukptTypeEnum dukptTypeEnum = DukptCalc.DukptTypeEnum.DUKPT_DES_KEY_DATA1;
        DukptCalc.DukptOperEnum dukptOperEnum = DukptCalc.DukptOperEnum.DUKPT_ENCRYPT;
        Logger.logMessage("Padded data length=========" + padData(data).length());
        // padData is called again here; it depends only on its argument, so the logged length
        // matches what is encrypted.
        DukptCalc dc = new DukptCalc(dukptKeyIndexEnum, dukptTypeEnum, dukptOperEnum, dukptAlgEnum, padData(data));
        Bundle dukptResult = dm.getPinPad().calcDukpt(dc);
        String encrypted = dukptResult.getString("dukptData");
        String dukptKsn = dukptResult.getString("dukptKsn");
        Logger.logMessage("Calculation Data length:::::::::::::::::::::::::::::::::::::::" + (encrypted == null ? 0 : encrypted.length()));
        Logger.logMessage("Print Ksn:::::::::::::::::::" + dukptKsn);
        return encrypted;
    }

    /**
     * 请求离线pin
     */
    public static void showOfflinePin(DeviceManager dm, final EmvHandler emvHandler,
                                      final MessageListener listener) throws RemoteException {
        // Key slot 0 is checked first; if that status is the overlay-permission code the method
        // returns without opening an entry box.
        Logger.logMessage("++++++++++++++++PinPadTest showOffLinePinKey");
        int keyIndex = 0;
        Logger.logMessage("++++++++++++++++PinPadTest showOffLinePinKey textMode" + keyIndex);
        int ret = dm.getPinPad().checkKey(keyIndex);
        Logger.logMessage("++++++++++++++++PinPadTest showOffLinePinKey textMode" + ret);
        // Only that one code stops the flow; any other checkKey result, including other negative
        // values, continues to the entry box.
        if (checkPinPadNeedAllowPermission(emvHandler, ret)) {
            return;
        }
        //2、配置密码框的显示信息
        Bundle bundle = new Bundle();

        bundle.putBoolean("show_password_box", true);
        bundle.putBoolean("show_title_head", true);
        bundle.putString("title_head_content", "Pls put offline PIN \n");
        //3、设置密码长度
        dm.getPinPad().setPinLengths(new int[]{4, 12});
        // startPinEntry returns a status at once, while keys and the final result arrive later
        // through this listener's callbacks.
        int entryResult = dm.getPinPad().startPinEntry(bundle, new PinPadInputListener.PinPadInputListenerStub() {
            @Override
            public void onKeyPressed(byte ch) throws RemoteException {
                UiHelper.logWithValue("keyCode = ", ch, TAG);
                // -94 is the cancel key
                if (ch == -94) {
                    // A cancel passes null to loadKeys and also reports the cancellation text, so
                    // both receivers hear of it.
                    if (emvHandler != null) emvHandler.loadKeys(null);
                    listener.onMessage("Pin Pad is cancel.");
                }
            }

            @Override
            public void onInputData(int ret, byte[] data, String str) throws RemoteException {
                Log.d(TAG, "ret= " + ret + ",bytes = " + data);
                // Data reaches the EMV handler only when ret is 0 and a handler exists; every
                // other case, including a zero ret with no handler, is shown as text through the
                // listener.
                if (emvHandler != null && ret == 0) {
                    emvHandler.loadKeys(data);
                } else {
                    listener.onMessage(UiHelper.appendToNewBuilder("offline pin : ").append(new String(data)).toString());
                }
            }
        }, keyIndex);
        // The boolean result is not needed here, since nothing follows; the call only opens the
        // settings screen when the entry status is the permission code.
        checkPinPadNeedAllowPermission(emvHandler, entryResult);
    }

    /**
     * 请求联机pin
     */
    public static void requestOnlinePin(DeviceManager dm, final EmvHandler emvHandler, String pan,
                                        final MessageListener listener,
                                        final TransactionContext transactionContext,
                                        boolean isSwipedTransaction) throws RemoteException {
        // The PAN is taken from the argument or, when it is null or empty, from tag 5A read from
        // the device bundles. This status from slot 1 is not examined; the later slot 0 check
        // decides whether to stop.
        dm.getPinPad().checkKey(1);
        byte[] panBuf;
        if (TextUtils.isEmpty(pan)) {
            String mPan = null;

            Logger.logMessage("++++++++PinPadTest TextUtils is Empty Pan ");

            mPan = TransactionContext.processHexWithService("5A", dm.getBundles());
            DeviceHelper.logInfoEntry("++++++++PinPadTest TextUtils is Empty Pan ", maskPan(mPan));
            // replace drops every uppercase F, not only padding at the end, and getBytes yields
            // the character bytes of the digits, e.g. "476173FF" becomes "476173", six bytes.
            panBuf = mPan.replace("F", "").getBytes();
            Logger.logMessage("++++++++PinPadTest TextUtils " + panBuf);
            Logger.logMessage("++++++++PinPadTest Pan " + maskPan(mPan));
            Log.d(TAG, "pan =" + maskPan(mPan));
        } else {
            panBuf = pan.replace("F", "").getBytes();
            Logger.logMessage("++++++++PinPadTest TextUtils " + panBuf);
            Logger.logMessage("++++++++PinPadTest Pan " + maskPan(pan));
            Log.d(TAG, "pan =" + maskPan(pan));
        }
        dm.getPinPad().setPinLengths(new int[]{4, 12});
        int keyCheck = dm.getPinPad().checkKey(0);
        Logger.logMessage("++++++++PinPadTest Pan " + keyCheck);
        if (checkPinPadNeedAllowPermission(emvHandler, keyCheck)) {
            return;
        }
        Bundle bundle = new Bundle();
        // Index 2 is passed to calcMac in the bundle, separate from the slot 0 checked above.
        bundle.putInt("dukpt_key_index", 2);
        Logger.logMessage("++++++++PinPadTest bundle" + bundle);
        int entryResult = dm.getPinPad().calcMac(bundle, panBuf, 0, 0, new PinPadInputListener.PinPadInputListenerStub() {
            @Override
            public void onKeyPressed(byte ch) throws RemoteException {
                Logger.logMessage("PinPadTest onSendKey  keyCode" + ch);
                Log.d(TAG, "keyCode = " + ch);
                // -94 is the cancel key
                if (ch == -94) {
                    if (emvHandler != null) emvHandler.loadKeys(null);
                    listener.onMessage("Pin Pad is cancel.");
                }
            }

            @Override
            public void onInputData(int ret, byte[] data, String str) throws RemoteException {
                Logger.logMessage("++++++++++++++PinPadTest onInputResult ");
                pinBlock = data;
                // True only when the hex form is exactly twelve '0' characters, that is six zero
                // bytes; any other length gives false.
                boolean isEmpty = "000000000000".equals(ByteUtils.bytesToHex(data));
                Logger.logMessage("++++++++++++++PinPadTest onInputResult " + isEmpty);
                Log.d(TAG, "onInputResult =  " + isEmpty);
                if (emvHandler != null && ret == 0) {
                    Logger.logMessage("++++++++++++++PinPadTest onInputResult Success ");
                    byte[] tempBytes = null;
                    // When the result is all zeros, tempBytes stays null, so the handler gets null
                    // just as on cancel.
                    if (!isEmpty) {
                        tempBytes = new byte[8];
                        try {
                            // tempLen is the smaller of 8 and data.length, e.g. 6 bytes copies 6
                            // and leaves the last two zero, while 16 bytes copies only the first
                            // 8.
                            int tempLen = 0 + 8 > data.length - 0 ? data.length - 0 : 8;
                            for (int i = 0; i < tempLen; i++) {
                                tempBytes[i + 0] = data[i + 0];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    emvHandler.loadKeys(tempBytes);
                    if (isSwipedTransaction) {
                        String pinblock = ByteUtils.bytesToHex(data);
                        Logger.logMessage("++++++++++++++++++++++++++++++swipetransaction refuse");
                        Logger.logMessage("++++++++++++++++++++++++++++++swipetransaction ::");
                        // For swiped transactions the full data as hex goes under DFAE04,
                        // DukptBundles.primary goes under DFAE05, and message 8 is posted to the
                        // context handler.
                        transactionContext.transState.getTagMap().put("DFAE04", pinblock);
                        transactionContext.transState.getTagMap().put("DFAE05", DukptBundles.primary);
                        transactionContext.handler.sendEmptyMessage(8);
                    }
                } else {
                    Logger.logMessage("++++++++++++++PinPadTest onInputResult Fail ");
                    // On a nonzero ret or a missing handler, the data is reported as hex instead
                    // of being loaded.
                    listener.onMessage(UiHelper.appendToNewBuilder("online pin : ").append(ByteUtils.bytesToHex(data)).toString());
                }

            }
        });
        checkPinPadNeedAllowPermission(emvHandler, entryResult);
    }

    /**
     * Keeps only the last four characters visible, e.g. "4761739001010010" becomes
     * "************0010"; strings of four or fewer characters are fully starred, and null stays
     * null.
     */
    private static String maskPan(String pan) {
        if (pan == null) {
            return null;
        }
        int visible = pan.length() > 4 ? 4 : 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pan.length() - visible; i++) {
            sb.append('*');
        }
        sb.append(pan.substring(pan.length() - visible));
        return sb.toString();
    }

    /**
     * Returns true only for the overlay-permission code, after starting the settings screen as a
     * new task so it can open from a non-activity context; callers use true to abandon the flow.
     */
    public static boolean checkPinPadNeedAllowPermission(EmvHandler emvHandler, int ret) {
        Logger.logMessage("+++++++++++PinPadTest checkPinPadNeedAllowPermission");
        // -7000: the pin pad needs the overlay permission
        if (ret == -7000) {
            Logger.logMessage("+++++++++++PinPadTest PinPad_Base_Error" + ret);
            Log.d(TAG, " =  " + ret);
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            ReceiptPrinter2.appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }
        return false;
    }


    /**
     * 用于对交易数据进行补齐，满足交易加密算法要求，不足的填充"46"
     */
    public static String padData(String data) {
        // Appends "46" pairs until the length reaches the next multiple of 16 characters; lengths
        // already a multiple, including empty, are returned unchanged. For a length of 20,
        // mBatchCount is 20/16+1 = 2 and the target is 32, so (32-20)/2 = 6 pairs are added.
        int mBatchCount;
        int dstlength = 16;
        if (data.length() % dstlength != 0) {
            mBatchCount = data.length();
            mBatchCount /= dstlength;
            mBatchCount++;
            int origlength = data.length();
            for (int i = 0; i < (dstlength * mBatchCount - origlength) / 2; i++) {
                data = UiHelper.concatTwoStrings(data, "46");
            }
        }
        return data;
    }
}
