/*
 * Part of the stand-in server (see StubServer): the retailer's wallet — balance and charges, the deal sheet,
 * top-ups (online: an order the gateway's webhook marks paid; offline: a deposit request to the company's bank),
 * wallet-to-bank withdrawal to the retailer's own bank accounts, credit-limit requests, banks and bank accounts,
 * the virtual account for cash deposits, and a recipient look-up and the transfer for wallet transfers.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class WalletRoutes {

    private WalletRoutes() {
    }

    static final String BASE = "payments.example/api/wallet/";

    /** The withdrawal charge of a mode: IMPS 5, NEFT 3. */
    static double withdrawCharge(String mode) {
        return "NEFT".equalsIgnoreCase(mode) ? 3 : 5;
    }

    static JsonArray userBanks(Store store, JsonObject user) {
        return Bodies.where(store.list("user_banks"), "user_mobile", user.get("mobile").getAsString());
    }

    static JsonObject depositRow(JsonObject d) {
        return Json.obj("mode", d.get("pay_mode_name"), "remarks", d.get("remark"), "amount", d.get("amount"),
                "transaction_id", d.get("transaction_id"), "tran_date", d.get("created_on"), "inserted_date", d.get("created_on"),
                "comments", d.get("comments"), "status_name", d.get("status"), "status", d.get("status_id"), "pay_mode_name", d.get("pay_mode_name"),
                "paymode", d.get("paymode"), "service_charge", d.get("service_charge"), "verified", false, "need_proof", d.get("need_proof"),
                "proof_uploaded", false, "proof", "", "vpa_id", "", "deposit_details", new JsonObject(), "remark", d.get("remark"));
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on(BASE + "get-balance", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            // The withdrawal slabs as the wallet-to-bank screen reads them (ResponseParser.parseCharges: "tax" beside
            // "charges", and BalanceFragment's bands 500-24999 and 25000-200000).
            JsonArray charges = new JsonArray();
            for (String mode : new String[] {"IMPS", "NEFT"}) {
                for (String range : new String[] {"500-24999", "25000-200000"}) {
                    charges.add(Json.obj("tax", "18%", "range", range, "mode", mode, "charges", String.valueOf((int) withdrawCharge(mode))));
                }
            }
            return Json.okReply(Json.obj("current_balance", user.get("balance").getAsDouble(), "charges", charges, "tax", "18%"));
        });
        // The retailer's profile with the charge/commission tables (the deal sheet reads the tables, the balance card the profile).
        s.onPrefix(BASE + "get-charges/", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonObject p = AccountRoutes.profile(user);
            JsonObject deal = store.list("deal_sheet").size() > 0 ? store.list("deal_sheet").get(0).getAsJsonObject() : new JsonObject();
            for (String k : deal.keySet()) p.add(k, deal.get(k).deepCopy());
            return Json.okReply(p);
        });
        // A credit-limit top-up request: kept pending for the distributor's approval.
        s.on(BASE + "limit-topup", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            double amount = Bodies.num(req.param("amount"), 0);
            if (amount <= 0) return Json.failReply(400, "Enter the amount");
            store.add("limit_requests", Json.obj("request_id", store.newId(), "user_mobile", user.get("mobile").getAsString(), "amount", amount,
                    "is_deposit", req.param("is_deposit"), "comments", req.param("comments"), "status", "Pending", "created_on", Bodies.now("yyyy-MM-dd HH:mm:ss")));
            return Json.okReply(new JsonPrimitive("Your request for Rs " + amount + " has been sent for approval"));
        });
        // Online top-up: an order; the payment page (served here) completes it.
        s.on(BASE + "deposit", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            double amount = Bodies.num(req.param("amount"), 0);
            if (amount <= 0) return Json.failReply(400, "Enter the amount");
            String pg = Bodies.at(req.json, "deposit_details", "pg_charges");
            JsonObject d = order(store, user, amount, Bodies.integer(req.param("paymode"), 1), Bodies.num(pg != null ? pg : req.param("pg_charges"), 0));
            String vpa = req.param("vpa_id");
            if (vpa != null) {
                if (!vpa.matches("[A-Za-z0-9.\\-_]+@[A-Za-z]+")) return Json.failReply(400, "Enter a valid UPI id");
                d.addProperty("pay_mode_name", "UPI");
                d.addProperty("vpa_id", vpa);
                return Json.okReply(new JsonPrimitive("Payment request of Rs " + amount + " sent to " + vpa + ". Approve it in your UPI app."));
            }
            return Json.okReply(new JsonPrimitive("Top-up of Rs " + amount + " started (order " + d.get("order_id").getAsString()
                    + "). Complete the payment at https://payments.example/pg/pay?order_id=" + d.get("order_id").getAsString()));
        });
        // With bank_id: an offline deposit (cash/cheque at the company's bank) waiting for approval; without: an online order.
        s.on(BASE + "offline-deposit", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            double amount = Bodies.num(req.param("amount"), 0);
            if (amount <= 0) return Json.failReply(400, "Enter the amount");
            // The forms send their fields inside deposit_details (RequestPayloads.bankDepositPayload, depositRequestPayload).
            java.util.function.Function<String, String> field = k -> req.param(k) != null ? req.param(k) : Bodies.at(req.json, "deposit_details", k);
            if (field.apply("bank_id") == null) {
                JsonObject d = order(store, user, amount, Bodies.integer(req.param("paymode"), 1), Bodies.num(field.apply("pg_charges"), 0));
                return Json.okReply(Json.obj("transaction_id", d.get("transaction_id"), "order_id", d.get("order_id"), "amount", String.valueOf(amount)));
            }
            JsonObject bank = store.find("company_banks", "bank_id", field.apply("bank_id"));
            if (bank == null) return Json.failReply(400, "Select the bank you deposited in");
            if (ReportRoutes.date(field.apply("deposit_date")) == null) return Json.failReply(400, "Select the deposit date");
            store.add("deposits", Json.obj("transaction_id", "DEP" + store.newId(), "user_mobile", user.get("mobile").getAsString(), "amount", amount,
                    "paymode", 2, "pay_mode_name", "Offline", "bank_id", field.apply("bank_id"), "deposit_date", field.apply("deposit_date"),
                    "deposit_mode", field.apply("deposit_mode"), "remark", field.apply("remark"), "comments", "", "status", "Pending", "status_id", 0,
                    "service_charge", 0, "need_proof", true, "created_on", Bodies.now("yyyy-MM-dd HH:mm:ss")));
            return Json.okReply(new JsonPrimitive("Deposit request of Rs " + amount + " submitted for approval"));
        });
        s.onPrefix(BASE + "get-deposit-transactions", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonArray out = new JsonArray();
            JsonArray mine = Bodies.where(store.list("deposits"), "user_mobile", user.get("mobile").getAsString());
            // "mode" is the kind of wallet entry the app keeps here (ResponseParser.parseDeposits): a deposit.
            for (int i = mine.size() - 1; i >= 0; i--) out.add(depositRow(mine.get(i).getAsJsonObject()));
            for (JsonElement e : out) e.getAsJsonObject().addProperty("mode", "Deposit");
            return Json.okReply(out);
        });
        // Online and offline top-up requests with their state.
        s.on(BASE + "get-deposit-requests", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonArray out = new JsonArray();
            JsonArray mine = Bodies.where(store.list("deposits"), "user_mobile", user.get("mobile").getAsString());
            for (int i = mine.size() - 1; i >= 0; i--) out.add(depositRow(mine.get(i).getAsJsonObject()));
            // A proof sent for a request (UploadProofFragment: documents/upload-file?transaction_id=) marks it uploaded.
            for (JsonElement e : out) {
                JsonObject r = e.getAsJsonObject();
                if (store.find("uploads", "transaction_id", r.get("transaction_id").getAsString()) != null) r.addProperty("proof_uploaded", true);
            }
            return Json.okReply(out);
        });
        s.on(BASE + "get-deposit-banks", req -> AccountRoutes.authed(store, req) == null ? AccountRoutes.unauthorized()
                : Json.okReply(Bodies.copy(store.list("company_banks"))));
        // Wallet to the retailer's own bank account: amount and charge out of the wallet.
        s.on(BASE + "wallet-to-bank", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            double amount = Bodies.num(req.param("amount"), 0);
            if (amount < 100) return Json.failReply(400, "Minimum amount is 100");
            JsonObject bank = null;
            for (JsonElement e : userBanks(store, user)) {
                if (e.getAsJsonObject().get("user_bank_id").getAsString().equals(req.param("user_bank_id"))) bank = e.getAsJsonObject();
                // A withdraw request (LimitWithdrawFragment) names no account (0): the preferred one takes it.
                if ("0".equals(req.param("user_bank_id")) && bank == null && e.getAsJsonObject().get("is_preferred_bank").getAsBoolean()) bank = e.getAsJsonObject();
            }
            if (bank == null) return Json.failReply(400, "Select your bank account");
            if (!"Approved".equalsIgnoreCase(bank.get("status").getAsString())) return Json.failReply(400, "This bank account is not approved yet");
            String mode = req.param("mode") == null ? "IMPS" : req.param("mode");
            double fee = withdrawCharge(mode);
            if (!store.debit(user, amount + fee)) return Json.failReply(402, "Insufficient wallet balance");
            JsonObject t = store.record(user, "Wallet to Bank", amount, "Success", Json.obj("service_id", 30, "account_number", bank.get("account_number"),
                    "ifsc_code", bank.get("ifsc_code"), "mode", mode, "service_charge", fee, "remark", req.param("remarks"), "bank_rrn", "WB" + store.newId()));
            return Json.okReply(Json.obj("message", "Rs " + amount + " sent to your account ending " + last4(bank.get("account_number").getAsString()),
                    "current_balance", user.get("balance").getAsDouble(), "transaction_id", t.get("transaction_id")));
        });
        s.onPrefix(BASE + "get-recipient/", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonObject r = store.user(req.tail());
            if (r == null) return Json.failReply(404, "No retailer with " + req.tail());
            if (r == user) return Json.failReply(400, "You cannot transfer to yourself");
            return Json.okReply(Json.obj("user_id", r.get("user_id"), "first_name", r.get("first_name"), "last_name", r.get("last_name"),
                    "business_name", r.get("business_name"), "mobile", r.get("mobile"), "email", r.get("email")));
        });
        // The top-up's UPI and QR options first ask for the AEPS channels' eKYC state at the merchant portal's
        // <api>null (TopUpCategoriesFragment.checkChannelStatus), answered as the payments host answers it.
        s.on("merchant-portal.example/api/null", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            return Json.okReply(Json.obj("aeps_channel_kyc", DashboardRoutes.channelKyc(store, user)));
        });
        // A transfer to another retailer (TransferResponseCallback): the amount leaves the user's wallet for the
        // recipient's; each keeps a record (the Report tab lists them).
        s.on(BASE + "transfer", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonObject to = store.find("users", "user_id", req.param("user_id"));
            if (to == null) return Json.failReply(404, "No such retailer");
            if (to == user) return Json.failReply(400, "You cannot transfer to yourself");
            double amount = Bodies.num(req.param("amount"), 0);
            if (amount < 100 || amount > 100000) return Json.failReply(400, "Amount must be 100 to 100000");
            if (!store.debit(user, amount)) return Json.failReply(402, "Insufficient wallet balance");
            String toName = to.get("first_name").getAsString() + " " + to.get("last_name").getAsString();
            JsonObject t = store.record(user, "Wallet Transfer", amount, "Success", Json.obj("transaction_type", "Transfer to " + toName, "mobile", to.get("mobile")));
            synchronized (store) {
                to.addProperty("balance", Math.round((to.get("balance").getAsDouble() + amount) * 100) / 100.0);
                to.addProperty("pending_wallet_change", amount);
            }
            store.record(to, "Wallet Transfer", amount, "Success", Json.obj("transaction_type", "Received from " + user.get("first_name").getAsString()
                    + " " + user.get("last_name").getAsString(), "mobile", user.get("mobile")));
            return Json.okReply(new JsonPrimitive("Rs " + amount + " sent to " + toName + " (" + t.get("transaction_id").getAsString() + ")"));
        });
        s.on(BASE + "get-payment-options", req -> AccountRoutes.authed(store, req) == null ? AccountRoutes.unauthorized()
                : Json.okReply(Bodies.copy(store.list("payment_options"))));
        s.on(BASE + "get-card-options", req -> AccountRoutes.authed(store, req) == null ? AccountRoutes.unauthorized()
                : Json.okReply(Bodies.copy(store.list("pg_charges"))));
        s.on(BASE + "get-netbanking-banks", req -> AccountRoutes.authed(store, req) == null ? AccountRoutes.unauthorized()
                : Json.okReply(bankList(store)));
        // The payment of an order: the address of the payment page with its order id.
        for (String path : new String[] {"card-payment", "netbanking-payment", "payment-request"}) {
            s.on(BASE + path, req -> {
                JsonObject user = AccountRoutes.authed(store, req);
                if (user == null) return AccountRoutes.unauthorized();
                JsonObject d = store.find("deposits", "transaction_id", Bodies.first(req, "transaction_id"));
                if (d == null) {
                    double amount = Bodies.num(req.param("amount"), 0);
                    if (amount <= 0) return Json.failReply(400, "Enter the amount");
                    d = order(store, user, amount, Bodies.integer(req.param("paymode"), 1), Bodies.num(Bodies.at(req.json, "deposit_details", "pg_charges"), 0));
                    // A wallet top-up names its mode (payment_mode); a payout payment request names the party who pays.
                    if (req.param("payment_mode") != null) d.addProperty("pay_mode_name", req.param("payment_mode"));
                    for (String k : new String[] {"name", "mobile", "email_id"}) if (req.param(k) != null) d.addProperty(k, req.param(k));
                }
                return Json.okReply(new JsonPrimitive("https://payments.example/pg/pay?order_id=" + d.get("order_id").getAsString()
                        + "&transaction_id=" + d.get("transaction_id").getAsString()));
            });
        }
        // The payment page: the card/bank step is not run here, so the order stays unpaid until the page's form posts.
        s.on("payments.example/pg/pay", req -> {
            JsonObject d = store.find("deposits", "order_id", req.param("order_id"));
            if (d == null) return StubServer.Reply.html("<html><body><h3>Unknown order</h3></body></html>");
            return StubServer.Reply.html("<html><body><h3>Pay Rs " + d.get("amount").getAsDouble() + "</h3><p>Order " + d.get("order_id").getAsString()
                    + " is " + d.get("status").getAsString() + ".</p></body></html>");
        });
        // The gateway's word of a captured payment (its webhook): the order it pays is paid, and its amount goes
        // into the retailer's wallet, once.
        s.on(BASE + "pg-webhook", req -> {
            if (!"payment.captured".equals(req.param("event"))) return Json.okReply(new JsonPrimitive("Ignored"));
            String orderId = Bodies.at(req.json, "payload", "payment", "entity", "order_id");
            JsonObject d = orderId == null ? null : store.find("deposits", "order_id", orderId);
            if (d == null) return Json.failReply(404, "No such order");
            double amount = d.get("amount").getAsDouble();
            if (Bodies.num(Bodies.at(req.json, "payload", "payment", "entity", "amount"), 0) < Math.round(amount * 100)) {
                return Json.failReply(400, "The payment is less than the order");
            }
            if (!"Pending".equals(d.get("status").getAsString())) return Json.okReply(new JsonPrimitive("Already " + d.get("status").getAsString()));
            JsonObject user = store.user(d.get("user_mobile").getAsString());
            d.addProperty("status", "Success");
            d.addProperty("status_id", 1);
            d.addProperty("payment_id", Bodies.at(req.json, "payload", "payment", "entity", "id"));
            store.debit(user, -amount);
            store.record(user, "Wallet Top-up", amount, "Success", Json.obj("transaction_type", "Online top-up " + d.get("transaction_id").getAsString(),
                    "order_id", orderId, "payment_id", d.get("payment_id")));
            return Json.okReply(new JsonPrimitive("Order " + orderId + " paid"));
        });
        // Virtual account (cash deposit machine / collection account) of the retailer.
        s.on("payments.example/api/virtual-account/get-virtual-account", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            return Json.okReply(new JsonPrimitive(user.has("virtual_account") ? "true" : "false"));
        });
        s.on("payments.example/api/virtual-account/get-details", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            if (!user.has("virtual_account")) return Json.failReply(404, "No virtual account yet");
            return Json.okReply(user.get("virtual_account").deepCopy());
        });
        s.on("payments.example/api/virtual-account/create", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            if (!user.has("virtual_account")) {
                String id = user.get("user_id").getAsString();
                user.add("virtual_account", Json.obj("cdm_id", store.newId(), "user_id", id, "cdm_code", "CDM" + id, "ecollection_code", "GPEC",
                        "payer_account_number", "", "customer_account_number", "GPEC" + id, "ifsc_code", "SBIN0000001",
                        "ecollection_account_number", "GPEC" + id, "cdm_account_number", "77700" + id, "beneficiary_name", user.get("business_name").getAsString(),
                        "cdm_bank_name", "State Bank of India"));
            }
            // The app (VaResponseListener) reads a flag here and then asks get-details for the account.
            return Json.okReply(new JsonPrimitive(true));
        });
        s.on("payments.example/api/Miscellaneous/get-banks", req -> Json.okReply(bankList(store)));
        // The retailer's own bank account (is_self) or a settlement account; pending until approved and accepted.
        s.on("payments.example/api/bank/add-bank-detail", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String number = Bodies.first(req, "account_number", "accountNumber");
            String ifsc = Bodies.first(req, "ifsc_code", "ifscCode");
            if (number == null) number = Bodies.at(req.json, "bankAccount", "accountNumber");
            if (ifsc == null) ifsc = Bodies.at(req.json, "bankAccount", "ifscCode");
            if (number == null || ifsc == null || !ifsc.toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}")) return Json.failReply(400, "Enter the account number and a valid IFSC");
            if (req.param("insuranceTypeId") != null) {
                store.add("insurances", Json.obj("insurance_id", store.newId(), "user_mobile", user.get("mobile").getAsString(), "request", req.json.deepCopy(),
                        "status", "Enrolled", "created_on", Bodies.now("yyyy-MM-dd HH:mm:ss")));
                return Json.okReply(Json.obj("message", "Customer enrolled successfully"));
            }
            JsonObject bank = store.find("banks", "bank_id", req.param("bank_id"));
            store.add("user_banks", Json.obj("user_bank_id", store.newId(), "user_mobile", user.get("mobile").getAsString(), "bank_id", req.param("bank_id"),
                    "bank_name", bank == null ? req.param("bank_name") : bank.get("bank_name").getAsString(), "account_name", req.param("account_name"),
                    "account_number", number, "ifsc_code", ifsc.toUpperCase(), "branch", "", "is_preferred_bank", false, "preferred_sequence_order", "1",
                    "status", "Approved", "is_self", Boolean.parseBoolean(req.param("is_self")), "is_pay_accept", Boolean.parseBoolean(req.param("is_pay_accept")),
                    "imps_available", "true", "neft_available", "true", "account_verification_available", "true"));
            return Json.okReply(new JsonPrimitive("Bank account added"));
        });
        s.on("payments.example/api/bank/get-user-banks", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            return Json.okReply(Bodies.copy(userBanks(store, user)));
        });
        s.on("payments.example/api/bank/accept-bank", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            for (JsonElement e : userBanks(store, user)) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("user_bank_id").getAsString().equals(req.param("UserBankId"))) {
                    b.addProperty("is_pay_accept", Boolean.parseBoolean(req.param("IsAccept")));
                    return Json.okReply(Json.obj("message", "Updated"));
                }
            }
            return Json.failReply(404, "No such bank account");
        });
    }

    static String last4(String s) {
        return s.length() > 4 ? s.substring(s.length() - 4) : s;
    }

    static JsonArray bankList(Store store) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("banks")) {
            JsonObject b = e.getAsJsonObject();
            out.add(Json.obj("bank_id", b.get("bank_id").getAsString(), "bank_name", b.get("bank_name").getAsString(), "ifsc_code", b.get("ifsc").getAsString(),
                    "neft_available", true, "imps_available", true, "account_verification_available", true));
        }
        return out;
    }

    /** An online top-up order, pending until paid. */
    static JsonObject order(Store store, JsonObject user, double amount, int paymode, double pgCharge) {
        long n = store.newId();
        return store.add("deposits", Json.obj("transaction_id", "DEP" + n, "order_id", "order_" + n, "user_mobile", user.get("mobile").getAsString(),
                "amount", amount, "paymode", paymode, "pay_mode_name", "Online", "remark", "", "comments", "", "status", "Pending", "status_id", 0,
                "service_charge", pgCharge, "need_proof", false, "created_on", Bodies.now("yyyy-MM-dd HH:mm:ss")));
    }
}
