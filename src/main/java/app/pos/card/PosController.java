/*
 * Drives a card reader over MessageComm. Each public method builds a MessageSend with a numeric
 * command, sends it with its own timeout and, when the MessageRecv error code is NOERROR, reads
 * the reply fields strictly in order into a response object. connectPos opens the channel. The
 * other calls assume that channel is open. readIcInfo calls itself for its second reply, and
 * isSizeAllowed calls readPosInfo. updatePos drives sendUpdateData through BEGIN, repeated
 * UPDATEING and END. The static manufacturerId is sent in the connect and transaction messages and
 * picks branches in readIcInfo and startTransaction, while saleListener is held only for the
 * length of a startTransaction call.
 */
package app.pos.card;

import android.util.Log;

import app.hexcodec.HexCodec;
import comm.message.MessageComm;
import comm.message.MessageRecv;
import comm.message.MessageSend;
import app.pos.KeyInjectionManager;
import app.pos.KeyInjectionManager.FirmwareUpgradeListener;
import audio.headset.AudioCapture;
import app.pos.card.request.TransactionRequest;
import app.pos.card.request.TransactionRequest.TransCallback;
import app.pos.card.response.CardResponse;
import app.pos.card.response.ConfigResponse;
import app.pos.card.response.Options;
import app.pos.card.response.KeyResponse;
import app.pos.card.response.StatusResponse;
import app.pos.card.response.TlvDataResponse;
import app.pos.card.response.CardInfoResponse;
import app.pos.card.response.CardInfoResponse.CardInfoTag;
import app.pos.card.response.UpgradeResponse;
import app.pos.device.DeviceInit;
import app.pos.ByteUtils;
import app.ui.util.UiHelper;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Every member is static, so this state is shared by all callers: manufacturerId, deviceListener,
 * saleListener and the MessageComm channel.
 */
public class PosController {
    /**
     * 中文版
     */
    public static Locale locale = Locale.CHINA;
    /**
     * 厂商ID配置
     */
    public static byte manufacturerId=0;
    public static boolean logEnabled = true;
    public static String version = "v2.0.20210208" ;
    /**
     * The default listener only logs plug-in and plug-out events. Assign another DeviceListener to
     * act on them.
     */
    public static DeviceListener deviceListener = new DeviceListener() {
        @Override
        public void onDevicePlugout(String device) {
            Log.i("Controler", "listener device_Plugout "+device);
        }

        @Override
        public void onDevicePlugin(String device) {
            Log.i("Controler", "listener device_Plugin "+device);
        }
    };

    static {
        // Runs once when the class is first loaded, before any static method here can be used.
        new DeviceInit();
    }

    /**
     * Sends pinType, keyMode, the PAN text and a closing zero byte, then waits up to 100 s
     * (1000*100 ms) for the reader to collect the PIN.
     */
    public static CardResponse inputPin(byte pinType, byte keyMode, String pan) {
        // Only this OK outcome goes on to read PIN data. TIMEOUT and CANCEL return just the
        // status.
        WaitResult res = WaitResult.OK;

        MessageSend trans = new MessageSend(6689);
        trans.addByte(pinType);
        trans.addByte(keyMode);
        trans.addString(pan);
        trans.addByte((byte) 0x00);

        MessageRecv ret = MessageComm.sendAndReceive(trans, 1000*100);
        CardResponse result = new CardResponse();
        result.errorCode = ret.getErrorCode();
        if (result.errorCode == ErrorCode.NOERROR){
            byte cmdResult= ret.readByte();
            // Status byte 0 maps to OK, 0x02 to TIMEOUT and 0x06 to CANCEL. Any other byte returns
            // at once, leaving command as CardResponse sets it by default.
            if(cmdResult == 0){
                result.command =  WaitResult.OK;
            } else if (cmdResult == 0x02) {
                result.command =  WaitResult.TIMEOUT;
            } else if ( cmdResult == 0x06) {
                result.command =  WaitResult.CANCEL;
            } else {
                return result;
            }
            if( result.command.equals(res) ){
                Log.d("Controler", ">>>InputPin body len:"+ ret.resultCode);
                // Skips one byte that sits between the status and the data blocks.
                ret.readByte();
                // the body length selects the layout of the returned blocks
                if( ret.resultCode == 0x16 ){
                    result.request = ret.readBytes(8);
                } else if ( ret.resultCode == 0x20) {
                    result.request = ret.readBytes(8);
                    result.response = ret.readBytes(10);
                } else if ( ret.resultCode == 0x28) {
                    result.request =  ret.readBytes(16);
                    result.response =  ret.readBytes(10);
                } else if ( ret.resultCode == 0x1e ){
                    result.request =  ret.readBytes(16);
                } else {
                    result.request = ret.readBytes(8);
                }
            }
        }
        return result;
    }

