/*
 * Part of the stand-in server (see StubServer): payment acceptance — payment links, UPI collect requests and QR
 * codes (static, and dynamic with an amount). Each creates a pending collection; the customer's side is the
 * page this server serves at the link's address (merchant-portal.example/pay/<id>), whose "Pay" marks it paid
 * and credits the retailer's wallet. Status checks, refunds and the collections list read the same records.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class PaymentAcceptanceRoutes {

    private PaymentAcceptanceRoutes() {
    }

    static final int PA_SERVICE = 23;
    private static final String BASE = "merchant-portal.example/api/";

    static JsonObject collection(Store store, JsonObject user, double amount, int paymodeId, String paymode, String name, String mobile,
                                 String email, String remark) {
        long n = store.newId();
        String id = "PA" + n;
        JsonObject t = Json.obj("transaction_id", id, "service_id", PA_SERVICE, "user_mobile", user.get("mobile").getAsString(), "amount", amount,
                "inserted_on", Bodies.now("dd/MM/yyyy HH:mm:ss"), "created_on", Bodies.now("yyyy-MM-dd HH:mm:ss"),
                "api_provider_transaction_id", "", "service_charge", "0", "customer_email", email == null ? "" : email,
                "customer_mobile", mobile == null ? "" : mobile, "customer_name", name == null ? "" : name, "parent_id", 0,
                "paymode", paymode, "paymode_id", paymodeId, "rrn", "", "url", "https://merchant-portal.example/pay/" + id, "payment_ref", remark == null ? "" : remark,
                "super_distributor_id", "0", "master_distributor_id", "0", "distributor_id", "0", "agent_id", user.get("user_id").getAsString(),
                "status_name", "Pending", "status", "Pending", "service", "Payment Acceptance", "balance_after", user.get("balance").getAsDouble());
        store.add("pa_transactions", t);
        return t;
    }

    static JsonObject find(Store store, JsonObject user, String id) {
        JsonObject t = store.find("pa_transactions", "transaction_id", id);
        return t != null && t.get("user_mobile").getAsString().equals(user.get("mobile").getAsString()) ? t : null;
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on(BASE + "payment/link-create", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            double amount = Bodies.num(req.param("amount"), 0);
            String mobile = Bodies.first(req, "mobile", "customer_mobile");
            if (amount <= 0) return Json.failReply(400, "Enter the amount");
            if (mobile == null || !mobile.matches("[6-9]\\d{9}")) return Json.failReply(400, "Enter the customer's mobile number");
            JsonObject t = collection(store, user, amount, 1, "Link", Bodies.first(req, "name", "customer_name"), mobile,
                    Bodies.first(req, "email", "customer_email"), Bodies.first(req, "remark", "for", "purpose"));
            return Json.okReply(Json.obj("url", t.get("url"), "transaction_id", t.get("transaction_id"), "amount", amount));
        });
        s.on(BASE + "qr/upi-qr-accept", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            double amount = Bodies.num(req.param("amount"), 0);
            String vpa = req.param("vpa_id");
            if (amount <= 0) return Json.failReply(400, "Enter the amount");
            if (vpa == null || !vpa.matches("[A-Za-z0-9.\\-_]+@[A-Za-z]+")) return Json.failReply(400, "Enter a valid UPI id");
            // Nothing is sent to the UPI id here. The row only stays Pending until someone posts
            // the pay page at its url. A real UPI collect request goes to the payer's UPI app,
            // where the payer approves it.
            JsonObject t = collection(store, user, amount, Bodies.integer(req.param("paymode"), 21), "UPI", vpa, req.param("mobile"), "", vpa);
            return Json.okReply(Json.obj("transaction_id", t.get("transaction_id"), "amount", amount, "status_name", "Pending",
                    "message", "Collect request sent to " + vpa, "inserted_on", t.get("inserted_on")));
        });
        // GET ?amount=N (or none: the shop's static QR), POST {amount, name, email, for, is_new, expiry_date}: the QR image address,
        // on this server (PageRoutes serves the picture), since the app hands it to the image loader as it comes. The Dynamic QR
        // form posts on every key typed, with no id and is_new false: that updates in place the pending QR collection it is
        // making (the latest this user made here for that customer's email); is_new true, or none yet, makes a new one.
        s.on(BASE + "qr/generate-static-qr", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            double amount = Bodies.num(req.param("amount"), 0);
            if (amount <= 0 && "POST".equals(req.method)) return Json.failReply(400, "Enter the amount");
            if (amount <= 0) return Json.okReply(new JsonPrimitive(s.baseUrl() + "/merchant-portal.example/qr/static-" + user.get("user_id").getAsString() + ".png"));
            JsonObject t = null;
            if ("POST".equals(req.method) && !"true".equals(req.param("is_new"))) {
                JsonArray mine = Bodies.where(Bodies.where(Bodies.where(store.list("pa_transactions"), "user_mobile", user.get("mobile").getAsString()),
                        "paymode_id", "22"), "customer_email", req.param("email"));
                for (int i = mine.size() - 1; i >= 0 && t == null; i--) {
                    if ("Pending".equals(mine.get(i).getAsJsonObject().get("status_name").getAsString())) t = mine.get(i).getAsJsonObject();
                }
            }
            if (t == null) {
                t = collection(store, user, amount, 22, "QR", req.param("name"), "", req.param("email"), req.param("for"));
            } else {
                t.addProperty("amount", amount);
                t.addProperty("customer_name", req.param("name") == null ? "" : req.param("name"));
                t.addProperty("payment_ref", req.param("for") == null ? "" : req.param("for"));
            }
            return Json.okReply(new JsonPrimitive(s.baseUrl() + "/merchant-portal.example/qr/" + t.get("transaction_id").getAsString() + ".png"));
        });
        // Collections list: top10, or between {from_date, to_date}.
        s.onPrefix(BASE + "payment/link-search/", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            boolean top = req.path.contains("/top10/");
            java.time.LocalDate from = ReportRoutes.date(req.param("from_date"));
            java.time.LocalDate to = ReportRoutes.date(req.param("to_date"));
            JsonArray all = Bodies.where(store.list("pa_transactions"), "user_mobile", user.get("mobile").getAsString());
            JsonArray out = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject t = all.get(i).getAsJsonObject();
                java.time.LocalDate d = ReportRoutes.day(t);
                if (from != null && d.isBefore(from) || to != null && d.isAfter(to)) continue;
                out.add(t.deepCopy());
                if (top && out.size() == 10) break;
            }
            return Json.okReply(out);
        });
        s.on(BASE + "qr/callback-status-check", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonObject t = find(store, user, req.param("TransactionId"));
            return t == null ? Json.failReply(404, "No such transaction") : Json.okReply(new JsonPrimitive(t.get("status_name").getAsString()));
        });
        // Refund of a paid collection: the amount goes back out of the wallet.
        s.on(BASE + "qr/refund", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonObject t = find(store, user, req.param("TransactionId"));
            if (t == null) return Json.failReply(404, "No such transaction");
            if (!"Success".equals(t.get("status_name").getAsString())) return Json.failReply(400, "Only a successful payment can be refunded");
            double amount = t.get("amount").getAsDouble();
            if (!store.debit(user, amount)) return Json.failReply(402, "Insufficient wallet balance for the refund");
            t.addProperty("status_name", "Refunded");
            t.addProperty("status", "Refunded");
            store.record(user, "Payment Acceptance Refund", amount, "Success", Json.obj("service_id", PA_SERVICE, "refund_of", t.get("transaction_id")));
            return Json.okReply(new JsonPrimitive("Refunded"));
        });
        // The customer's payment page of a link / collect request.
        s.onPrefix("merchant-portal.example/pay/", req -> {
            JsonObject t = store.find("pa_transactions", "transaction_id", req.tail());
            if (t == null) return StubServer.Reply.html("<html><body><h3>Unknown payment link</h3></body></html>");
            if ("POST".equals(req.method) && "Pending".equals(t.get("status_name").getAsString())) {
                JsonObject user = store.user(t.get("user_mobile").getAsString());
                double amount = t.get("amount").getAsDouble();
                store.debit(user, -amount);
                t.addProperty("status_name", "Success");
                t.addProperty("status", "Success");
                // The RRN is 500000000000 plus the value that store.newId() returns. In a real UPI
                // payment, the bank network assigns this reference.
                t.addProperty("rrn", String.valueOf(500000000000L + store.newId()));
                store.record(user, "Payment Acceptance", amount, "Success", Json.obj("service_id", PA_SERVICE, "collection_id", t.get("transaction_id"),
                        "bank_rrn", t.get("rrn"), "mobile", t.get("customer_mobile")));
            }
            return StubServer.Reply.html("<html><body><h3>Pay Rs " + t.get("amount").getAsDouble() + "</h3><p>Status: " + t.get("status_name").getAsString()
                    + "</p><form method=\"post\"><button type=\"submit\">Pay</button></form></body></html>");
        });
    }
}
