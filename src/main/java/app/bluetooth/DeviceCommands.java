/*
 * Builds APDU commands for a card reader, sends each over a BaseLink, checks the reply through the
 * session and posts the outcome to the session's handler as a callback object. Most command
 * methods share one order: send, receive with a wait value, return with no callback if
 * checkResponse rejects the reply, then branch on status 0. generateSessionKeys keeps state across
 * two passes: the PIN-key pass stores its RSA-wrapped key and KCV in fields and issues a further
 * requestSessionKeys call, and the data-card pass reads those fields back into its result table.
 * sendEncryptedCommand builds the length-prefixed request for that path.
 */
package app.bluetooth;

import app.ui.util.DeviceHelper;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.ui.util.UiHelper;
import app.pos.ByteUtils;

public class DeviceCommands {

    /**
     * DES key used by generateSessionKeys to decrypt the symmetric key in the reply; DES takes
     * exactly 8 bytes.
     */
    public byte[] desKey = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Hex of the RSA-wrapped PIN key, set by the PIN-key pass of generateSessionKeys and read when
     * the later pass builds its table; empty until then.
     */
    public String enPinKey = "";
    /**
     * Set by the data-card pass just before the result table is built.
     */
    public String enDataCardKey = "";
    /**
     * KCV hex returned with the PIN key, kept with enPinKey for the later table.
     */
    public String enPinKcvKey = "";
    public String enKcvDataCardKey = "";
    public String reservedKey = "";
    public CallbackHost session;

    public DeviceCommands(CallbackHost session) {
        this.session = session;
    }

    public void reportError(BaseLink link, String errorMessage, int errorCode) {
        if (TextUtils.isEmpty(null)) {
            session.setConnected(false);
        }
        throw null;
    }

    public void sendPayload(BaseLink binding, String payload) {
        throw null;
    }

    public void sendDataBlock(BaseLink binding, int command, CallbackHost.BlockType blockType, int offset, int block_n) {
        throw null;
    }

 // sendBlock é responsável por enviar um bloco de dados (em formato hexadecimal) para o dispositivo qPOS,
 // aguardar a resposta e passar essa resposta para a sessão de comando para processamento adicional.

    public void sendBlock(BaseLink binding, int format, String blockHex) {
        // Staged in a 512-byte buffer and trimmed into packet as format, length byte, block; e.g.
        // blockHex "AABB" gives {format, 2, 0xAA, 0xBB}. The block must decode to at most 255
        // bytes for the length byte to hold its size.
        byte[] buffer = new byte[512];
        buffer[0] = ((byte)format);
        byte[] blockData = ByteUtils.hexToBytes(blockHex);
        buffer[1] = ((byte)blockData.length);
        System.arraycopy(blockData, 0, buffer, 2, blockData.length);
        byte[] packet = new byte[blockData.length + 2];
        System.arraycopy(buffer, 0, packet, 0, packet.length);
        binding.send(new ApduCommand(16, 128, 5, packet));
        // A reply rejected by checkResponse ends the method with no callback.
        ApduResponse response = binding.receive(5);

        if (!session.checkResponse(response)) {
            return;
        }

        // Only status 0 posts EncryptedBlockCallback with the reply data as hex; other statuses
        // return without a callback.
        switch (response.getStatus()) {
            case 0:
                CallbackHost host = session;
                String responseStr = ByteUtils.bytesToHex(response.getData(0, response.getLength()));
                host.logEvent("onReturnConverEncryptedBlockFormat");
                host.handler.post(new EncryptedBlockCallback(host, responseStr));
        }

        return;
    }

