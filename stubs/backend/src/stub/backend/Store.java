/*
 * Part of the stand-in server (see StubServer): its store. Seeded from stubs/backend/seed.json (retailers with
 * password, PIN, wallet balance and KYC state; banks; operators; billers; notifications; banners; services), then
 * changed by the requests. OTPs are generated per request, kept here (tests read them with otpFor) and logged.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Store {

    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 100000;

    private Store(JsonObject data) {
        this.data = data;
    }

    /** A fresh store from stubs/backend/seed.json (looked up from the working directory upwards). */
    public static Store seeded() throws IOException {
        Path p = Paths.get("stubs/backend/seed.json").toAbsolutePath();
        Path dir = Paths.get("").toAbsolutePath();
        while (!Files.exists(p) && dir.getParent() != null) {
            dir = dir.getParent();
            p = dir.resolve("stubs/backend/seed.json");
        }
        try (InputStream in = Files.newInputStream(p)) {
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    /** The list named name (created empty when the seed has none). */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The first object of list whose field equals value (compared as text), or null. */
    public synchronized JsonObject find(String list, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.equalsIgnoreCase(o.get(field).getAsString())) return o;
        }
        return null;
    }

    public synchronized JsonObject add(String list, JsonObject item) {
        list(list).add(item);
        return item;
    }

    public synchronized long newId() {
        return nextId++;
    }

    /** The retailer whose mobile, email or login name is login. */
    public synchronized JsonObject user(String login) {
        JsonObject u = find("users", "mobile", login);
        if (u == null) u = find("users", "email", login);
        if (u == null) u = find("users", "login_name", login);
        return u;
    }

    /** Issues a session token for the user. */
    public synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("user_id").getAsString());
        return token;
    }

    /** The user a token belongs to, or null when the token is unknown. */
    public synchronized JsonObject userForToken(String token) {
        if (token == null) return null;
        // Kept by user id, so a session survives a change of the user's mobile or e-mail.
        String id = tokens.get(token);
        return id == null ? null : find("users", "user_id", id);
    }

    /** Moves everything kept under a retailer's old mobile (its user_mobile fields) to the new one. */
    public synchronized void renameMobile(String oldMobile, String newMobile) {
        for (String name : data.keySet()) {
            if (!data.get(name).isJsonArray()) continue;
            for (JsonElement e : data.getAsJsonArray(name)) {
                if (!e.isJsonObject()) continue;
                JsonObject o = e.getAsJsonObject();
                if (o.has("user_mobile") && oldMobile.equals(o.get("user_mobile").getAsString())) o.addProperty("user_mobile", newMobile);
            }
        }
    }

    /** Generates a 6-digit OTP for key (a mobile, an email, an aadhaar, a reference), keeps and logs it. */
    public synchronized String newOtp(String key) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(key, otp);
        System.out.println("[stub-backend] OTP for " + key + ": " + otp);
        return otp;
    }

    /** The OTP last generated for key (tests read it here), or null. */
    public synchronized String otpFor(String key) {
        return otps.get(key);
    }

    /** Checks and uses up the OTP of key. */
    public synchronized boolean checkOtp(String key, String otp) {
        String expected = otps.get(key);
        if (expected == null || otp == null || !expected.equals(otp.trim())) return false;
        otps.remove(key);
        return true;
    }

    /** Moves amount out of (negative: into) the user's wallet; false when the balance is short. */
    public synchronized boolean debit(JsonObject user, double amount) {
        double balance = user.get("balance").getAsDouble();
        if (amount > balance) return false;
        user.addProperty("balance", Math.round((balance - amount) * 100) / 100.0);
        // The next record of this user carries the change (the ledger reads it as debit or credit).
        double pending = user.has("pending_wallet_change") ? user.get("pending_wallet_change").getAsDouble() : 0;
        user.addProperty("pending_wallet_change", pending - amount);
        return true;
    }

    /** Records a transaction of the user and returns it with its id and time. */
    public synchronized JsonObject record(JsonObject user, String service, double amount, String status, JsonObject details) {
        JsonObject t = details == null ? new JsonObject() : details.deepCopy();
        t.addProperty("transaction_id", "TXN" + newId());
        t.addProperty("user_mobile", user.get("mobile").getAsString());
        t.addProperty("service", service);
        t.addProperty("amount", amount);
        t.addProperty("status", status);
        t.addProperty("created_on", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        t.addProperty("balance_after", user.get("balance").getAsDouble());
        t.addProperty("wallet_change", user.has("pending_wallet_change") ? user.remove("pending_wallet_change").getAsDouble() : 0);
        list("transactions").add(t);
        return t;
    }
}
