/*
 * Part of the stand-in server (see StubServer): money transfer (DMT) — channels, remitters (senders) registered with
 * an OTP and their monthly limit, beneficiaries (added with an OTP, validated against the seeded bank accounts),
 * the transfer (charge and amount out of the retailer's wallet, limit used up, money into the seeded account),
 * the transfer's receipt and the retailer's DMT transactions.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class DmtRoutes {

    private DmtRoutes() {
    }

    static final int DMT_SERVICE = 1;
    static final double MONTHLY_LIMIT = 25000;
    private static final String BASE = "payments.example/api/remittance/";

    /** The transfer's charge: 1% of the amount, at least 10. */
    static double charge(double amount) {
        return Math.max(10, Math.round(amount) / 100.0);
    }

    static JsonObject remitter(Store store, String mobile) {
        return store.find("remitters", "mobile", mobile);
    }

    static JsonObject account(Store store, String number, String ifsc) {
        for (JsonElement e : store.list("bank_accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("account_number").getAsString().equals(number) && a.get("ifsc_code").getAsString().equalsIgnoreCase(ifsc)) return a;
        }
        return null;
    }

    /** A transfer as the receipt and the lists read it. */
    static JsonObject view(Store store, JsonObject t, JsonObject user) {
        JsonObject v = Json.obj("progress", 100, "transaction_id", t.get("transaction_id"), "inserted_on", t.get("inserted_on"),
                "sender_name", t.get("sender_name"), "sender_mobile_number", t.get("sender_mobile_number"),
                "beneficiary_name", t.get("beneficiary_name"), "beneficiary_account_number", t.get("beneficiary_account_number"),
                "bank_name", t.get("bank_name"), "beneficiary_ifsc_code", t.get("beneficiary_ifsc_code"),
                "agent_name", user.get("business_name"), "reference_number", t.get("bank_rrn"), "is_imps", t.get("is_imps"),
                "status", t.get("status"), "status_message", t.get("message"), "amount", t.get("amount"),
                "service_charge", t.get("service_charge"));
        return v;
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on(BASE + "get-channels", req -> AccountRoutes.authed(store, req) == null ? AccountRoutes.unauthorized()
                : Json.okReply(Bodies.copy(store.list("dmt_channels"))));
        s.onPrefix(BASE + "is-sender-registered/", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            JsonObject r = remitter(store, req.tail());
            String status = r == null ? "NOTREGISTERED" : r.get("status").getAsString();
            return Json.okReply(Json.obj("status", status, "message", r == null ? "Sender is not registered"
                    : "OTPPENDING".equals(status) ? "OTP verification pending" : "Sender is registered",
                    "sender_name", r == null ? "" : r.get("first_name").getAsString() + " " + r.get("last_name").getAsString()));
        });
        // A new sender: kept as OTP-pending until verify-otp checks the OTP sent to the sender's mobile.
        s.on(BASE + "register-sender", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            String mobile = req.param("sender_mobile_number");
            if (mobile == null || !mobile.matches("[6-9]\\d{9}")) return Json.failReply(400, "Enter a valid sender mobile number");
            String first = Bodies.first(req, "first_name");
            if (first == null) return Json.failReply(400, "Enter the sender's name");
            JsonObject r = remitter(store, mobile);
            if (r != null && "REGISTERED".equals(r.get("status").getAsString())) return Json.okReply(Json.obj("status", "REGISTERED", "message", "Sender is already registered"));
            if (r == null) {
                r = store.add("remitters", Json.obj("mobile", mobile, "first_name", first, "last_name", req.param("last_name") == null ? "" : req.param("last_name"),
                        "address", req.param("address"), "dob", req.param("dob"), "pincode", req.param("pincode"),
                        "status", "OTPPENDING", "used_limit", 0.0, "channel", req.param("channel")));
            }
            store.newOtp("dmt-sender:" + mobile);
            return Json.okReply(Json.obj("status", "OTPPENDING", "message", "OTP sent to " + mobile));
        });
        s.onPrefix(BASE + "get-beneficiaries/", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            JsonArray out = new JsonArray();
            for (JsonElement e : Bodies.where(store.list("beneficiaries"), "sender_mobile_number", req.tail())) {
                JsonObject b = e.getAsJsonObject();
                if (!b.get("active").getAsBoolean()) continue;
                JsonObject v = b.deepCopy();
                v.remove("active");
                out.add(v);
            }
            return Json.okReply(out);
        });
        // Account check (penny drop): the holder's name of the seeded account; one rupee from the retailer's wallet.
        s.on(BASE + "validate-beneficiary", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonObject a = account(store, req.param("beneficiary_account_number"), req.param("beneficiary_ifsc_code"));
            if (a == null) return Json.failReply(404, "Account not found, check the account number and IFSC");
            if (!store.debit(user, 1)) return Json.failReply(402, "Insufficient wallet balance");
            store.record(user, "Account Verification", 1, "Success", Json.obj("service_id", DMT_SERVICE, "account_number", a.get("account_number")));
            return Json.okReply(Json.obj("beneficiary_name", a.get("holder_name").getAsString(), "message", "Account verified"));
        });
        s.on(BASE + "register-beneficiary", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            String sender = req.param("sender_mobile_number");
            JsonObject r = remitter(store, sender);
            if (r == null || !"REGISTERED".equals(r.get("status").getAsString())) return Json.failReply(400, "Register the sender first");
            String number = req.param("beneficiary_account_number");
            String ifsc = req.param("beneficiary_ifsc_code");
            String name = req.param("beneficiary_name");
            if (number == null || ifsc == null || name == null || !ifsc.toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}")) {
                return Json.failReply(400, "Enter the beneficiary's name, account number and a valid IFSC");
            }
            for (JsonElement e : Bodies.where(store.list("beneficiaries"), "sender_mobile_number", sender)) {
                if (e.getAsJsonObject().get("beneficiary_account_number").getAsString().equals(number) && e.getAsJsonObject().get("active").getAsBoolean()) {
                    return Json.failReply(409, "This beneficiary is already added");
                }
            }
            JsonObject bank = null;
            for (JsonElement e : store.list("banks")) {
                if (ifsc.toUpperCase().startsWith(e.getAsJsonObject().get("ifsc").getAsString().substring(0, 4))) bank = e.getAsJsonObject();
            }
            String id = String.valueOf(store.newId());
            store.add("beneficiaries", Json.obj("beneficiary_id", id, "sender_mobile_number", sender, "beneficiary_name", name,
                    "beneficiary_ifsc_code", ifsc.toUpperCase(), "bank_name", bank == null ? "Bank" : bank.get("bank_name").getAsString(),
                    "beneficiary_account_number", number, "is_account_verified", Boolean.parseBoolean(req.param("is_account_verified")),
                    "beneficiary_mobile_number", req.param("beneficiary_mobile_number"), "active", false));
            store.newOtp("dmt-beneficiary:" + id);
            return Json.okReply(Json.obj("status", "OTPPENDING", "message", "OTP sent to the sender's mobile", "request_id", id,
                    "beneficiary_id", id, "is_otp_pending", true));
        });
        s.on(BASE + "verify-otp", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            String sender = Bodies.first(req, "sender_mobile", "sender_mobile_number");
            if (Boolean.parseBoolean(req.param("for_beneficiary"))) {
                String id = req.param("beneficiary_id");
                JsonObject b = store.find("beneficiaries", "beneficiary_id", id);
                if (b == null) return Json.failReply(404, "No such beneficiary");
                if (!store.checkOtp("dmt-beneficiary:" + id, req.param("otp"))) return Json.failReply(400, "Invalid OTP");
                b.addProperty("active", true);
                return Json.okReply(Json.obj("status", "REGISTERED", "message", "Beneficiary added successfully"));
            }
            JsonObject r = remitter(store, sender);
            if (r == null) return Json.failReply(404, "Sender is not registered");
            if (!store.checkOtp("dmt-sender:" + sender, req.param("otp"))) return Json.failReply(400, "Invalid OTP");
            r.addProperty("status", "REGISTERED");
            return Json.okReply(Json.obj("status", "REGISTERED", "message", "Sender registered successfully"));
        });
        s.onPrefix(BASE + "sender-balance/", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            JsonObject r = remitter(store, req.tail());
            if (r == null) return Json.failReply(404, "Sender is not registered");
            return Json.okReply(Json.obj("available_limit", MONTHLY_LIMIT - r.get("used_limit").getAsDouble(), "monthly_limit", MONTHLY_LIMIT));
        });
        s.onPrefix(BASE + "get-service-charge/", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            double amount = Bodies.num(req.tail(), -1);
            if (amount <= 0) return Json.failReply(400, "Enter the amount");
            return Json.okReply(Json.obj("service_charge", charge(amount), "amount", amount));
        });
        s.on(BASE + "transfer-fund-full", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String sender = Bodies.first(req, "sender_mobile", "sender_mobile_number");
            JsonObject r = remitter(store, sender);
            if (r == null || !"REGISTERED".equals(r.get("status").getAsString())) return Json.failReply(400, "Sender is not registered");
            JsonObject b = store.find("beneficiaries", "beneficiary_id", req.param("beneficiary_id"));
            if (b == null || !b.get("active").getAsBoolean() || !b.get("sender_mobile_number").getAsString().equals(sender)) {
                return Json.failReply(404, "No such beneficiary of this sender");
            }
            double amount = Bodies.num(req.param("amount"), 0);
            if (amount < 100 || amount > 5000 * 5) return Json.failReply(400, "Amount must be between 100 and 25000");
            double left = MONTHLY_LIMIT - r.get("used_limit").getAsDouble();
            if (amount > left) return Json.failReply(400, "Amount is more than the sender's available limit of " + left);
            double fee = charge(amount);
            if (!store.debit(user, amount + fee)) return Json.failReply(402, "Insufficient wallet balance");
            r.addProperty("used_limit", r.get("used_limit").getAsDouble() + amount);
            JsonObject acct = account(store, b.get("beneficiary_account_number").getAsString(), b.get("beneficiary_ifsc_code").getAsString());
            if (acct != null) acct.addProperty("balance", acct.get("balance").getAsDouble() + amount);
            JsonObject t = store.record(user, "DMT", amount, "Success", Json.obj("service_id", DMT_SERVICE,
                    "inserted_on", Bodies.now("dd/MM/yyyy HH:mm:ss"), "sender_name", r.get("first_name").getAsString() + " " + r.get("last_name").getAsString(),
                    "sender_mobile_number", sender, "beneficiary_name", b.get("beneficiary_name"), "beneficiary_account_number", b.get("beneficiary_account_number"),
                    "account_number", b.get("beneficiary_account_number"),
                    "bank_name", b.get("bank_name"), "beneficiary_ifsc_code", b.get("beneficiary_ifsc_code"), "bank_rrn", String.valueOf(300000000000L + store.newId()),
                    "is_imps", Boolean.parseBoolean(req.param("is_imps")), "message", "Transfer successful", "service_charge", fee,
                    "remark", req.param("idenifier")));
            return Json.okReply(Json.obj("transaction_id", t.get("transaction_id"), "amount", amount, "service_charge", fee,
                    "current_balance", user.get("balance").getAsDouble()));
        });
        s.onPrefix(BASE + "get-transaction-details/", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonObject t = store.find("transactions", "transaction_id", req.tail());
            if (t == null || !t.get("user_mobile").getAsString().equals(user.get("mobile").getAsString())) return Json.failReply(404, "No such transaction");
            JsonObject v = view(store, t, user);
            JsonArray parts = new JsonArray();
            parts.add(view(store, t, user));
            v.add("transactions", parts);
            return Json.okReply(v);
        });
        // top10/DMT, or /DMT with {search, from_date, to_date, status} ("null" when unset).
        s.onPrefix(BASE + "get-agent-transaction/", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            boolean top = req.path.contains("/top10/");
            JsonArray found = ReportRoutes.filter(store, user, DMT_SERVICE, req.param("from_date"), req.param("to_date"), null, req.param("search"));
            String status = req.param("status");
            JsonArray out = new JsonArray();
            for (int i = found.size() - 1; i >= 0; i--) {
                JsonObject t = found.get(i).getAsJsonObject();
                if (!t.has("beneficiary_name")) continue;
                if (status != null && !"null".equals(status) && !status.isEmpty() && !status.equalsIgnoreCase(t.get("status").getAsString())) continue;
                out.add(view(store, t, user));
                if (top && out.size() == 10) break;
            }
            return Json.okReply(Json.obj("transactions", out));
        });
    }
}
