/*
 * Part of the stand-in server (see StubServer): the card-payment host of the mPOS reader (mpos.example/mpos/<path>)
 * and the reader key-injection service. Requests are forms with deviceId and requestMessage, a "key=value|..."
 * text that is AES/ECB/PKCS5-encrypted (key: the first 16 bytes of SHA-256 of the terminal's stored key string,
 * "" before the handshake gave it one; Base64) except for the handshake; replies are plain JSON with "result"
 * ("success" or a failure code) and "message". The host keeps each device's key, the terminal sessions (the
 * terminal signs in with the retailer's login or its seeded terminal user), and records the card transactions
 * (service 19): a sale or cash withdrawal is approved when card data came with it and is credited to the retailer's
 * wallet; a void takes it back. A cash withdrawal is paid out of the customer's card account ("card_accounts", by card
 * number; refused when short) and a balance enquiry answers that account's balance; an unknown card is declined. A
 * transaction's receipt names the retailer's business, its preferred bank account's bank as the acquirer and the card
 * account's holder, the card type and the entry mode the terminal sent. Key injection (a JSON requestMessage with
 * the reader's serial number, its public key and a SHA-256 checksum of the phone id) is recorded in "key_injections" and answered with an envelope of key
 * data computed from the serial number and the public key (no vendor HSM here).
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class CardHostRoutes {

    private CardHostRoutes() {
    }

    static final int MATM_SERVICE = 19;

    /** Device id -> the key string the handshake gave it. */
    private static final Map<String, String> DEVICE_KEYS = new HashMap<>();
    /** Session id -> the retailer's mobile. */
    private static final Map<String, String> SESSIONS = new HashMap<>();

    static String decrypt(String key, String b64) {
        try {
            byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(b64.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The fields of the request message (clear, or decrypted with the device's key or the empty key). */
    static Map<String, String> fields(StubServer.Req req) {
        Map<String, String> out = new LinkedHashMap<>(req.form);
        String msg = req.form.get("requestMessage");
        if (msg == null) return out;
        // Encrypted with the device's key, or with the empty key before one was given; else sent in clear.
        String plain = null;
        String key = DEVICE_KEYS.get(req.form.get("deviceId"));
        if (key != null) plain = decrypt(key, msg);
        if (plain == null) plain = decrypt("", msg);
        if (plain == null) plain = msg;
        for (String pair : plain.split("\\|")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        return out;
    }

    static StubServer.Reply reply(Object... keyValues) {
        return StubServer.Reply.json(200, Json.obj(keyValues));
    }

    static JsonObject sessionUser(Store store, Map<String, String> f) {
        String mobile = SESSIONS.get(f.get("sessionId"));
        return mobile == null ? null : store.user(mobile);
    }

    // The card entry modes the terminal sends (transactionMode), by the names the receipt prints.
    static String entryMode(JsonElement mode) {
        switch (mode == null || mode.isJsonNull() ? "" : mode.getAsString()) {
            case "1": return "CHIP";
            case "3": return "SWIPE_FALLBACK";
            case "6": return "CONTACTLESS SWIPE";
            case "7": return "CONTACTLESS CHIP";
            case "": return null;
            default: return "SWIPE";
        }
    }

    static String mask(String track) {
        String digits = track == null ? "" : track.replaceAll("[^0-9]", "");
        return digits.length() >= 16 ? digits.substring(0, 6) + "XXXXXX" + digits.substring(12, 16) : "XXXXXXXXXXXX" + (digits.length() >= 4 ? digits.substring(digits.length() - 4) : "0000");
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.onPrefix("mpos.example/mpos", req -> {
            Map<String, String> f = fields(req);
            String op = req.tail();
            switch (op) {
                case "handshake": {
                    String key = Long.toHexString(Double.doubleToLongBits(Math.random())) + Long.toHexString(store.newId());
                    synchronized (DEVICE_KEYS) {
                        DEVICE_KEYS.put(req.form.getOrDefault("deviceId", ""), key);
                    }
                    return reply("result", "success", "DES3Key", key, "message", "Handshake successful");
                }
                case "login": {
                    String name = f.get("userName");
                    String password = f.get("password");
                    JsonObject terminal = store.find("mpos_terminals", "user_name", name);
                    JsonObject user = terminal != null && terminal.get("password").getAsString().equals(password)
                            ? store.user(terminal.get("user_mobile").getAsString()) : null;
                    if (user == null) {
                        JsonObject u = store.user(name);
                        if (u != null && u.get("password").getAsString().equals(password)) user = u;
                    }
                    if (user == null) return reply("result", "US", "message", "Invalid user name or password");
                    String session = "S" + store.newId();
                    synchronized (SESSIONS) {
                        SESSIONS.put(session, user.get("mobile").getAsString());
                    }
                    return reply("result", "success", "sessionId", session, "userId", user.get("user_id").getAsString(), "message", "Login successful");
                }
                default:
                    break;
            }
            JsonObject user = sessionUser(store, f);
            if (user == null) return reply("result", "LK", "message", "Session expired, please sign in again");
            switch (op) {
                case "paymentMerged": {
                    String type = f.getOrDefault("transactionType", "SALE").toUpperCase();
                    String track = f.get("trackData");
                    if (track == null || track.isEmpty()) return reply("result", "DT", "message", "Card data missing, please read the card again");
                    // The terminal sends the amount without its decimal point (paise): "15000" is Rs 150.00.
                    double amount = Bodies.num(f.get("amount"), 0) / 100.0;
                    boolean enquiry = type.contains("BALANCE");
                    if (!enquiry && (amount <= 0 || amount > 200000)) return reply("result", "IP", "message", "Invalid amount");
                    boolean credit = type.contains("SALE") || type.contains("WITHDRAWAL") || type.contains("EMI");
                    // The customer's card account (card_accounts, by the card number that leads the track data): a balance
                    // enquiry reads it, a cash withdrawal is paid out of it, the receipt names its holder.
                    String cardBalance = "";
                    JsonObject account = store.find("card_accounts", "card_number", track.replaceAll("^[^0-9]*([0-9]*).*$", "$1"));
                    if (enquiry || type.contains("WITHDRAWAL")) {
                        if (account == null) return reply("result", "EN", "message", "Card not recognised, no account for this card");
                        synchronized (store) {
                            double left = account.get("balance").getAsDouble() - (enquiry ? 0 : amount);
                            if (left < 0) return reply("result", "BF", "message", "Insufficient balance");
                            account.addProperty("balance", Math.round(left * 100) / 100.0);
                            cardBalance = String.format(java.util.Locale.US, "%.2f", left);
                        }
                    }
                    if (credit) store.debit(user, -amount);
                    if (type.contains("REFUND") && !store.debit(user, amount)) return reply("result", "BF", "message", "Insufficient wallet balance for the refund");
                    String rrn = String.valueOf(600000000000L + store.newId());
                    String auth = String.format("%06d", store.newId() % 1000000);
                    JsonObject t = store.record(user, "mATM", enquiry ? 0 : amount, "Success", Json.obj("service_id", MATM_SERVICE,
                            "transaction_type", type, "card_number", mask(track), "customer_mobile", f.getOrDefault("custMobileNumber", f.get("customerMobileNo")),
                            "api_provider_name", "Mosambee", "batch_number", "1", "invoice_number", f.getOrDefault("invoiceNo", String.valueOf(store.newId() % 100000)),
                            "card_type", "DEBIT", "status_code", "00", "approval_code", auth, "application_identifier", "A0000000031010", "application_name", "DEBIT",
                            "terminal_id", "T" + user.get("user_id").getAsString(), "merchant_id", "M" + user.get("user_id").getAsString(),
                            "bank_rrn", rrn, "message", "Approved", "entry_mode", f.get("transactionMode"),
                            "card_holder_name", account == null ? null : account.get("customer_name")));
                    return reply("result", "success", "transactionId", t.get("transaction_id").getAsString(), "amount", String.format(java.util.Locale.US, "%.2f", amount),
                            "message", enquiry ? "Balance enquiry approved" : "Approved", "responseCode", "00", "rrn", rrn, "authCode", auth,
                            "isSignatureRequired", "false", "balance", enquiry ? cardBalance : "",
                            // The transaction's receipt fields under the names the app's card receipt parser reads.
                            "date", Bodies.now("dd/MM/yyyy"), "time", Bodies.now("HH:mm:ss"), "transactionType", type, "transactionStatus", "Approved",
                            "terminalId", t.get("terminal_id").getAsString(), "merchantId", t.get("merchant_id").getAsString(), "batchNumber", "1",
                            "invoiceNumber", t.get("invoice_number").getAsString(), "cardNumber", t.get("card_number").getAsString(), "cardType", "DEBIT",
                            "approvalCode", auth, "retrievalReferenceNumber", rrn, "applicationId", "A0000000031010", "appLabel", "DEBIT",
                            "balanceAmount", enquiry ? "Ledger Balance:" + cardBalance + "|Available Balance:" + cardBalance : "");
                }
                case "void": {
                    JsonObject t = store.find("transactions", "transaction_id", f.get("transactionId"));
                    if (t == null || !t.get("user_mobile").getAsString().equals(user.get("mobile").getAsString())) return reply("result", "TT", "message", "Transaction not found");
                    if ("Void".equals(t.get("status").getAsString())) return reply("result", "TT", "message", "Transaction already voided");
                    double amount = t.get("amount").getAsDouble();
                    if (!store.debit(user, amount)) return reply("result", "BF", "message", "Insufficient wallet balance for the void");
                    t.addProperty("status", "Void");
                    store.record(user, "mATM Void", amount, "Success", Json.obj("service_id", MATM_SERVICE, "void_of", t.get("transaction_id")));
                    return reply("result", "success", "transactionId", t.get("transaction_id").getAsString(), "amount", String.format(java.util.Locale.US, "%.2f", amount),
                            "message", "Transaction voided", "responseCode", "00");
                }
                case "history": {
                    JsonArray list = new JsonArray();
                    for (JsonElement e : ReportRoutes.of(store, user, MATM_SERVICE)) {
                        JsonObject t = e.getAsJsonObject();
                        list.add(Json.obj("transactionId", t.get("transaction_id"), "amount", String.format(java.util.Locale.US, "%.2f", t.get("amount").getAsDouble()),
                                "transactionType", t.get("transaction_type"), "status", t.get("status"), "date", t.get("created_on"), "cardNumber", t.get("card_number")));
                    }
                    return StubServer.Reply.json(200, Json.obj("result", "success", "message", list.size() + " transactions", "transactions", list));
                }
                case "detailreceipt": {
                    JsonObject t = store.find("transactions", "transaction_id", f.get("transactionId"));
                    if (t == null) return reply("result", "TT", "message", "Transaction not found");
                    // created_on is "yyyy-MM-dd HH:mm:ss"; the receipt prints dd/MM/yyyy and the time.
                    String[] on = t.get("created_on").getAsString().split(" ");
                    String[] day = on[0].split("-");
                    JsonObject retailer = store.user(t.get("user_mobile").getAsString());
                    JsonObject bank = null;
                    for (JsonElement b : WalletRoutes.userBanks(store, retailer)) {
                        if (bank == null && b.getAsJsonObject().get("is_preferred_bank").getAsBoolean()) bank = b.getAsJsonObject();
                    }
                    return reply("result", "success", "transactionId", t.get("transaction_id").getAsString(), "amount", String.format(java.util.Locale.US, "%.2f", t.get("amount").getAsDouble()),
                            "message", t.get("status").getAsString(), "responseCode", "00", "rrn", t.get("bank_rrn").getAsString(),
                            // The receipt printers read these: status "2" approved, "1" declined.
                            "retrievalReferenceNumber", t.get("bank_rrn").getAsString(), "approvalCode", t.get("approval_code").getAsString(),
                            "statusCode", "Success".equals(t.get("status").getAsString()) ? "2" : "1", "cardNumber", t.get("card_number").getAsString(),
                            "date", day[2] + "/" + day[1] + "/" + day[0], "time", on[1], "merchantId", t.get("merchant_id").getAsString(),
                            "terminalId", t.get("terminal_id").getAsString(), "batchNumber", t.get("batch_number").getAsString(),
                            "invoiceNumber", t.get("invoice_number").getAsString(),
                            "businessName", retailer.get("business_name"), "acquirerName", bank == null ? null : bank.get("bank_name"),
                            "cardHolderName", t.get("card_holder_name"), "cardType", t.get("card_type"), "transactionMode", entryMode(t.get("entry_mode")));
                }
                case "addsignature":
                case "updateTCMerged":
                case "email":
                case "sms": {
                    JsonObject t = store.find("transactions", "transaction_id", f.get("transactionId"));
                    if (t == null) return reply("result", "TT", "message", "Transaction not found");
                    t.addProperty(op + "_done", true);
                    return reply("result", "success", "transactionId", t.get("transaction_id").getAsString(), "message", "Done");
                }
                default:
                    return reply("result", "NA", "message", "The " + op + " service is not offered by this host");
            }
        });
        s.onPrefix("keyinjection.example/QposKeyInjection", req -> {
            JsonObject m;
            try {
                m = com.google.gson.JsonParser.parseString(req.form.getOrDefault("requestMessage", "")).getAsJsonObject();
            } catch (RuntimeException e) {
                return reply("result", "IR", "message", "Invalid request");
            }
            String serial = Bodies.at(m, "serialNumber") == null ? "" : Bodies.at(m, "serialNumber");
            String publicKey = Bodies.at(m, "publicKey") == null ? "" : Bodies.at(m, "publicKey");
            if (serial.isEmpty() || publicKey.length() < 4) return reply("result", "IR", "message", "Serial number and public key are required");
            if (!sha256Hex(String.valueOf(Bodies.at(m, "imeinumber"))).equals(String.valueOf(Bodies.at(m, "checksum")))) return reply("result", "CS", "message", "Checksum mismatch");
            String envelope = sha256Hex("RKI|" + serial + "|" + publicKey).toUpperCase();
            store.add("key_injections", Json.obj("serial_number", serial, "device_id", String.valueOf(Bodies.at(m, "deviceId")), "public_key", publicKey,
                    "envelope", envelope, "id", store.newId()));
            return reply("result", "success", "envelope", envelope, "message", "Key envelope generated");
        });
    }

    static String sha256Hex(String text) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) out.append(String.format("%02x", b));
            return out.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
