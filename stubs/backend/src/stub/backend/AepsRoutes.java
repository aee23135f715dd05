/*
 * Part of the stand-in server (see StubServer): AEPS and Aadhaar Pay — the channels and their per-retailer eKYC
 * (Aadhaar OTP, then biometric), banks, cash withdrawal / balance enquiry / mini statement against the seeded
 * Aadhaar-linked accounts, Aadhaar Pay, the AEPS transaction list and the B2B report.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class AepsRoutes {

    private AepsRoutes() {
    }

    static final int AEPS_SERVICE = 7;
    static final int AADHAAR_PAY_SERVICE = 28;

    static final String[] KYC_HOSTS = {"service.example", "aeps-api.example", "merchant-portal.example", "payments.example"};

    /** The seeded account an Aadhaar number is linked with at a bank, or null. */
    static JsonObject account(Store store, String aadhaar, String bankId) {
        for (JsonElement e : store.list("aadhaar_accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("aadhar_number").getAsString().equals(aadhaar) && (bankId == null || a.get("bank_id").getAsString().equals(bankId))) return a;
        }
        return null;
    }

    /** A biometric capture the app sends: the RD service's PID XML with a successful capture. */
    static boolean validPid(String pid) {
        return pid != null && pid.contains("<PidData") && !pid.matches("(?s).*errCode=\"[1-9].*");
    }

    private static String masked(String aadhaar) {
        return aadhaar.length() == 12 ? "XXXXXXXX" + aadhaar.substring(8) : aadhaar;
    }

    /** An AEPS-style transaction record (the keys the app's parsers read), kept in the store's transactions. */
    static JsonObject transaction(Store store, JsonObject user, int serviceId, String type, double amount, boolean ok, String message,
                                  JsonObject acct, String bankName, String aadhaar, String mobile, String datePattern) {
        JsonObject d = Json.obj("service_id", serviceId, "status_id", ok ? 1 : 2, "status_name", ok ? "Success" : "Failed",
                "bank_rrn", String.valueOf(100000000000L + store.newId()), "mobile", mobile, "bank_name", bankName,
                "balance_amount", acct == null ? 0 : acct.get("balance").getAsDouble(), "transaction_type", type, "message", message,
                "aadhar_number", masked(aadhaar), "inserted_on", Bodies.now(datePattern),
                "super_distributor_tds", "0", "master_distributor_tds", "0", "distributor_tds", "0", "agent_tds", "0",
                "user_id", user.get("user_id").getAsString(), "super_distributor_id", "0", "master_distributor_id", "0",
                "distributor_id", "0", "agent_id", user.get("user_id").getAsString(),
                "super_distributor_commission", "0", "master_distributor_commission", "0", "distributor_commission", "0",
                "agent_commission", ok && "Withdrawal".equalsIgnoreCase(type) ? String.valueOf(Math.round(amount * 0.4) / 100.0) : "0",
                "discount", "0", "terminal_id", "T" + user.get("user_id").getAsString(), "stan", String.valueOf(store.newId() % 1000000),
                "customer_name", acct == null ? "" : acct.get("customer_name").getAsString(), "source", "app",
                "mini_statement_structure_model", "");
        JsonObject t = store.record(user, serviceId == AEPS_SERVICE ? "AEPS" : "Aadhaar Pay", amount, ok ? "Success" : "Failed", d);
        t.addProperty("current_balance", user.get("balance").getAsDouble());
        return t;
    }

    static void register(StubServer s) {
        Store store = s.store;
        for (String host : new String[] {"payments.example", "merchant-portal.example"}) {
            s.on(host + "/api/aeps/get-active-channels", req -> {
                if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
                return Json.okReply(Bodies.copy(store.list("aeps_channels")));
            });
            // The retailer's details with the eKYC state of each AEPS channel.
            s.onPrefix(host + "/api/get-user-details/", req -> {
                JsonObject user = AccountRoutes.authed(store, req);
                if (user == null) return AccountRoutes.unauthorized();
                JsonObject p = AccountRoutes.profile(user);
                p.add("aeps_channel_kyc", DashboardRoutes.channelKyc(store, user));
                // The logo on this server (PageRoutes serves it): the app hands the address to the image loader as it comes.
                p.addProperty("user_logo", s.baseUrl() + "/merchant-portal.example/logos/" + user.get("user_id").getAsString() + ".png");
                return Json.okReply(p);
            });
        }
        for (String path : new String[] {"aeps/get-user-top-banks", "aeps/get-all-banks", "aadhaar-pay/get-user-top-banks"}) {
            s.on("payments.example/api/" + path, req -> {
                if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
                JsonArray out = new JsonArray();
                for (JsonElement e : store.list("banks")) {
                    JsonObject b = e.getAsJsonObject();
                    out.add(Json.obj("bank_id", b.get("bank_id").getAsString(), "bank_name", b.get("bank_name").getAsString(),
                            "bank_logo", "https://payments.example/logos/" + b.get("bank_id").getAsString() + ".png",
                            "iin", b.get("iin").getAsString()));
                }
                return Json.okReply(out);
            });
        }
        // Channel eKYC: OTP to the Aadhaar's mobile (kept per retailer), its check gives the wadh for the biometric step.
        for (String host : KYC_HOSTS) {
            s.on(host + "/api/user-provider-kyc/send-otp", req -> {
                JsonObject user = AccountRoutes.authed(store, req);
                if (user == null) return AccountRoutes.unauthorized();
                String aadhaar = req.param("aadhaar");
                if (aadhaar == null || !aadhaar.matches("\\d{12}")) return Json.failReply(400, "Invalid Aadhaar number");
                user.addProperty("ekyc_aadhaar", aadhaar);
                store.newOtp("ekyc:" + user.get("mobile").getAsString());
                return Json.okReply(new JsonPrimitive("OTP sent to the mobile linked with Aadhaar"));
            });
            s.on(host + "/api/user-provider-kyc/resend-otp", req -> {
                JsonObject user = AccountRoutes.authed(store, req);
                if (user == null) return AccountRoutes.unauthorized();
                if (!user.has("ekyc_aadhaar")) return Json.failReply(400, "Send the OTP first");
                store.newOtp("ekyc:" + user.get("mobile").getAsString());
                return Json.okReply(new JsonPrimitive("OTP sent again"));
            });
            s.on(host + "/api/user-provider-kyc/validate-otp", req -> {
                JsonObject user = AccountRoutes.authed(store, req);
                if (user == null) return AccountRoutes.unauthorized();
                if (!store.checkOtp("ekyc:" + user.get("mobile").getAsString(), req.param("otp"))) return Json.failReply(400, "Invalid OTP");
                String wadh = "wadh-" + store.newId();
                user.addProperty("ekyc_wadh", wadh);
                return Json.okReply(Json.obj("wadh", wadh, "message", "OTP verified"));
            });
            s.on(host + "/api/user-provider-kyc/biometric", req -> {
                JsonObject user = AccountRoutes.authed(store, req);
                if (user == null) return AccountRoutes.unauthorized();
                String aadhaar = req.param("aadhar_number");
                if (aadhaar == null || !aadhaar.equals(user.has("ekyc_aadhaar") ? user.get("ekyc_aadhaar").getAsString() : null)) {
                    return Json.failReply(400, "Aadhaar number does not match the OTP step");
                }
                if (!validPid(req.param("finger_print"))) return Json.failReply(400, "Fingerprint capture failed, please try again");
                if (!user.has("ekyc_channels")) user.add("ekyc_channels", new JsonArray());
                String channel = req.param("channel_id") == null ? "1" : req.param("channel_id");
                if (!user.getAsJsonArray("ekyc_channels").contains(new JsonPrimitive(channel))) user.getAsJsonArray("ekyc_channels").add(channel);
                user.addProperty("aeps_kyc_status", "Done");
                return Json.okReply(new JsonPrimitive("eKYC completed successfully"));
            });
        }
        // AEPS: withdrawal moves money from the customer's account to the retailer's wallet; enquiry and statement read it.
        s.on("payments.example/api/aeps/initiate", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String aadhaar = req.param("aadhar_number");
            String type = req.param("transaction_type") == null ? "" : req.param("transaction_type");
            if (aadhaar == null || !aadhaar.matches("\\d{12}")) return Json.failReply(400, "Invalid Aadhaar number");
            if (!validPid(req.param("finger_print"))) return Json.failReply(400, "Fingerprint capture failed, please try again");
            JsonObject bank = store.find("banks", "bank_id", req.param("bank_id"));
            if (bank == null) return Json.failReply(400, "Select a bank");
            JsonObject acct = account(store, aadhaar, req.param("bank_id"));
            String bankName = bank.get("bank_name").getAsString();
            String mobile = req.param("mobile");
            if (acct == null) {
                return Json.okReply(transaction(store, user, AEPS_SERVICE, type, 0, false, "No account linked with this Aadhaar at " + bankName,
                        null, bankName, aadhaar, mobile, "dd/MM/yyyy HH:mm:ss"));
            }
            double amount = 0;
            boolean ok = true;
            String message;
            if ("Withdrawal".equalsIgnoreCase(type)) {
                amount = Bodies.num(req.param("amount"), 0);
                double balance = acct.get("balance").getAsDouble();
                if (amount <= 0 || amount > 10000) {
                    ok = false;
                    message = "Amount must be between 1 and 10000";
                } else if (amount > balance) {
                    ok = false;
                    message = "Insufficient balance in customer account";
                } else {
                    acct.addProperty("balance", Math.round((balance - amount) * 100) / 100.0);
                    store.debit(user, -amount);
                    JsonArray st = acct.getAsJsonArray("statement");
                    st.add(Json.obj("date", Bodies.today("dd/MM/yyyy"), "txn_type", "Dr", "amount", String.valueOf(amount), "narration", "AEPS cash withdrawal"));
                    message = "Cash withdrawal successful";
                }
            } else if ("Enquiry".equalsIgnoreCase(type)) {
                message = "Balance enquiry successful";
            } else if ("Statement".equalsIgnoreCase(type)) {
                message = "Mini statement successful";
            } else {
                return Json.failReply(400, "Unknown transaction type");
            }
            JsonObject t = transaction(store, user, AEPS_SERVICE, type, amount, ok, message, acct, bankName, aadhaar, mobile, "dd/MM/yyyy HH:mm:ss");
            if ("Statement".equalsIgnoreCase(type)) t.addProperty("mini_statement_structure_model", acct.getAsJsonArray("statement").toString());
            return Json.okReply(t);
        });
        // Aadhaar Pay: the customer pays the retailer from the Aadhaar-linked account.
        s.on("payments.example/api/aadhaar-pay/initiate", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String aadhaar = req.param("aadhar_number");
            if (aadhaar == null || !aadhaar.matches("\\d{12}")) return Json.failReply(400, "Invalid Aadhaar number");
            if (!validPid(req.param("finger_print"))) return Json.failReply(400, "Fingerprint capture failed, please try again");
            JsonObject bank = store.find("banks", "bank_id", req.param("bank_id"));
            if (bank == null) return Json.failReply(400, "Select a bank");
            double amount = Bodies.num(req.param("amount"), 0);
            if (amount <= 0) return Json.failReply(400, "Enter the amount");
            JsonObject acct = account(store, aadhaar, req.param("bank_id"));
            boolean ok = acct != null && acct.get("balance").getAsDouble() >= amount;
            String message = acct == null ? "No account linked with this Aadhaar at " + bank.get("bank_name").getAsString()
                    : ok ? "Payment received successfully" : "Insufficient balance in customer account";
            if (ok) {
                acct.addProperty("balance", Math.round((acct.get("balance").getAsDouble() - amount) * 100) / 100.0);
                store.debit(user, -amount);
                acct.getAsJsonArray("statement").add(Json.obj("date", Bodies.today("dd/MM/yyyy"), "txn_type", "Dr", "amount",
                        String.valueOf(amount), "narration", "Aadhaar Pay " + user.get("business_name").getAsString()));
            }
            JsonObject t = transaction(store, user, AADHAAR_PAY_SERVICE, "Aadhaar Pay", ok ? amount : 0, ok, message, acct,
                    bank.get("bank_name").getAsString(), aadhaar, req.param("mobile"), "dd-MM-yyyy HH:mm:ss");
            t.addProperty("amount", amount);
            t.addProperty("remark", req.param("remark"));
            return ok ? Json.okReply(t) : Json.failReply(400, message);
        });
        // AEPS transactions of the retailer: the last ten, or those whose id, Aadhaar or mobile holds the search text.
        // TransactionsFragment lists the last ten from merchant-portal.example; its search (SearchEditorActionListener) asks service.example.
        for (String host : new String[] {"merchant-portal.example", "service.example"}) s.onPrefix(host + "/api/aeps/search-user-transactions/", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String search = Bodies.segment(req, 1);
            JsonArray mine = ReportRoutes.of(store, user, AEPS_SERVICE);
            JsonArray out = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject t = mine.get(i).getAsJsonObject();
                if (!"top10".equalsIgnoreCase(search) && !(t.toString().contains(search))) continue;
                out.add(t);
                if ("top10".equalsIgnoreCase(search) && out.size() == 10) break;
            }
            return Json.okReply(out);
        });
    }
}
