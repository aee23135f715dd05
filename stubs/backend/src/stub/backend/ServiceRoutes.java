/*
 * Part of the stand-in server (see StubServer): the smaller services — add-on services and products, saving
 * account opening (consent, OTP, charge, the bank's form page), ICICI-style cash deposit to a bank account
 * (customer OTP, beneficiary check, deposit), micro-ATM lists, payout and withdrawal lists, Micro FD (insurance)
 * records, the store registration (Amazon), customer registration, cash collections, marketing documents,
 * and the service transactions list.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class ServiceRoutes {

    private ServiceRoutes() {
    }

    static final double SAVING_ACCOUNT_CHARGE = 100;
    static final int CASH_DEPOSIT_SERVICE = 29;

    /** A transaction as the service transaction lists read it. */
    static JsonObject serviceRow(JsonObject t, JsonObject user) {
        return Json.obj("transaction_id", t.get("transaction_id"), "amount", t.get("amount"), "uti_application_no", t.has("application_no") ? t.get("application_no") : "",
                "operator_transaction_id", t.has("bank_rrn") ? t.get("bank_rrn") : "", "provider_transaction_date", t.get("created_on"),
                "status_name", t.get("status"), "status_id", "Success".equals(t.get("status").getAsString()) ? 1 : 2,
                "inserted_by", user.get("first_name").getAsString() + " " + user.get("last_name").getAsString(), "coupon_type", "", "coupon_amount", "0",
                "super_distributor_tds", "0", "master_distributor_tds", "0", "distributor_tds", "0", "agent_tds", "0", "user_id", user.get("user_id").getAsString(),
                "super_distributor_id", "0", "master_distributor_id", "0", "distributor_id", "0", "agent_id", user.get("user_id").getAsString(),
                "super_distributor_commission", "0", "master_distributor_commission", "0", "distributor_commission", "0",
                "agent_commission", t.has("agent_commission") ? t.get("agent_commission") : "0", "discount", "0");
    }

    /** The user's transactions of a service, newest first, as serviceRow shapes them. */
    static JsonArray serviceRows(Store store, JsonObject user, int serviceId, String filter) {
        JsonArray mine = ReportRoutes.of(store, user, serviceId);
        JsonArray out = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject t = mine.get(i).getAsJsonObject();
            if (filter != null && !filter.isEmpty() && !"top10".equalsIgnoreCase(filter) && !t.toString().toLowerCase().contains(filter.toLowerCase())) continue;
            out.add(serviceRow(t, user));
            if ("top10".equalsIgnoreCase(filter) && out.size() == 10) break;
        }
        return out;
    }

    static JsonArray products(Store store, JsonObject user, Boolean service, boolean purchasedOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            boolean isService = p.get("service_id").getAsInt() != 0;
            if (service != null && service != isService) continue;
            JsonObject bought = null;
            for (JsonElement b : Bodies.where(store.list("purchases"), "user_mobile", user.get("mobile").getAsString())) {
                if (b.getAsJsonObject().get("product_id").getAsString().equals(p.get("product_id").getAsString())) bought = b.getAsJsonObject();
            }
            if (purchasedOnly && bought == null) continue;
            p.addProperty("purchased_by", bought == null ? "" : bought.get("paid_with").getAsString());
            // 1 once bought (the details sheet reads it as a number and then hides its buy row).
            p.addProperty("transaction_status", bought == null ? "0" : "1");
            out.add(p);
        }
        return out;
    }

    static void register(StubServer s) {
        Store store = s.store;
        String base = "payments.example/api/";
        s.on(base + "services/get-services", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            return user == null ? AccountRoutes.unauthorized() : Json.okReply(products(store, user, true, false));
        });
        s.on(base + "services/get-products", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            return user == null ? AccountRoutes.unauthorized() : Json.okReply(products(store, user, false, false));
        });
        s.on(base + "services/get-purchased-products", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            return user == null ? AccountRoutes.unauthorized() : Json.okReply(products(store, user, null, true));
        });
        // ?filter=top10|<search>: the e-PAN service's transactions.
        s.on(base + "services/get-service-transactions", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            return user == null ? AccountRoutes.unauthorized() : Json.okReply(serviceRows(store, user, 24, req.param("filter")));
        });
        s.on(base + "dashboard/get-material-documents", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            String type = req.param("type");
            JsonArray bo = new JsonArray();
            for (JsonElement e : store.list("material_documents")) {
                JsonObject d = e.getAsJsonObject();
                if (type == null || type.isEmpty() || type.equalsIgnoreCase(d.get("type").getAsString())) bo.add(d.deepCopy());
            }
            JsonArray out = new JsonArray();
            out.add(Json.obj("bo_data", bo, "b2b_data", new JsonArray()));
            return Json.okReply(out);
        });

        // Saving account: consent first; then the form and the charge; then the OTP to the customer and the bank's page.
        s.on(base + "saving-account/get-onboarding-url", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            return Json.okReply(new JsonPrimitive(user.has("saving_account_consent") && user.get("saving_account_consent").getAsBoolean()));
        });
        s.on(base + "saving-account/consent", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            user.addProperty("saving_account_consent", true);
            return Json.okReply(new JsonPrimitive("Consent recorded"));
        });
        s.on(base + "saving-account/send-otp", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            boolean hasOtp = Bodies.at(req.json, "mobile", "otp") != null;
            return hasOtp ? OtpRoutes.verify(store, req, null) : OtpRoutes.send(store, req);
        });
        s.on(base + "saving-account/customer-details", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            return Json.okReply(new JsonPrimitive(String.valueOf((int) SAVING_ACCOUNT_CHARGE)));
        });
        s.on(base + "saving-account/verify-otp", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String first = Bodies.first(req, "first_name");
            String mobile = Bodies.first(req, "mobile");
            String pan = Bodies.first(req, "pan");
            if (first == null || mobile == null || pan == null || !pan.toUpperCase().matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
                return Json.failReply(400, "Enter the customer's name, mobile and a valid PAN");
            }
            if (!store.debit(user, SAVING_ACCOUNT_CHARGE)) return Json.failReply(402, "Insufficient wallet balance");
            JsonObject t = store.record(user, "Saving Account", SAVING_ACCOUNT_CHARGE, "Success", Json.obj("service_id", 26,
                    "application_no", "SA" + store.newId(), "customer_name", first + " " + (req.param("last_name") == null ? "" : req.param("last_name")),
                    "mobile", mobile, "pan", pan.toUpperCase(), "nominee_name", req.param("nominee_name")));
            return Json.okReply(new JsonPrimitive("https://payments.example/saving-account/open/" + t.get("application_no").getAsString()));
        });
        s.onPrefix("payments.example/saving-account/open/", req -> {
            JsonObject t = store.find("transactions", "application_no", req.tail());
            if (t == null) return StubServer.Reply.html("<html><body><h3>Unknown application</h3></body></html>");
            return StubServer.Reply.html("<html><body><h3>Saving account application " + req.tail() + "</h3><p>Customer: "
                    + t.get("customer_name").getAsString() + "</p><p>Complete the customer's video KYC with the bank to open the account.</p></body></html>");
        });
        s.onPrefix(base + "saving-account/get-report-filters/", req -> AccountRoutes.authed(store, req) == null ? AccountRoutes.unauthorized()
                : Json.okReply(Bodies.copy(store.list("status_options"))));
        s.on(base + "saving-account/get-report", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonArray out = new JsonArray();
            for (JsonElement e : ReportRoutes.filter(store, user, 26, req.param("from_date"), req.param("to_date"), req.param("status_id"), req.param("search"))) {
                JsonObject t = e.getAsJsonObject();
                JsonObject r = ReportRoutes.row(t, user);
                r.addProperty("email", "");
                r.addProperty("mobile", t.get("mobile").getAsString());
                r.addProperty("branch_name", "");
                r.addProperty("ifsc_code", "");
                r.addProperty("account_number", t.get("application_no").getAsString());
                out.add(r);
            }
            return Json.okReply(out);
        });
        s.on(base + "saving-account/get-history", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            return user == null ? AccountRoutes.unauthorized() : Json.okReply(serviceRows(store, user, 26, null));
        });
        s.on(base + "saving-account/get-incomes", req -> Json.okReply(Bodies.copy(store.list("incomes"))));
        s.on(base + "saving-account/get-relations", req -> Json.okReply(Bodies.copy(store.list("relations"))));

        // Cash deposit into a customer's bank account: OTP to the customer, beneficiary check with it, then the deposit.
        s.on(base + "cash-deposit/customer-details", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            return Json.okReply(new JsonPrimitive(String.valueOf((int) SAVING_ACCOUNT_CHARGE)));
        });
        s.on(base + "cash-deposit/verify-otp", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            String mobile = req.param("mobile");
            if (mobile == null || !mobile.matches("[6-9]\\d{9}")) return Json.failReply(400, "Enter the customer's mobile number");
            if (req.param("account_number") == null || Bodies.num(req.param("amount"), 0) <= 0) return Json.failReply(400, "Enter the account number and amount");
            store.newOtp("cash-deposit:" + mobile);
            return Json.okReply(new JsonPrimitive("OTP sent to " + mobile));
        });
        s.on(base + "cash-deposit/verify-beneficiary", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String mobile = req.param("mobile");
            if (!store.checkOtp("cash-deposit:" + mobile, req.param("otp"))) return Json.failReply(400, "Invalid OTP");
            JsonObject acct = null;
            for (JsonElement e : store.list("bank_accounts")) {
                if (e.getAsJsonObject().get("account_number").getAsString().equals(req.param("account_number"))) acct = e.getAsJsonObject();
            }
            if (acct == null) return Json.failReply(404, "Account not found");
            long n = store.newId();
            JsonObject pending = store.add("cash_deposits", Json.obj("cd_pk_id", String.valueOf(n), "transaction_id", "CD" + n,
                    "vendor_transaction_id", "V" + n, "user_mobile", user.get("mobile").getAsString(), "mobile", mobile,
                    "account_number", acct.get("account_number").getAsString(), "amount", Bodies.num(req.param("amount"), 0),
                    "beneficiary_name", acct.get("holder_name").getAsString(), "status", "Verified"));
            return Json.okReply(Json.obj("beneficiary_name", pending.get("beneficiary_name"), "cd_pk_id", pending.get("cd_pk_id"),
                    "transaction_id", pending.get("transaction_id"), "vendor_transaction_id", pending.get("vendor_transaction_id")));
        });
        s.on(base + "cash-deposit/deposit", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonObject d = store.find("cash_deposits", "cd_pk_id", req.param("cd_pk_id"));
            if (d == null) d = store.find("cash_deposits", "transaction_id", req.param("transaction_id"));
            if (d == null || !d.get("user_mobile").getAsString().equals(user.get("mobile").getAsString())) return Json.failReply(404, "Verify the beneficiary first");
            if (!"Verified".equals(d.get("status").getAsString())) return Json.failReply(409, "This deposit is already done");
            double amount = d.get("amount").getAsDouble();
            if (!store.debit(user, amount)) return Json.failReply(402, "Insufficient wallet balance");
            for (JsonElement e : store.list("bank_accounts")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("account_number").getAsString().equals(d.get("account_number").getAsString())) a.addProperty("balance", a.get("balance").getAsDouble() + amount);
            }
            d.addProperty("status", "Success");
            JsonObject t = store.record(user, "Cash Deposit", amount, "Success", Json.obj("service_id", CASH_DEPOSIT_SERVICE, "mobile", d.get("mobile"),
                    "account_number", d.get("account_number"), "beneficiary_name", d.get("beneficiary_name"), "bank_rrn", "CDR" + store.newId(),
                    "cd_pk_id", d.get("cd_pk_id")));
            return Json.okReply(Json.obj("message", "Rs " + amount + " deposited to " + d.get("beneficiary_name").getAsString(), "transaction_id", t.get("transaction_id"),
                    "amount", amount, "current_balance", user.get("balance").getAsDouble(), "inserted_on", t.get("created_on")));
        });
        s.onPrefix(base + "cash-deposit/search-transactions/", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            return user == null ? AccountRoutes.unauthorized() : Json.okReply(serviceRows(store, user, CASH_DEPOSIT_SERVICE, req.tail()));
        });

        // A card sale or cash withdrawal to run on the mPOS reader (RequestPayloads.salePayload posted to the bare API base):
        // an order id for it and the retailer's terminal login on the card host, which records the card transaction itself.
        s.on(base, req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            if (!"mosambee".equalsIgnoreCase(req.param("api_provider"))) return Json.failReply(400, "Unknown api provider");
            double amount = Bodies.num(req.param("amount"), 0);
            // A withdrawal-side order (is_sale false) of 0 is a balance enquiry.
            if (amount < ("false".equals(req.param("is_sale")) ? 0 : 10) || amount > 200000) return Json.failReply(400, "Invalid amount");
            JsonObject terminal = store.find("mpos_terminals", "user_mobile", user.get("mobile").getAsString());
            if (terminal == null) return Json.failReply(400, "No card terminal is registered for this retailer");
            JsonObject order = store.add("card_orders", Json.obj("order_id", "MO" + store.newId(), "user_mobile", user.get("mobile").getAsString(),
                    "amount", amount, "mobile", req.param("mobile"), "remark", req.param("remark"), "is_sale", req.param("is_sale")));
            return Json.okReply(Json.obj("order_id", order.get("order_id"), "user_name", terminal.get("user_name"), "password", terminal.get("password")));
        });

        // Micro-ATM (card) transactions come from the card host (mpos.example) sales recorded under service 19.
        s.on(base + "matm/get-card-transactions", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonArray out = new JsonArray();
            JsonArray mine = ReportRoutes.of(store, user, 19);
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject t = mine.get(i).getAsJsonObject();
                JsonObject r = ReportRoutes.row(t, user);
                for (String k : new String[] {"card_number", "customer_mobile", "api_provider_name", "batch_number", "invoice_number", "card_type", "status_code",
                        "approval_code", "application_identifier", "application_name", "terminal_id", "merchant_id"}) {
                    r.addProperty(k, t.has(k) ? t.get(k).getAsString() : "");
                }
                r.addProperty("message", t.has("message") ? t.get("message").getAsString() : "");
                r.addProperty("b2b_user_business_name", user.get("business_name").getAsString());
                r.addProperty("comp_code", user.get("comp_code").getAsString());
                out.add(r);
            }
            return Json.okReply(out);
        });
        s.on(base + "matm/get-transactions", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonArray out = new JsonArray();
            JsonArray mine = ReportRoutes.of(store, user, 19);
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject t = mine.get(i).getAsJsonObject();
                out.add(Json.obj("name", t.has("card_number") ? t.get("card_number") : "", "mobile", t.has("customer_mobile") ? t.get("customer_mobile") : "",
                        "mail", "", "khata_account_id", "", "transaction_type", t.has("transaction_type") ? t.get("transaction_type") : "Sale",
                        "amount", String.valueOf(t.get("amount").getAsDouble()), "service", "mATM", "mode", "Card", "txn_id", t.get("transaction_id"),
                        "txn_date", t.get("created_on"), "due_date", "", "remarks", t.get("status")));
            }
            return Json.okReply(out);
        });
        // The Fingpay micro-ATM app's host (stand-in com.fingpay.microatmsdk.MicroAtmLoginScreen): a card cash withdrawal or balance enquiry.
        s.on("fingpay.example/microatm/transaction", req -> {
            double amount = Bodies.num(req.param("amount"), 0);
            // The card's account: the request carries no card number, the card is the one in the stand-in's reader, whose
            // account card_accounts marks with "reader": "fingpay".
            JsonObject account = store.find("card_accounts", "reader", "fingpay");
            if (account == null) return Json.failReply(400, "Card not recognised");
            double balance = account.get("balance").getAsDouble();
            // A balance enquiry of the card's account.
            if ("BALANCE_ENQUIRY".equals(req.param("type"))) {
                String rrn = "FP" + store.newId();
                store.add("fingpay_transactions", Json.obj("rrn", rrn, "type", "BALANCE_ENQUIRY", "amount", 0.0, "status", "Success"));
                return Json.okReply(Json.obj("rrn", rrn, "balance", balance, "message", "Available balance Rs " + balance + ", RRN " + rrn));
            }
            if (!"CASH_WITHDRAWAL".equals(req.param("type"))) return Json.failReply(400, "Unknown transaction type");
            if (amount < 100 || amount > 10000) return Json.failReply(400, "Invalid amount");
            if (amount > balance) return Json.failReply(400, "Insufficient balance");
            account.addProperty("balance", Math.round((balance - amount) * 100) / 100.0);
            String rrn = "FP" + store.newId();
            store.add("fingpay_transactions", Json.obj("rrn", rrn, "type", req.param("type"), "amount", amount, "status", "Success"));
            return Json.okReply(Json.obj("rrn", rrn, "message", "Rs " + amount + " withdrawn, RRN " + rrn));
        });
        s.on(base + "matm/get-history", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            return user == null ? AccountRoutes.unauthorized() : Json.okReply(serviceRows(store, user, 19, null));
        });

        // Payouts (wallet to bank) and the wallet withdrawals.
        // (wallet/get-withdraw-report also as GET .../<from>/<to>)
        for (String path : new String[] {"payout/get-history", "payout/get-report", "wallet/get-withdraw-report"}) {
            s.onPrefix(base + path, req -> {
                JsonObject user = AccountRoutes.authed(store, req);
                if (user == null) return AccountRoutes.unauthorized();
                JsonArray out = new JsonArray();
                String[] seg = req.path.substring(req.path.indexOf(path) + path.length()).split("/");
                String from = req.param("from_date") != null ? req.param("from_date") : seg.length > 1 ? seg[1] : null;
                String to = req.param("to_date") != null ? req.param("to_date") : seg.length > 2 ? seg[2] : null;
                JsonArray found = ReportRoutes.filter(store, user, 30, from, to, null, req.param("search"));
                for (int i = found.size() - 1; i >= 0; i--) {
                    JsonObject t = found.get(i).getAsJsonObject();
                    JsonObject r = ReportRoutes.row(t, user);
                    r.addProperty("ifsc_code", t.has("ifsc_code") ? t.get("ifsc_code").getAsString() : "");
                    r.addProperty("branch_name", "");
                    r.addProperty("email", user.get("email").getAsString());
                    r.addProperty("ref_id", t.get("transaction_id").getAsString());
                    r.addProperty("withdraw_by", t.has("mode") ? t.get("mode").getAsString() : "IMPS");
                    r.addProperty("deposit_mode", t.has("mode") ? t.get("mode").getAsString() : "IMPS");
                    out.add(r);
                }
                return Json.okReply(out);
            });
        }
        for (String path : new String[] {"wallet/get-withdraw-transactions", "wallet/get-withdraw-history"}) s.on(base + path, req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonArray out = new JsonArray();
            JsonArray mine = ReportRoutes.of(store, user, 30);
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject t = mine.get(i).getAsJsonObject();
                // "mode" is the kind of wallet entry the app keeps (ResponseParser.parseWithdrawals2); the channel is pay_mode_name.
                out.add(Json.obj("mode", "Withdrawal", "remarks", t.has("remark") ? t.get("remark") : "", "amount", t.get("amount"),
                        "transaction_id", t.get("transaction_id"), "tran_date", t.get("created_on"), "comments", "", "status_name", t.get("status"),
                        "pay_mode_name", t.get("mode"), "service_charge", t.get("service_charge")));
            }
            return Json.okReply(out);
        });

        // Money sent out of the wallet (to bank accounts) and wallet transfers between retailers, top10 or matching a text.
        s.onPrefix(base + "wallet/get-transfer-report/", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String key = req.tail();
            JsonArray out = new JsonArray();
            JsonArray mine = ReportRoutes.of(store, user, 0);
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject t = mine.get(i).getAsJsonObject();
                if (!"Wallet Transfer".equals(t.get("service").getAsString()) && !(t.has("service_id") && t.get("service_id").getAsInt() == 30)) continue;
                if (!"top10".equalsIgnoreCase(key) && !key.isEmpty() && !t.toString().toLowerCase().contains(key.toLowerCase())) continue;
                out.add(ReportRoutes.row(t, user));
                if ("top10".equalsIgnoreCase(key) && out.size() == 10) break;
            }
            return Json.okReply(out);
        });
        // Micro FD / insurance enrolments (made through bank/add-bank-detail with an insuranceTypeId).
        s.onPrefix(base + "insurance/", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String key = req.path.contains("get-insurances/") ? req.tail() : null;
            JsonArray out = new JsonArray();
            JsonArray mine = Bodies.where(store.list("insurances"), "user_mobile", user.get("mobile").getAsString());
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject in = mine.get(i).getAsJsonObject();
                JsonObject r = in.getAsJsonObject("request");
                String name = (Bodies.at(r, "firstName") == null ? Bodies.at(r, "customer", "firstName") : Bodies.at(r, "firstName"));
                JsonObject row = Json.obj("insurance_id", in.get("insurance_id").getAsString(), "customer_name", name == null ? "" : name,
                        "customer_number", Bodies.at(r, "mobilePhone") == null ? Bodies.at(r, "customer", "mobilePhone") : Bodies.at(r, "mobilePhone"),
                        "insurance_date", in.get("created_on"), "status_name", in.get("status"), "amount", 0.0, "insurance_type", "Micro FD",
                        "transaction_id", "INS" + in.get("insurance_id").getAsString(), "customer_dob", Bodies.at(r, "birthDate") == null ? Bodies.at(r, "customer", "birthDate") : Bodies.at(r, "birthDate"),
                        "customer_email", Bodies.at(r, "eMail") == null ? Bodies.at(r, "customer", "eMail") : Bodies.at(r, "eMail"), "partner_name", "", "status_id", "1", "user_id", user.get("user_id").getAsString(), "discount", "0");
                if (key != null && !"top10".equalsIgnoreCase(key) && !row.toString().toLowerCase().contains(key.toLowerCase())) continue;
                out.add(row);
                if ("top10".equalsIgnoreCase(key) && out.size() == 10) break;
            }
            return Json.okReply(out);
        });

        // Store registration (Amazon easy store): the retailer's contact details, then its status.
        s.on(base + "amazon/submit-contact-details", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String mobile = req.param("mobile");
            String pincode = req.param("pincode");
            if (mobile == null || !mobile.matches("[6-9]\\d{9}") || pincode == null || !pincode.matches("\\d{6}")) {
                return Json.failReply(400, "Enter a valid mobile and pincode");
            }
            JsonObject pin = null;
            for (JsonElement e : store.list("pincodes")) if (e.getAsJsonObject().get("pincode").getAsString().equals(pincode)) pin = e.getAsJsonObject();
            user.add("amazon_store", Json.obj("amazon_pay_id", String.valueOf(store.newId()), "user_id", user.get("user_id").getAsString(), "status_id", "1",
                    "inserted_on", Bodies.now("yyyy-MM-dd HH:mm:ss"), "inserted_by", user.get("mobile").getAsString(), "updated_on", "", "remarks", "",
                    "updated_by", "", "comp_code", user.get("comp_code").getAsString(), "status_name", "Submitted",
                    "state_name", pin == null ? "" : pin.get("state_name").getAsString(), "city_name", pin == null ? "" : pin.get("city_name").getAsString(),
                    "mobile", mobile, "email", req.param("email") == null ? "" : req.param("email"), "pincode", pincode));
            return Json.okReply(new JsonPrimitive("Details submitted"));
        });
        s.on(base + "amazon/check-store-status", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            // No request made yet: an empty answer (the store screen then opens its form).
            if (!user.has("amazon_store")) return new StubServer.Reply(200, "application/json; charset=utf-8", new byte[0]);
            return Json.okReply(user.get("amazon_store").deepCopy());
        });
        // A customer's profile (the KYC flow's customer step).
        s.on(base + "customer/register", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String[][] fields = {{"first_name", "first_name"}, {"last_name", "last_name"}, {"address", "address"}, {"dob", "dob"},
                    {"pan_number", "personal_pan"}, {"bussiness_name", "business_name"}, {"bussiness_address", "business_address"}};
            if (Bodies.first(req, "first_name") == null) return Json.failReply(400, "Enter the first name");
            String pan = Bodies.first(req, "pan_number");
            if (pan != null && !pan.toUpperCase().matches("[A-Z]{5}[0-9]{4}[A-Z]")) return Json.failReply(400, "Invalid PAN number");
            for (String[] f : fields) {
                String v = Bodies.first(req, f[0]);
                if (v != null) user.addProperty(f[1], v);
            }
            JsonObject pin = store.find("pincodes", "pincode_id", req.param("pin_code_id"));
            if (pin != null) {
                user.addProperty("pincode", pin.get("pincode").getAsString());
                user.addProperty("city", pin.get("city_name").getAsString());
                user.addProperty("state", pin.get("state_name").getAsString());
            }
            // The bank fields come at the top level or nested under "bank" (RequestPayloads.profilePayload).
            java.util.function.Function<String, String> bank = k -> Bodies.at(req.json, "bank", k) != null ? Bodies.at(req.json, "bank", k) : req.param(k);
            String account = bank.apply("account_number");
            if (account != null && !account.isEmpty() && store.find("user_banks", "account_number", account) == null) {
                store.add("user_banks", Json.obj("user_bank_id", store.newId(), "user_mobile", user.get("mobile").getAsString(), "bank_id", bank.apply("bank_id"),
                        "bank_name", bank.apply("bank_name"), "account_name", bank.apply("account_name"), "account_number", account,
                        "ifsc_code", bank.apply("ifsc_code"), "branch", "", "is_preferred_bank", true, "preferred_sequence_order", "1", "status", "Pending"));
            }
            if (user.get("next_process_step_id").getAsInt() == 8) user.addProperty("next_process_step_id", 9);
            user.getAsJsonObject("sign_up_info").addProperty("personal_details", true);
            return Json.okReply(Json.obj("message", "Details saved"));
        });
        s.on(base + "cash-collection/get-collections", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            return user == null ? AccountRoutes.unauthorized() : Json.okReply(serviceRows(store, user, 27, null));
        });
    }
}