    // Gera as chaves de sessão: decifra a chave recebida com DES, recifra com a chave pública RSA
    // do dispositivo e notifica o resultado.
    public void generateSessionKeys(BaseLink binding, String byte1, String byte2, String ds, String merchantKey, String keyIndex) {
        try {
            ApduResponse response = this.sendEncryptedCommand(binding, byte1, byte2, ds, merchantKey, keyIndex);

            if(!this.session.checkResponse(response)) {
                return;
            }

            ByteUtils.bytesToHex(response.getData(0, response.getLength()));
            ByteUtils.bytesToHex(response.getData(0, response.getLength()));
            byte status = response.getStatus();
            RSAPublicKey rsaKey = null;

            if (status == 0) {
                // Reply layout walked with the running offset look: 1 length byte, that many
                // region bytes, 2-byte modulus length, modulus, 2-byte exponent length, exponent,
                // 1-byte key length, wrapped key, 1-byte KCV length, KCV. reginLength is a signed
                // byte, so the region must be under 128 bytes.
                byte reginLength = response.getByte(0);
                String rsaReginBuffer = ByteUtils.hexToString(ByteUtils.bytesToHex(response.getData(1, reginLength)));

                // Extrai o comprimento do módulo e expoente RSA dos bytes recebidos.
                // Constrói a chave pública RSA usando KeyFactory.
                int look = reginLength + 1;
                // Two-byte lengths are read big-endian through hex: bytes 01 00 become "0100" and
                // parse to 256.
                int modulusLength = Integer.parseInt(ByteUtils.bytesToHex(response.getData(look, 2)), 16);
                look += 2;
                String modulusHex = ByteUtils.bytesToHex(response.getData(look, modulusLength));
                look += modulusLength;
                int exponentLength = Integer.parseInt(ByteUtils.bytesToHex(response.getData(look, 2)), 16);
                look += 2;
                String exponentHex = ByteUtils.bytesToHex(response.getData(look, exponentLength));
                look += exponentLength;

                // criar a chave pública rsa utilizando Key factory
                BigInteger modulus = new BigInteger(modulusHex, 16);
                BigInteger exponent = new BigInteger(exponentHex, 16);
                RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);

                try {
                    // If building the key fails, the trace is printed and rsaKey stays null, so
                    // the later cipher.init throws and the exception leaves through the outer
                    // catch.
                    rsaKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(keySpec);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A chave simétrica é descriptografada com DES e recifrada com a chave pública RSA.
                int keyLength = response.getByte(look) & 0xff;
                look += 1;
                String encryptedHexBuffer = ByteUtils.bytesToHex(response.getData(look, keyLength));
                byte[] encryptedKey = ByteUtils.hexToBytes(encryptedHexBuffer);
                SecretKeySpec spec = new SecretKeySpec(this.desKey, "DES");
                // With NoPadding the wrapped key length must be a multiple of 8 bytes or doFinal
                // throws.
                Cipher desCipher = Cipher.getInstance("DES/ECB/NoPadding", new org.bouncycastle.jce.provider.BouncyCastleProvider());
                desCipher.init(Cipher.DECRYPT_MODE, spec);
                byte[] decryptedKey = new byte[desCipher.getOutputSize(encryptedKey.length)];
                // update writes at offset 0 and returns its byte count, which doFinal takes as its
                // output offset so the final block follows it.
                desCipher.doFinal(decryptedKey, desCipher.update(encryptedKey, 0, encryptedKey.length, decryptedKey, 0));

                String decryptedKeyHex = ByteUtils.bytesToHex(decryptedKey);
                // Registers Bouncy Castle globally before the OAEP cipher is requested by name;
                // addProvider returns -1 and changes nothing if it is already installed.
                Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());

                byte[] plainKey = ByteUtils.hexToBytes(decryptedKeyHex);
                // OAEP with SHA-1 limits plainKey to the modulus size minus 42 bytes; e.g. a
                // 2048-bit key accepts up to 214 bytes.
                Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
                String rsaEncryptedKey = ByteUtils.bytesToHex(cipher.doFinal(plainKey));

                // Extrai informações adicionais (KCV - Key Check Value) dos bytes recebidos.
                int kcvOffset = look + keyLength;
                // The KCV length byte sits right after the wrapped key at look + keyLength, and
                // the KCV follows it.
                String kcvHex = ByteUtils.bytesToHex(response.getData(kcvOffset + 1, response.getByte(kcvOffset) & 0xff));

                CallbackHost host = this.session;
                // The PIN pass only stores its key and KCV and chains another request; the other
                // pass stores the data-card key and reports all four values.
                if (host.pinKeyMode) {
                    this.enPinKey = rsaEncryptedKey;
                    this.enPinKcvKey = kcvHex;
                    host.logEvent("onQposGenerateSessionKeysResult");
                    try {
                        // Waits 100 ms before the follow-up request; an interrupt prints the trace
                        // and sends nothing.
                        Thread.sleep(100L);
                        CallbackHost current = this.session;
                        if (current.canSendCommand()) {
                            // pinKeyMode is read again after the pause, so "03" goes out only if
                            // it was cleared meanwhile; otherwise "04".
                            if (!current.pinKeyMode) {
                                current.requestSessionKeys("03", "", "", "");
                            } else {
                                current.requestSessionKeys("04", "", "", "");
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                this.enDataCardKey = rsaEncryptedKey;
                this.enKcvDataCardKey = kcvHex;

                // Preenche um objeto Hashtable com informações relevantes, incluindo chaves de sessão.
                Hashtable messageData = new Hashtable();
                // The PIN entries come from an earlier PIN pass on this instance and are empty
                // strings if none ran.
                messageData.put("rsaReginLen", "" + reginLength);
                messageData.put("rsaReginString", rsaReginBuffer);
                messageData.put("enPinKey", this.enPinKey);
                messageData.put("enPinKcvKey", this.enPinKcvKey);
                messageData.put("enDataCardKey", this.enDataCardKey);
                messageData.put("enKcvDataCardKey", this.enKcvDataCardKey);

                CallbackHost resultHost = this.session;
                resultHost.logEvent("onQposGenerateSessionKeysResult");
                resultHost.handler.post(new SessionKeysCallback(resultHost, messageData));
            } else {
                // Any non-zero status posts SessionKeysCallback with null instead of a table.
                CallbackHost host = this.session;
                host.logEvent("onQposGenerateSessionKeysResult");
                host.handler.post(new SessionKeysCallback(host, null));
            }
        } catch (Throwable thrown) {
            // Checked exceptions from the key and cipher APIs are rethrown unchanged without being
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    public void setIdleTime(BaseLink binding, int idleTime) {
        // Sent as 4 bytes: the hex is left-padded to 8 digits, e.g. 300 gives "12c" then
        // "0000012c"; a negative value already has 8 digits.
        String timeHex = Integer.toHexString(idleTime);
        int length = timeHex.length();

        int index = 0;
        while(index < 8 - length) {
            timeHex = UiHelper.concatTwoStrings("0", timeHex);
            index++;
        }

        binding.send(new ApduCommand(0x17, 0xC0, idleTime + 10, ByteUtils.hexToBytes(timeHex)));
        ApduResponse response = binding.receive(10);

        if(!this.session.checkResponse(response)) {
            return;
        }

        // Status 0 posts true, any other status falls through to false, and a rejected reply posts
        // nothing.
        switch(response.getStatus()) {
            case 0: {
                this.session.handler.post(new IdleTimeResultCallback(this.session, true));
                return;
            }
        }

        this.session.handler.post(new IdleTimeResultCallback(this.session, false));
    }

    public void setBuzzerStatus(BaseLink binding, int status) {
        // Sent as one byte: a single hex digit gets a leading 0, e.g. 5 becomes "05"; 16 to 255
        // already have two digits.
        String statusHex = Integer.toHexString(status);

        if(statusHex.length() == 1) {
            statusHex = UiHelper.concatTwoStrings("0", statusHex);
        }

        binding.send(new ApduCommand(35, 16, status + 10, ByteUtils.hexToBytes(statusHex)));
        ApduResponse response = binding.receive(10);

        if(!this.session.checkResponse(response)) {
            return;
        }

        switch(response.getStatus()) {
            case 0: {
                this.session.logEvent("onSetBuzzerStatusResult");

                this.session.handler.post(new SetBuzzerStatusCallback(this.session, true));
                return;
            }
        }

        // Both outcomes log the same event before posting.
        this.session.logEvent("onSetBuzzerStatusResult");

        this.session.handler.post(new SetBuzzerStatusCallback(this.session, false));
    }

    public void getBuzzerStatus(BaseLink binding) {
        // sendAndReceive does the send and the receive with wait 10 in one call.
        ApduResponse response = DeviceHelper.sendAndReceive(35, 17, 20, binding, 10);

        if(!this.session.checkResponse(response)) {
            return;
        }

        String buzzerStatus = ByteUtils.bytesToHex(response.getData(0, response.getLength()));
        // Status 0 posts the reply data as hex; any other status posts null.
        switch(response.getStatus()) {
            case 0: {
                CallbackHost host = this.session;
                buzzerStatus = ByteUtils.bytesToHex(response.getData(0, response.getLength()));

                host.logEvent("onGetBuzzerStatusResult");

                host.handler.post(new BuzzerStatusCallback(this.session, buzzerStatus));
                return;
            }
        }

        this.session.logEvent("onGetBuzzerStatusResult");

        this.session.handler.post(new BuzzerStatusCallback(this.session, null));
    }

    public void getDevicePubKey(BaseLink binding, int keyIndex) {
        byte[] buffer = new byte[512];
        // The payload is the two bytes 01 08 copied from the staging buffer, and keyIndex goes in
        // the third APDU field.
        buffer[0] = 1;
        buffer[1] = 8;
        byte[] keyRequest = new byte[2];
        System.arraycopy(buffer, 0, keyRequest, 0, keyRequest.length);
        binding.send(new ApduCommand(0x21, 160, keyIndex, keyRequest));
        ApduResponse response = binding.receive(5);

        if(!this.session.checkResponse(response)) {
            return;
        }

        // No status branch here: any reply that checkResponse accepts is posted as hex whatever
        // its status.
        String pubKey = ByteUtils.bytesToHex(response.getData(0, response.getLength()));
        this.session.logEvent("onGetDevicePubKey");

        this.session.handler.post(new DevicePubKeyCallback(this.session, pubKey));
    }

    // Monta o comando com os campos e seus comprimentos (LL + DATA_FIELD) e envia ao dispositivo.
    public ApduResponse sendEncryptedCommand(
            BaseLink binding, String byte1, String byte2, String ds, String merchantKey, String keyIndex)
    {
        // LL + data_field
        String length1 = Integer.toHexString(ds.length() / 2);
        // Byte count is the hex length halved, padded to an even digit count: a 20-byte ds gives
        // "14", a 5-byte one "5" then "05".
        if (length1.length() % 2 != 0) {
            length1 = UiHelper.concatTwoStrings("0", length1);
        }

        // merchantKey and keyIndex lengths are padded to four hex digits, two bytes: 300 bytes
        // gives "12c" then "012c".
        String length2 = Integer.toHexString(merchantKey.length() / 2);
        if (length2.length() == 1) {
            length2 = UiHelper.concatTwoStrings("000", length2);
        } else if (length2.length() == 2) {
            length2 = UiHelper.concatTwoStrings("00", length2);
        } else if (length2.length() == 3) {
            length2 = UiHelper.concatTwoStrings("0", length2);
        }

        String length3 = Integer.toHexString(keyIndex.length() / 2);
        if (length3.length() == 1) {
            length3 = UiHelper.concatTwoStrings("000", length3);
        } else if (length3.length() == 2) {
            length3 = UiHelper.concatTwoStrings("00", length3);
        } else if (length3.length() == 3) {
            length3 = UiHelper.concatTwoStrings("0", length3);
        }

        String dataH = "0A";
        String dataLLL = "18";

        byte2.equals(dataH);

        byte[] cmd;

        String dataaByte = "00";

        // With all three fields empty a fixed tail is sent; otherwise the field is 00, byte1,
        // 0A18, then each length followed by its data.
        if(ds.equals("") && merchantKey.equals("") && keyIndex.equals("")) {
            cmd = ByteUtils.hexToBytes(UiHelper.concatThreeStrings(dataaByte, byte1, "0A180000000000"));
        }
        else {
            StringBuilder dataField = UiHelper.concatFiveStrings(dataaByte, byte1, dataH + dataLLL, length1, ds);
            dataField.append(length2).append(merchantKey).append(length3).append(keyIndex);

            cmd = ByteUtils.hexToBytes(dataField.toString());
        }

        // Returns the raw reply without checking it; generateSessionKeys runs checkResponse
        // itself.
        DeviceHelper.sendCommand(16, 243, 10, cmd, binding);
        return binding.receive(5);
    }

    // Relança a exceção sem precisar declará-la.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is.
        throw (T) thrown;
    }

}
