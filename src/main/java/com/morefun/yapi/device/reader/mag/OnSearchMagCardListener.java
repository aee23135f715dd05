/*
 * Receives a card-swipe result over Binder and hands the card data to the transaction screen.
 * Stub.onTransact reads a result code and an optional MagCardInfo. On code 0 it derives a card
 * organisation name from the number's prefix, builds a key-to-value map whose transaction mode
 * depends on the fallback flag, and puts the device serial on the activity. It then passes the map
 * to onMagCardRead, cancels the readers, beeps and signals the controller's handler. Non-zero
 * codes only get an empty reply.
 */
package com.morefun.yapi.device.reader.mag;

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
import app.emi.sdk.EmvPbocController.MagSearchListener;

import java.util.HashMap;

public interface OnSearchMagCardListener extends IInterface {
    /** A card was swiped; the bundle holds its tracks. */
    default void onSearchMagPass(Bundle bundle) throws RemoteException {
    }

    default void onFail(int retCode) throws RemoteException {
    }

    default void onError(int errorCode) throws RemoteException {
    }

    default void onTimeout() throws RemoteException {
    }

    public static abstract class Stub extends Binder implements OnSearchMagCardListener {

        public Stub() {
            this.attachInterface(this, "com.morefun.yapi.device.reader.mag.OnSearchMagCardListener");
        }