    /**
     * Sends one firmware step (command 7433, 10 s timeout). For UPDATEING, argCount is the byte
     * offset of the chunk. For BEGIN it is the total size.
     */
    public static UpgradeResponse sendUpdateData(UpdateStage stage, int argCount, byte[] data, int dataLen) {
		/**
		 *  FILE UPDATE PART
		 */
        MessageSend  mSend = new MessageSend(7433);
        mSend.addByte((byte) (stage.ordinal() + 1));
        byte[] countBytes = new byte[4];
        // Packs argCount little-endian. For example, 0x00012345 becomes bytes 45 23 01 00.
        countBytes[3] = (byte)  (argCount >> 24);
        countBytes[2] = (byte)((argCount >> 16) & 0xff);
        countBytes[1] = (byte)((argCount >> 8) & 0xff);
        countBytes[0] = (byte)( argCount & 0xff);

        mSend.addChunk(countBytes);
        mSend.addLengthPrefixed(data, dataLen);

        MessageRecv mRecv = MessageComm.sendAndReceive(mSend,10 * 1000);
        UpgradeResponse result = new UpgradeResponse();
        result.errorCode = mRecv.getErrorCode();
        if (result.errorCode == ErrorCode.NOERROR) {
            int code = mRecv.readByte();
            result.stage = UpdateStage.values()[code - 1];
            // The status is two text characters. "00" is SUCC, "01" ERRPOR_PARAM, "02" ERROR_CMD,
            // and anything else ERROR_STATUS.
            String resultCode = mRecv.decode(mRecv.data, mRecv.readPos, 2);
            mRecv.readPos += 2;
            result.result = resultCode.equals("00") ? StatusCode.SUCC : resultCode
                    .equals("01") ? StatusCode.ERRPOR_PARAM : resultCode
                    .equals("02") ? StatusCode.ERROR_CMD : StatusCode.ERROR_STATUS;
            // The 20 payload bytes hold the reader's digest of the chunk it received, which is
            // checked just below.
            result.payload =  mRecv.readBytes(20);
            // Recomputes the SHA-1 digest of the chunk sent and compares it with the echoed
            // payload over the digest length. updateOk turns true only when they match. BEGIN, END
            // and empty chunks count as ok without a check.
            if (stage == UpdateStage.UPDATEING && dataLen > 0) {
                try{
                    MessageDigest sha = MessageDigest.getInstance("SHA");
                    sha.update(data, 0, dataLen);
                    byte[] hash = sha.digest();
                    if (ByteUtils.compareBytes(hash, result.payload, hash.length) == 0) {
                        result.updateOk = true;
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    result.updateOk = false;
                }
            } else {
                result.updateOk = true;
            }
        }
        return result;
    }

    /**
     * The listener must be a FirmwareUpgradeListener: its inputStream supplies the image and
     * onProgress is called before each chunk.
     */
    public static UpgradeResponse updatePos(Marker listener) {
        StatusCode stateResult = StatusCode.SUCC;
        ErrorCode err = ErrorCode.NOERROR;
        UpgradeResponse result = new UpgradeResponse();

        try {
            byte[] buffer = new byte[512];

            MessageDigest mDigest = MessageDigest.getInstance("SHA");
            // available() is taken as the full image size. BEGIN and the size check both use this
            // value.
            int argCount = ((FirmwareUpgradeListener)listener).inputStream.available();
            Log.d("Controler", "UpdatePos totalSize:"+ argCount);

            // Stops before any upgrade command is sent when the reader's firmware cannot take an
            // image this large.
            if(!isSizeAllowed(argCount)){
                result.updateOk = false;
                return result;
            }

            // BEGIN carries the total size and no data. The loop below continues only while each
            // reply has NOERROR and SUCC.
            result = PosController.sendUpdateData(UpdateStage.BEGIN, argCount, null, 0);
            int dataLen = 0;
            int count;
            // The loop condition looks at errorCode and result only, so a per-chunk digest
            // mismatch (updateOk false) does not end it.
            while(dataLen < argCount && result.errorCode == err && result.result == stateResult){
                ((FirmwareUpgradeListener)listener).onProgress(argCount, dataLen);

                // Reads up to 512 bytes per chunk. For example, a 1300-byte image goes out at
                // offsets 0, 512 and 1024 with lengths 512, 512 and 276.
                count = ((FirmwareUpgradeListener)listener).inputStream.read(buffer, 0, buffer.length);
                // Every chunk also feeds the running whole-image digest that END sends.
                mDigest.update(buffer, 0, count);

                result = PosController.sendUpdateData(UpdateStage.UPDATEING, dataLen, buffer, count);
                dataLen += count;
            }

            if (result.errorCode == err && result.result == stateResult) {
                byte[] digest = mDigest.digest();
                // END carries the SHA-1 digest of the full image instead of an offset. Its reply
                // becomes the method's result.
                result = PosController.sendUpdateData(UpdateStage.END, 0, digest, digest.length);
            } else {
                Log.v("Controler", "UpdatePos " + result.describe());
            }
        }catch(IOException e){
            e.printStackTrace();
            // A read failure marks the result as failed. The chunks already sent are not taken
            // back.
            result.result = StatusCode.ERROR_STATUS;
            result.updateOk = false;
        }catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the host's decision (command 7174, 20 s timeout). The flag byte is inverted: true goes
     * out as 0x00 and false as 0x01. The data after it is length-prefixed.
     */
    public static ConfigResponse authorizeTransaction(boolean result, byte[] data, int dataLength) {
        MessageSend mSend = new MessageSend(7174);
        mSend.addByte( !result ? (byte)0x01 : (byte)0x00 );
        mSend.addLengthPrefixed( data, dataLength );
        MessageRecv mRecv = MessageComm.sendAndReceive(mSend, 20 * 1000);
        ConfigResponse cResult = new ConfigResponse();
        cResult.errorCode = mRecv.getErrorCode();
        if ( cResult.errorCode == ErrorCode.NOERROR) {
            // Reply 1 is SUCC, 2 GAC2_AAC, 3 GOTOONLINE, 4 REJECT and 0xef GOTOSTRIPE. Other
            // codes, and any transport error, give FAIL.
            byte code = mRecv.readByte();
            if (code == 0x01) cResult.config = ResponseCode.SUCC;
            else if (code == 2) cResult.config = ResponseCode.GAC2_AAC;
            else if (code == 3) cResult.config = ResponseCode.GOTOONLINE;
            else if (code == 4) cResult.config = ResponseCode.REJECT;
            else if (code == (byte) 0xef) cResult.config = ResponseCode.GOTOSTRIPE;
            else cResult.config = ResponseCode.FAIL;
        } else {
            cResult.config = ResponseCode.FAIL;
        }
        return cResult;
    }

    /**
     * Joins the requested tag byte arrays into one buffer and asks for their values (command 7172,
     * 5 s timeout, up to 3 tries). With full set, it also fills payload and value with track data.
     */
    public static KeyResponse readIcInfo(List<byte[]> data, boolean full) {
        int len = 0;
        for (byte[] tag : data) {
            len += tag.length;
        }
        byte[] tagData = new byte[len];
        int pos = 0;
        for (byte[] tag : data) {
            System.arraycopy(tag, 0, tagData, pos, tag.length);
            pos += tag.length;
        }
        MessageSend mSend = new MessageSend(7172);
        mSend.addLengthPrefixed(tagData, len);
        MessageRecv mRecv = MessageComm.sendWithRetry(mSend, 5 * 1000, 3);
        KeyResponse msr = new KeyResponse();
        msr.errorCode = mRecv.getErrorCode();
        if (msr.errorCode == ErrorCode.NOERROR) {
            msr.data = mRecv.readLengthPrefixed();
            // The two length bytes are BCD. Their hex text is parsed as decimal, so 0x01 0x23
            // gives "0123" and then 123. Non-digit nibbles leave the length at -1.
            String lengthText = String.format("%02x%02x",mRecv.data[mRecv.readPos],mRecv.data[mRecv.readPos+1]);
            short dataLength = -1;
            try {
                dataLength = (short) Integer.parseInt(lengthText);
            } catch (NumberFormatException e) {
            }
            mRecv.readPos += 2;
            msr.length = dataLength;
            // Skips 8 trailing bytes so the read position ends past the reply.
            mRecv.readBytes(8);
            // For these manufacturer IDs, track data comes from a second command, 32772 (3 s, 3
            // tries). Its error code replaces the first call's error code.
            if ( full && manufacturerId != 0 && manufacturerId != 3 && manufacturerId != 0x13) {
                mRecv = MessageComm.sendWithRetry(new MessageSend(32772), 3 * 1000, 3);
                ErrorCode errorCode = mRecv.getErrorCode();
                byte[] tl = null;
                byte[] pan;
                byte[] track;
                byte[] status;
                if (errorCode == ErrorCode.NOERROR) {
                    // Four length-prefixed fields arrive in this fixed order, followed by 8 bytes
                    // that are skipped.
                    tl = mRecv.readLengthPrefixed();
                    pan = mRecv.readLengthPrefixed();
                    track = mRecv.readLengthPrefixed();
                    status = mRecv.readLengthPrefixed();
                    mRecv.readBytes(8);
                } else {
                    pan = null;
                    track = null;
                    status = null;
                }
                msr.errorCode = errorCode;
                if (errorCode == ErrorCode.NOERROR) {
                    String sIC = ByteUtils.toHexString(tl, tl.length * 2, 0, true);
                    String sPan = ByteUtils.toHexString(pan, pan.length * 2, 0, true);
                    // payload holds the track bytes as a BCD digit string, and value holds the
                    // status bytes as hex.
                    String sData = ByteUtils.bcdToString(track, track.length * 2, 0);
                    String sStatus = ByteUtils.toHexString(status, status.length * 2, 0, true);
                    msr.payload = sData;
                    msr.value = sStatus;
                }
            } else if(full){
                ArrayList<byte[]> tagList = new ArrayList<byte[]>();
                tagList.add(TagBytes.tag09);
                tagList.add(TagBytes.tag08);
                tagList.add(TagBytes.tag24);
                tagList.add(TagBytes.tag03);
                // Otherwise it reads four fixed tags with full=false, so the nested call makes one
                // request only and does not recurse again.
                KeyResponse icResult = readIcInfo(tagList, false);
                msr.errorCode = icResult.errorCode;
                if (msr.errorCode == ErrorCode.NOERROR) {
                    try {
                        Vector<DataBlock> blocks = new Vector<DataBlock>();
                        byte[] tlvBytes = icResult.data;
                        int nStart = 0;
                        int nTagPos = 0;
                        int nLenPos = 0;
                        int nLen = 0;
                        int total = icResult.length;
                        // Walks the TLV bytes up to the BCD length. parseTag returns the tag size
                        // and parseLength the size of the length field, while the value size comes
                        // from block.payloadLength. A negative return stops the walk.
                        while (nStart < total) {
                            DataBlock block = new DataBlock();
                            nTagPos = ByteUtils.parseTag(block, tlvBytes, nStart);
                            if (nTagPos < 0) break;
                            nLenPos = nStart + nTagPos;
                            nLen = ByteUtils.parseLength(block, tlvBytes, nLenPos);
                            if (nLen < 0) break;
                            nStart = nLenPos + nLen;
                            nStart += block.payloadLength;
                            blocks.add(block);
                        }
                        for (DataBlock dataBlock : blocks) {
                            if (dataBlock.verify(TagBytes.tag09)) {
                                String sName = dataBlock.toHexString();
                            } else if (dataBlock.verify(TagBytes.tag08)) {
                                String sPan = dataBlock.toHexString();
                            } else if (dataBlock.verify(TagBytes.tag03)) {
                                String sD03 = dataBlock.toHexString();
                                msr.value = sD03;
                            } else if (dataBlock.verify(TagBytes.tag24)) {
                                String track2 = dataBlock.toHexString();
                                msr.payload = track2;
                            }
                        }
                    } catch (Exception e) {
                        Log.v("Controler", "parse  icinfo.tlvData error   s_nManufacturerID = " + manufacturerId);
                    }
                    String track2 = msr.value;
                    String track3 = msr.payload;
                    // When tag03 gave nothing, value falls back to four characters after the first
                    // 'D' or, failing that, '='. For example, payload "1234D5678901" gives "5678".
                    if ((track2 == null || track2.length() == 0) && track3 != null && track3.length() > 0) {
                        // fall back to the four characters after the track separator
                        int indexD = track3.indexOf("D");
                        if (indexD == -1) {
                            indexD = track3.indexOf("=");
                        }
                        if (indexD != -1) {
                            track2 = track3.substring(indexD + 1, indexD + 1 + 4);
                        }
                    }
                    msr.value = track2;
                }
            }
        }
        return msr;
    }

    /**
     * Runs one card read. An optional amount prompt comes first, then command 32777 with all
     * request fields, and the TLV reply is parsed into a CardInfoResponse. saleListener points at
     * the request's listener only until the method returns.
     */
    public static CardInfoResponse startTransaction(TransactionRequest trans) {
        CardInfoResponse tlvresult = new CardInfoResponse();
        saleListener = trans.listener;
        // A sale with no amount first asks the reader to take the amount (command 32781). The wait
        // is pinTimeout plus 10 seconds.
        if (trans.amount == 0 && trans.functionType == TransactionType.FUNC_SALE) {
            if(saleListener != null) {
                saleListener.onEvent((byte) 0x04);
            }
            int timeout = trans.pinTimeout;
            String svalue = trans.getDescription();
            MessageSend msend = new MessageSend(32781);
            msend.addByte((byte) timeout);
            msend.addString(svalue);
            MessageRecv mrecv = MessageComm.sendAndReceive(msend, (timeout + 10) * 1000);
            ErrorCode emvErrorCode = mrecv.getErrorCode();
            byte result = -1;
            String amount = null;
            if (emvErrorCode == ErrorCode.NOERROR) {
                result = mrecv.readByte();
                // Result 0 brings 12 ASCII digits, which become trans.amount for the main request.
                // Any other result returns with cardType 0 and no card read.
                if (result == 0) {
                    byte[] amountByte = mrecv.readBytes(12);
                    amount = new String(amountByte);
                }
            }
            tlvresult.errorCode = emvErrorCode;
            if (emvErrorCode != ErrorCode.NOERROR)
                return tlvresult;
            if (result != 0) {
                tlvresult.cardType = 0;
                return tlvresult;
            }
            trans.amount = Long.parseLong(amount);
        }
        // The field order below is the wire layout the reader parses, so it must not be changed.
        MessageSend mSend = new MessageSend(32777);
        mSend.addByte(trans.retryCount);
        mSend.addByte(trans.timeoutSeconds);
        mSend.addByte((byte) 0x01);
        mSend.addString(trans.getDescription());
        mSend.addString(trans.amount == 0 ? "" : String.valueOf(trans.amount));
        mSend.addByte(manufacturerId);
        String am = String.valueOf(trans.amount);
        // The amount text is padded with '0' to 12 characters, cut to 12 and turned from hex text
        // into bytes. The first 6 bytes go into tags. A second 6-byte amount of zero follows.
        byte[] b1 = ByteUtils.hexStringToBytes(ByteUtils.cutString(ByteUtils.padString(am, "0", 12, 0), 0, 12), 12, 0);
        byte[] b2 = new byte[6];
        ByteUtils.copyInto(b2, b1, 6);
        mSend.tags.add(b2);
        am = String.valueOf(0L);
        b1 = ByteUtils.hexStringToBytes(ByteUtils.cutString(ByteUtils.padString(am, "0", 12, 0), 0, 12), 12, 0);
        b2 = new byte[6];
        ByteUtils.copyInto(b2, b1, 6);
        mSend.tags.add(b2);
        byte flag = trans.flags;
        // A flag of 0xff means "derive from functionType". For example, FUNC_SALE gives 0x00,
        // FUNC_INSTALMENT 0x60, and any type not listed 0x99. Any other flag is sent unchanged.
        if (flag == (byte) 0xff) {
            TransactionType tranType = trans.functionType;
            switch (tranType) {
                case FUNC_BALANCE:
                case FUNC_SALE:
                case FUNC_PREAUTH:
                case FUNC_EC_PURCHASE:
                case FUNC_EC_LOAD_CASH:
                case FUNC_EC_NOT_BIND_IN:
                    flag = 0x00;
                    break;
                case FUNC_EC_VOID_LOAD_CASH:
                    flag = 0x03;
                    break;
                case FUNC_BONUS_ALLIANCE:
                case FUNC_BONUS_IIS_SALE:
                    flag = 0x31;
                    break;
                case FUNC_INSTALMENT:
                    flag = 0x60;
                    break;
                case FUNC_EC_LOAD:
                    flag = 0x63;
                    break;
                case FUNC_QPBOC:
                case FUNC_REVERSAL:
                    flag = 0x62;
                    break;
                case FUNC_EMV_SCRIPE:
                    flag = 0x17;
                    break;
                case FUNC_TC:
                    flag = 0x0a;
                    break;
                default:
                    flag = (byte) 0x99;
                    break;
            }
        }
        mSend.addByte(flag);
        int len = 0;
        for (byte[] tag : trans.getTagList()) {
            len += tag.length;
        }
        byte[] tagData = new byte[len];
        int pos = 0;
        for (byte[] tag : trans.getTagList()) {
            System.arraycopy(tag, 0, tagData, pos, tag.length);
            pos += tag.length;
        }
        mSend.addLengthPrefixed(tagData, len);
        mSend.addByte((byte) trans.detailLevel.code);
        mSend.addByte((byte) trans.accessPolicy.code);
        // enabled goes out as the ASCII characters '1' or '0', unlike printReceipt below, which is
        // sent as byte 1 or 0.
        mSend.addByte( trans.enabled ? (byte) '1' : (byte) '0');
        mSend.addByte(trans.priority);
        mSend.addByte(trans.maxLength);
        mSend.addByte(trans.ttl);
        mSend.addByte(trans.printReceipt ? (byte) 1 : (byte) 0);
        // %-6s left-justifies and pads with spaces to at least 6 characters. It does not shorten a
        // longer label.
        mSend.addRawString(String.format("%-6s", trans.label));
        mSend.addString(trans.note);
        mSend.addByte(trans.mode);
        mSend.addByte(trans.status);
        // Keys are two-digit hex tag text ("01" to "05" and "0a" to "0d"). putEncoded decides what
        // value each key holds.
        HashMap<String, String> newTlvMap = new HashMap<String, String>();
        trans.putEncoded(newTlvMap, String.format("%02x", 1), trans.title);
        trans.putEncoded(newTlvMap, String.format("%02x", 2), null);
        trans.putEncoded(newTlvMap, String.format("%02x", 3), null);
        trans.putEncoded(newTlvMap, String.format("%02x", 4), null);
        trans.putEncoded(newTlvMap, String.format("%02x", 5), trans.subtitle);
        trans.putEncoded(newTlvMap, String.format("%02x", 10), null);
        trans.putEncoded(newTlvMap, String.format("%02x", 11), null);
        trans.putEncoded(newTlvMap, String.format("%02x", 12), null);
        trans.putEncoded(newTlvMap, String.format("%02x", 13), null);
        // Sizes the buffer in hex characters: the key characters, plus 2, 4 or 6 characters for a
        // one-, two- or three-byte length field, plus the value characters. The total is halved to
        // get bytes.
        int lenTlv = 0;
        for (Map.Entry<String, String> entry : newTlvMap.entrySet()) {
            lenTlv += entry.getKey().length();
            if( entry.getValue() != null) {
                if(entry.getValue().length() < 0x7F && entry.getValue().length() > 0) {
                    lenTlv += 2;
                } else if(entry.getValue().length() < 0xFF) {
                    lenTlv += 4;
                } else if(entry.getValue().length() < 0xFFFF) {
                    lenTlv += 6;
                } else {
                    Log.e("","长度超出");
                }
                lenTlv += entry.getValue().length();
            } else {
                Log.e("","值为空");
            }
        }
        byte[] dataTlv = new byte[lenTlv/2];
        pos = 0;
        // Entries come out in HashMap iteration order, not the order they were put in.
        for (Map.Entry<String, String> entry : newTlvMap.entrySet()) {
            byte[] b = HexCodec.toBytes(entry.getKey());
            System.arraycopy(b, 0, dataTlv, pos, b.length);
            pos += b.length;
            if (entry.getValue() != null) {
                b = HexCodec.toBytes(entry.getValue());
                // Writes a BER-style length. Under 0x7F it takes one byte, under 0xFF it is 0x81
                // plus one byte, and under 0xFFFF it is 0x82 plus two big-endian bytes. For
                // example, key "01" with value "A1B2C3" becomes 01 03 A1 B2 C3.
                if(b.length < 0x7F && b.length > 0){
                    dataTlv[pos]=(byte)b.length;
                }else if(b.length < 0xFF){
                    dataTlv[pos]=(byte)0x81;pos++;
                    dataTlv[pos]=(byte)b.length;
                }else if(b.length < 0xFFFF){
                    dataTlv[pos]=(byte)0x82;pos++;
                    dataTlv[pos]=(byte)((b.length>>8) & 0xFF) ; pos++;
                    dataTlv[pos]=(byte)(b.length & 0xFF) ;
                }else{
                    Log.e("","长度超出");
                    continue;
                }
                System.arraycopy(b, 0, dataTlv, pos + 1, b.length);
                pos += (b.length+1);
            }else{
                // A null value is written as a single zero length byte with no value after it.
                dataTlv[pos]=(byte)0x00 ;
                pos +=1;
            }
        }

        // Turns the TLV bytes into uppercase hex text for the debug log. The bytes sent are
        // decoded back from that text.
        char[] digitals = "0123456789abcdef".toCharArray();
        byte[] tmp=new byte[dataTlv.length*2];
        for(int i=0;i<dataTlv.length;i++){
            tmp[i*2]=(byte)((dataTlv[i]>>4) & 0xf);
            tmp[i*2+1]=(byte)(dataTlv[i] & 0xf);
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < tmp.length; i++) {
            sb.append(digitals[tmp[i]]);
        }
        String result= sb.toString().toUpperCase();
        Log.d("ReadCardParam","tlv:" + result);
        byte[] mResultData = ByteUtils.hexToBytes(result);
        mSend.addLengthPrefixed(mResultData, mResultData.length);

        // The wait covers the transaction timeout plus ttl plus 10 spare seconds.
        MessageRecv mRecv = MessageComm.sendAndReceive(mSend, (trans.timeoutSeconds + trans.ttl+10) * 1000);

        if ((tlvresult.errorCode = mRecv.getErrorCode()) == ErrorCode.NOERROR) {
            tlvresult.errorCode = mRecv.getErrorCode();
            // Only replies with command 32777 or 32793 carry the card TLV list. Other commands
            // leave tlvMap empty.
            if (mRecv.getCommand() == 32777 || mRecv.getCommand() == 32793) {
                byte[] tlvData = mRecv.readLengthPrefixed();
                int i = 0;
                // Each entry is a one-byte tag, a two-byte length and the value. For example, 01
                // 00 02 AB CD stores tag 1 with {AB, CD}. Parsing stops when the length bytes are
                // missing or the length runs past the end. A repeated tag overwrites the earlier
                // one.
                while (i < tlvData.length) {
                    byte tag = tlvData[i++];
                    if (tlvData.length - i < 2) {
                        break;
                    }
                    int tagLen = TlvDataResponse.parseUnsigned(tlvData, i, 2);
                    i += 2;
                    UiHelper.logDebugString("loadFromRecv len:", tagLen, "CommTLVResult");
                    if (tagLen < 0 || tagLen > tlvData.length - i) {
                        break;
                    }
                    byte[] value = new byte[tagLen];
                    System.arraycopy(tlvData, i, value, 0, tagLen);
                    i += tagLen;
                    tlvresult.tlvMap.put(tag, value);
                }

                tlvresult.cardType = tlvresult.getInt(CardInfoTag.cardType);
                tlvresult.pan = tlvresult.getString(CardInfoTag.pan);
                tlvresult.expiryDate = tlvresult.getString(CardInfoTag.expData);
                tlvresult.serviceCode = tlvresult.getString(CardInfoTag.serviceCode);
                tlvresult.track2Length = tlvresult.getInt(CardInfoTag.track2Len);
                tlvresult.track3Length= tlvresult.getInt(CardInfoTag.track3Len);
                tlvresult.track2Data = tlvresult.getHex(CardInfoTag.track2);
                tlvresult.track3Data = tlvresult.getHex(CardInfoTag.track3);
                tlvresult.randomData = tlvresult.getString(CardInfoTag.randomdata);
                String randomRaw = tlvresult.getHex(CardInfoTag.randomdata);

                int plainLen = tlvresult.getInt(CardInfoTag.plaintlen);
                String rawData = tlvresult.getHex(CardInfoTag.icData);
                tlvresult.icCardData = rawData;

                // 当是IC卡类型时
                if(tlvresult.cardType == 3) {
                    if (manufacturerId == 0x0C || manufacturerId == 0x17) {
                        // look for tag 95 inside the IC data and rebuild the hex string when it is set
                        byte[] tag95 = tlvresult.getTlv(CardInfoTag.icData.code);
                        int len95 = tag95.length;
                        int nTmpStart=0;
                        while(len95 > 0){
                            DataBlock  block = new DataBlock();
                            int nTmpLen = ByteUtils.parseTag(block, tag95, nTmpStart);
                            if(nTmpLen < 0){
                                break;
                            }
                            int nLenPos = nTmpStart + nTmpLen;
                            nTmpLen = ByteUtils.parseLength(block, tag95, nLenPos);
                            if(nTmpLen < 0){
                                break;
                            }
                            int nValuePos = nLenPos + nTmpLen;
                            if(block.verify(TagBytes.tag40)){
                                int outlen = block.payloadLength;
                                // Guards the copy so that a bad length cannot read past the end of
                                // the IC data.
                                if (outlen < 0 || nValuePos < 0 || outlen > tag95.length - nValuePos) {
                                    break;
                                }
                                byte[] b = new byte[outlen];
                                if(ByteUtils.compareBytes(block.payload, b, outlen) != 0){
                                    ByteUtils.copyRange(tag95, nValuePos, b, 0, outlen);
                                    Log.v("ReadCardResult", "change 95:");
                                    Log.v("ReadCardResult", tlvresult.icCardData);
                                    tlvresult.icCardData = ByteUtils.bcdToString(tag95, tag95.length*2, 0);
                                    Log.v("ReadCardResult", tlvresult.icCardData );
                                }
                                break;
                            }
                            // The next block starts after this block's value.
                            nTmpStart = nValuePos + block.payloadLength;
                        }
                    }
                }

                tlvresult.cardSerialNo = tlvresult.getHex(CardInfoTag.pansn);
                tlvresult.fallback = tlvresult.getBool(CardInfoTag.fallback);
                tlvresult.pinLength = tlvresult.getInt(CardInfoTag.pinLen);
                tlvresult.pinBlock = tlvresult.getHex(CardInfoTag.pinblock);
                tlvresult.ksn = tlvresult.getString(CardInfoTag.ksn);
                String mac = tlvresult.getString(CardInfoTag.mac);
                String macRandom = tlvresult.getString(CardInfoTag.macrandom);
                tlvresult.trackPlain = tlvresult.getBool(CardInfoTag.trackisplain);

                tlvresult.thirdparty_cardname = tlvresult.getString(CardInfoTag.cardname);
                tlvresult.thirdparty_encPAN = tlvresult.getHex(CardInfoTag.encPAN);
                int fallbackError = tlvresult.getInt(CardInfoTag.fallback_error);
                String separateKsnIC = tlvresult.getHex(CardInfoTag.ic_ksn);
                tlvresult.pinKsn = tlvresult.getHex(CardInfoTag.pin_ksn);
                tlvresult.macKsn = tlvresult.getHex(CardInfoTag.mac_ksn);
                tlvresult.magKsn = tlvresult.getHex(CardInfoTag.mag_ksn);
                String encryptPan = tlvresult.getHex(CardInfoTag.encryptPan);
                String signData = tlvresult.getHex(CardInfoTag.signData);
                String scanCode = tlvresult.getHex(CardInfoTag.scanCode);
                String traceNo = tlvresult.getHex(CardInfoTag.traceNo);
                String amount = tlvresult.getHex(CardInfoTag.amount);
                String transType = tlvresult.getHex(CardInfoTag.transType);
                int emvResult = tlvresult.getInt(CardInfoTag.emvResult);

                // When the tracks come in plain text, each hex string is cut to its reported
                // length. For example, a 38-character track2Data with track2Length 37 keeps 37
                // characters.
                if(tlvresult.trackPlain){
                    if(tlvresult.track2Data != null && tlvresult.track2Data.length() > tlvresult.track2Length){
                        tlvresult.track2Data = tlvresult.track2Data.substring(0,tlvresult.track2Length);
                    }
                    if(tlvresult.track3Data != null && tlvresult.track3Data.length() > tlvresult.track3Length){
                        tlvresult.track3Data = tlvresult.track3Data.substring(0,tlvresult.track3Length);
                    }
                }
            }
        }
        // Clears the listener so a later event cannot reach a finished request.
        saleListener = null;
        return tlvresult;
    }

    /**
     * Asks the reader for its version. Firmware whose version has no ".EN" takes any size.
     */
    public static boolean isSizeAllowed(int argCount) {
        try {
            StatusResponse versionResult = PosController.readPosInfo();
            String  mVersion = versionResult.version;
            // only EN firmware older than version 1.89 limits the upgrade image size
            if(!mVersion.contains(".EN")){
                return true;
            }
            int versionStart = mVersion.indexOf("V");
            // Takes the 4 characters after the first 'V' and drops the dots. For example, "V1.88"
            // gives "188", which is below 189, so the image must be at most 0x6E000 (450560)
            // bytes.
            mVersion = mVersion.substring(mVersion.indexOf("V") + 1,versionStart+5);
            mVersion = mVersion.replace(".", "");
            Log.d("Controler", "ver:" + mVersion + "size:"+argCount);
            int versionNumber = Integer.parseInt(mVersion);
            if( versionNumber >= 189 || argCount <= 0x6E000 )
                return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Builds the real connection string, connects the channel and then sets the reader's clock.
     * Any failed step disconnects and returns enabled=false.
     */
    public static Options connectPos(String address) {
        LinkType type = LinkType.AUDIO;
        long start = System.currentTimeMillis();
        Log.i("Controler", "connectPos  start ticks="  + start);
        Map<String, int[]> profiles = ParamParser.profiles;
        // For audio with an empty address, it builds "name=value " pairs only for the profile
        // entries that differ from defaultProfile. For example, if only parts[3] differs and is
        // 40, the result is "leadingnumber=40 ". With no stored profile, the address stays empty.
        if (MessageComm.getChannelType() == LinkType.AUDIO && address.length() == 0) {
            String key = ParamParser.currentKey();
            String dest;
            if (ParamParser.profiles.containsKey(key)) {
                int[] parts = ParamParser.profiles.get(key);
                dest = "";
                if (parts[0] != ParamParser.defaultProfile[0])
                    dest = dest + "setBpsBase=" + parts[0] + " ";
                if (parts[1] != ParamParser.defaultProfile[1])
                    dest = dest + "sendleading=" + parts[1] + " ";
                if (parts[2] != ParamParser.defaultProfile[2])
                    dest = dest + "sendleading2=" + parts[2] + " ";
                if (parts[3] != ParamParser.defaultProfile[3])
                    dest = dest + "leadingnumber=" + parts[3] + " ";
                if (parts[4] != ParamParser.defaultProfile[4])
                    dest = dest + "dflag0=" + parts[4] + " ";
                if (parts[5] != ParamParser.defaultProfile[5])
                    dest = dest + "termtype=" + parts[5] + " ";
                if (parts[6] != ParamParser.defaultProfile[6])
                    dest = dest + "nMaxVolume=" + parts[6] + " ";
                if (parts[7] != ParamParser.defaultProfile[7])
                    dest = dest + "nfudu=" + parts[7] + " ";
                if (parts[8] != ParamParser.defaultProfile[8])
                    dest = dest + "npacklen=" + parts[8] + " ";
                if (parts[9] != ParamParser.defaultProfile[9])
                    dest = dest + "nsendpacksize=" + parts[9] + " ";
                if (parts[10] != ParamParser.defaultProfile[10])
                    dest = dest + "audioSource=" + parts[10] + " ";
                if (parts[11] != ParamParser.defaultProfile[11])
                    dest = dest + "sendmode=" + parts[11] + " ";
            } else {
                dest = address;
            }
            if (dest.compareTo(address) != 0)
                Log.w(ParamParser.logTag, key + "->" + dest);
            address = dest;
        } else if (MessageComm.getChannelType() == LinkType.BLUETOOTH) {
            String key;
            Map<String, String> params = ParamParser.parseParams(address);
            if(!params.containsKey("mac")){
                key = ParamParser.currentKey();
                int[] parts = null;
                if (ParamParser.macProfiles.containsKey(key)) {
                    parts = ParamParser.macProfiles.get(key);
                }
                address = "mac=" + address + " ";
                if(parts != null) {
                    address += ("type=" + parts[0] + " ") ;
                }
                Log.w(ParamParser.logTag, key + "->" + address);
            }
        }
        Options cResult = new Options();
        // Clears any earlier cancel so this connect and its messages can run.
        MessageComm.cancelled = false;

        long t1 = System.currentTimeMillis();
        boolean ret = MessageComm.channel.connect(address);
        Log.d("MessageComm", "comm.connect(address) = ret:" + ret);
        Log.d("MessageComm", "comm.connect(address) = " + (System.currentTimeMillis()-t1));
        cResult.enabled = ret;
        Log.d("Controler", "connectPos:" + cResult.enabled);
        if (cResult.enabled) {
            boolean cancelled = false;
            // An audio link also sends its line parameters (command 7594, 1 s timeout). Each one
            // comes from the address string or a default. A CANCEL reply aborts the connect.
            if (MessageComm.getChannelType() == type) {
                Map<String, String> params = ParamParser.parseParams(address);
                MessageSend  msend = new MessageSend(7594);
                if (params.containsKey("leadingnumber"))
                    msend.addShort((short)Integer.parseInt(params.get("leadingnumber")));
                else
                    msend.addShort((short)ParamParser.defaultProfile[3]);
                if (params.containsKey("npacklen"))
                    msend.addShort((short)Integer.parseInt(params.get("npacklen")));
                else
                    msend.addShort((short)0);
                if (params.containsKey("nfudu"))
                    msend.addByte((byte)Integer.parseInt(params.get("nfudu")));
                else
                    msend.addByte((byte)0);
                if (params.containsKey("termtype"))
                    msend.addByte((byte)Integer.parseInt(params.get("termtype")));
                else
                    msend.addByte((byte)0);
                MessageRecv mRecv = MessageComm.sendAndReceive(msend,1 * 1000);
                if(mRecv.getErrorCode() == ErrorCode.CANCEL){
                    cancelled = true;
                }
            }
            if(!cancelled) {
                // Sends the local date and time as 14 digits (yyyyMMddHHmmss) with manufacturerId,
                // under command 7428 with a 5 s timeout.
                Date time = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String sTime = sdf.format(time);
                MessageSend mSend = new MessageSend(7428);
                mSend.addRawString(sTime);
                mSend.addByte(manufacturerId);
                MessageRecv mRecv = MessageComm.sendAndReceive(mSend, 5 * 1000);
                ErrorCode errorCode = mRecv.getErrorCode();
                byte config = 0;
                // The config byte is read only if data remains before the reply end (readPos <
                // resultCode - 2). Otherwise config stays 0, which counts as success.
                if(errorCode == ErrorCode.NOERROR && !(mRecv.readPos >= mRecv.resultCode- 2)) {
                    config = mRecv.readByte();
                }
                Log.d("Controler", "connectPos SetDatetime:" + errorCode);
                if (errorCode == ErrorCode.NOERROR) {
                    cResult.enabled = config == 0;
                } else {
                    cResult.enabled = false;
                }
            }else{
                cResult.enabled = false;
            }
            if (!cResult.enabled) {
                MessageComm.channel.disconnect();
                Log.i("Controler", "disconnectPos  ");
            }
        }
        if (MessageComm.getChannelType() == type) {
            int modeval = AudioCapture.decodeMode;
        }
        long end = System.currentTimeMillis()-start;
        Log.i("Controler", "connectPos  " + cResult.enabled+" ticks="+ end);
        return cResult;
    }

    /**
     * Hex text is converted to bytes and sent length-prefixed under command 7171. The method
     * returns true only on NOERROR.
     */
    public static boolean setEmvParam(String data) {
        Log.d("Controler", "SetEmvParam:" + data );
        MessageSend mSend = new MessageSend(7171);
        byte[] tlv = ByteUtils.hexStringToBytes(data, data.length(), 0);
        mSend.addLengthPrefixed(tlv, tlv.length);
        MessageRecv mRecv = MessageComm.send(mSend);
        return mRecv.getErrorCode() == ErrorCode.NOERROR;
    }

    public static StatusResponse readPosInfo() {
        MessageSend  mSend = new MessageSend( 32776 );
        MessageRecv mRecv = MessageComm.send(mSend);
        StatusResponse response = new StatusResponse();
        response.errorCode = mRecv.getErrorCode();
        Log.d("Controler", "readPosInfo getCmd:"+ mRecv.getCommand());
        Log.d("Controler", "readPosInfo commResult:" + response.errorCode );
        // A reply to any other command is treated as PARAMSERR, even when transport succeeded.
        if (response.errorCode != ErrorCode.NOERROR || mRecv.getCommand() != 32776) {
            response.errorCode = ErrorCode.PARAMSERR;
        } else {
            // Fields are read in a fixed order because each read moves readPos forward. The fifth
            // text field is read only so that it is skipped.
            response.message = mRecv.getText(false);
            response.message = response.message.trim() ;
            byte cardMode = mRecv.readByte() ;
            KeyLoadType type = KeyLoadType.DEFAULT;
            // Mode 0 maps to WORKKEYLOAD, 1 to MAINKEYLOAD and 2 to KEKLOAD. Other values keep
            // DEFAULT.
            switch (cardMode) {
                case 0x00:
                    type = KeyLoadType.WORKKEYLOAD;
                    break;
                case 0x01:
                    type = KeyLoadType.MAINKEYLOAD;
                    break;
                case 0x02:
                    type = KeyLoadType.KEKLOAD;
                    break;
                default:
                    break;
            }
            response.cardKind = type;
            response.commandId = mRecv.readByte();
            response.version = mRecv.getText(false);
            response.hint = mRecv.getText(false);
            mRecv.getText(false);
            String ver = response.version;
            try {
                Log.d("Controler", "Controller version:" + ver);
                // The prefix is 13 characters, so substring(13, 17) takes the next 4. For example,
                // "1.23" logs 123. The parsed number is only logged.
                if(ver != null && ver.contains("M60M-READER-V")) {
                    String verCodeStr = ver.substring(13, 17);
                    Log.d("Controler", "Controller versionCode:" + Integer.parseInt(verCodeStr.replace(".", "")));
                    Integer.parseInt(verCodeStr.replace(".", ""));
                }
            } catch (NumberFormatException e) {
            }
        }
        return response;
    }

    public static boolean isConnected(){
        return MessageComm.channel.isConnected();
    }

    /**
     * The two plug methods are required. The Bluetooth events have empty defaults, so implementers
     * override them only when needed.
     */
    public interface DeviceListener{
        void onDevicePlugout(String device);
        void onDevicePlugin(String device);

        /** A reader was found during a Bluetooth search. */
        default void onDeviceFound(String device) {
        }

        /** The reader's Bluetooth link was lost. */
        default void onDeviceDisconnected(String device) {
        }
    }

    /**
     * Set from the request by startTransaction and cleared when it returns. Here it is only called
     * with event 0x04 before the amount prompt.
     */
    public static TransCallback  saleListener = null;
}