        @Override
        public boolean onTransact(int getCallCode, Parcel setData,
                                  Parcel getReply, int flags) throws RemoteException {
            switch(getCallCode) {
                case IBinder.INTERFACE_TRANSACTION:
                    getReply.writeString("com.morefun.yapi.device.reader.mag.OnSearchMagCardListener");
                    return true;
                case IBinder.FIRST_CALL_TRANSACTION:
                    setData.enforceInterface("com.morefun.yapi.device.reader.mag.OnSearchMagCardListener");
                    // Wire order is the result code, an int presence flag, then the MagCardInfo
                    // fields in MagCardInfo's own order.
                    int retCode = setData.readInt();
                    MagCardInfo trackMetaInfo;
                    if (setData.readInt() != 0) {
                        trackMetaInfo = MagCardInfo.CREATOR.createFromParcel(setData);
                    } else {
                        // The code-0 branch below relies on trackMetaInfo, so a successful result
                        // must carry the card info.
                        trackMetaInfo = null;
                    }
                    // Throws ClassCastException unless this Stub is a MagSearchListener, whose
                    // controller and reader fields hold the shared state.
                    MagSearchListener listener = (MagSearchListener) this;
                    Logger.debug("++++++++++++++++++++EmvPBOCTest1 onSearchResult");
                    if (retCode == 0) {
                        listener.controller.activity.showProgress("Processing...");
                        Logger.debug("++++++++++++++++++++EmvPBOCTest1 ret length ===" + (trackMetaInfo.cardNumber == null ? 0 : trackMetaInfo.cardNumber.length()));
                        Logger.debug("++++++++++++++++++++EmvPBOCTest1 Tk1 length ===" + (trackMetaInfo.track1 == null ? 0 : trackMetaInfo.track1.length()));
                        Logger.debug("++++++++++++++++++++EmvPBOCTest1 Tk2 length ===" + (trackMetaInfo.track2 == null ? 0 : trackMetaInfo.track2.length()));
                        Logger.debug("++++++++++++++++++++EmvPBOCTest1 Tk3 length ===" + (trackMetaInfo.track3 == null ? 0 : trackMetaInfo.track3.length()));
                        listener.controller.cardNumber = trackMetaInfo.cardNumber;
                        Log.d("EmvHandlerTest", Strings.builder("ret length ===").append(trackMetaInfo.cardNumber == null ? 0 : trackMetaInfo.cardNumber.length()).toString());
                        Log.d("EmvHandlerTest", "ksn ===" + trackMetaInfo.ksn);
                        Log.d("EmvHandlerTest", "Tk2 length ===" + (trackMetaInfo.track2 == null ? 0 : trackMetaInfo.track2.length()));
                        Log.d("EmvHandlerTest", "Tk3 length ===" + (trackMetaInfo.track3 == null ? 0 : trackMetaInfo.track3.length()));
                        StringBuilder builder = new StringBuilder().append(Strings.builder("Card: ").append(trackMetaInfo.cardNumber).toString());
                        StringBuilder orgBuilder = new StringBuilder().append("CardOrg: ");
                        String cardNumber = trackMetaInfo.cardNumber;
                        // These parses need a numeric card number of at least six characters;
                        // otherwise substring or parseInt throws.
                        int prefix3 = Integer.parseInt(cardNumber.substring(0, 3));
                        int prefix4 = Integer.parseInt(cardNumber.substring(0, 4));
                        int prefix6 = Integer.parseInt(cardNumber.substring(0, 6));
                        int length = cardNumber.length();
                        Log.d("CardOrgUtil", "CardInfo3 = " + prefix3);
                        Log.d("CardOrgUtil", "CardInfo4 = " + prefix4);
                        Log.d("CardOrgUtil", "CardInfo6 = " + prefix6);
                        // The getCardOrgName code is chosen in this order. A 34 or 37 prefix gives
                        // 4, 4 gives 3, and 51 to 55 gives 2. A 60 prefix other than 6011, or 6521
                        // or 6522, gives 13, and a four-digit prefix from 3528 to 3588 gives 5. A
                        // 16-digit number starting with 65 or 6011, or with a three-digit prefix
                        // from 644 to 649 or a six-digit prefix from 622126 to 622925, gives 6.
                        // Anything else gives 7 if it starts with 62, otherwise 0. For example,
                        // 6221260000000000 gives 6, while the same prefix at 19 digits gives 7.
                        boolean startsWith34 = cardNumber.startsWith("34");
                        int failStatus = 2;
                        // card organisation code from the card number prefix and length
                        builder.append(orgBuilder.append(CardUtils.getCardOrgName(!startsWith34 && !cardNumber.startsWith("37")
                                ? cardNumber.startsWith("4") ? 3
                                : !cardNumber.startsWith("51") && !cardNumber.startsWith("52") && !cardNumber.startsWith("53") && !cardNumber.startsWith("54")
                                && !cardNumber.startsWith("55")
                                ? cardNumber.startsWith("60") && !cardNumber.startsWith("6011") || cardNumber.startsWith("6521") || cardNumber.startsWith("6522")
                                ? 13
                                : prefix4 >= 3528 && prefix4 < 3589 ? 5
                                : !cardNumber.startsWith("65") && !cardNumber.startsWith("6011") && (prefix3 < 644 || prefix3 > 649)
                                && (prefix6 < 622126 || prefix6 > 622925) || length != 16 ? cardNumber.startsWith("62") ? 7 : 0 : 6
                                : 2 : 4)).toString()).append("\nTk1: " + trackMetaInfo.track1).append("\nTk2: " + trackMetaInfo.track2).append("\nTk3: " + trackMetaInfo.track3)
                                .append("\nKSN: " + trackMetaInfo.ksn).append("\nServiceCode: " + trackMetaInfo.serviceCode);
                        // The map passed to onMagCardRead uses fixed keys. 9F03 is always twelve
                        // zeros, and track 2, the ksn, the formatted cardholder name and the
                        // service code come straight from the card info, nulls included.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("9F03", "000000000000");
                        map.put("DFAE02", trackMetaInfo.track2);
                        map.put("DFAE03", trackMetaInfo.ksn);
                        map.put("5F20", listener.controller.activity.formatCardholderName(trackMetaInfo.cardholderName));
                        map.put("serviceCode", trackMetaInfo.serviceCode);
                        // A pending fallback marks this swipe with mode "3" and is cleared, so it
                        // affects only one swipe; otherwise the mode is "2".
                        if (listener.controller.fallback) {
                            map.put("transactionMode", "3");
                            listener.controller.fallback = false;
                        } else {
                            map.put("transactionMode", "2");
                        }
                        // The serial is set on the activity before onMagCardRead is called.
                        String serialNumber = listener.controller.deviceEngine.getDeviceInfo().getString("sn");
                        TransactionActivity activity = listener.controller.activity;
                        activity.serialNumber = serialNumber;
                        activity.onMagCardRead(map);
                        // The readers are cancelled only after the activity has received the map.
                        listener.magReader.cancel();
                        listener.iccReader.cancel();
                        listener.controller.deviceEngine.getRfCardReader().cancel();
                        listener.controller.deviceEngine.getBeeper().beep(retCode == 0 ? 1 : failStatus);
                        listener.controller.handler.sendEmptyMessage(9);
                    }
                    // Every code, zero or not, gets an empty success reply once handling ends.
                    getReply.writeNoException();
                    return true;
                default:
                    return super.onTransact(getCallCode, setData, getReply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
