/*
 * Part of the stand-in server (see StubServer): bill payments (BBPS) — biller categories, billers with their input
 * fields, bill fetch (from the seeded bills, by the biller and the customer's inputs), bill payment (amount and
 * charge out of the wallet, the bill marked paid), the BBPS transaction list and status.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class BbpsRoutes {

    private BbpsRoutes() {
    }

    static final int BBPS_SERVICE = 6;
    private static final String BASE = "service.example/api/bbps/";

    /** The customer's first input value (consumer number and the like) of a fetch/payment body. */
    static String consumer(StubServer.Req req) {
        JsonElement in = req.json.get("input");
        if (in != null && in.isJsonArray() && in.getAsJsonArray().size() > 0) {
            return Bodies.at(in.getAsJsonArray().get(0).getAsJsonObject(), "biller_input_value");
        }
        return Bodies.first(req, "consumer_number", "biller_input_value");
    }

    static JsonObject bill(Store store, String billerId, String consumer) {
        for (JsonElement e : store.list("bills")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("bbps_biller_id").getAsString().equals(billerId) && b.get("consumer_number").getAsString().equalsIgnoreCase(consumer)) return b;
        }
        return null;
    }

    static JsonObject row(JsonObject t, JsonObject user) {
        return Json.obj("biller_name", t.get("biller_name"), "biller_type", t.get("biller_type"), "mobile", t.get("mobile"),
                "mobile_number", t.get("mobile"), "tds", "0", "transaction_id", t.get("transaction_id"), "date", t.get("created_on"),
                "txn_date", t.get("created_on"), "transaction_date", t.get("created_on"), "bill_date", t.get("bill_date"),
                "user_name", user.get("first_name").getAsString() + " " + user.get("last_name").getAsString(),
                "status", t.get("status"), "status_id", t.get("status_id"), "status_name", t.get("status"), "remark", t.get("consumer_number"),
                "amount", String.valueOf(t.get("amount").getAsDouble()), "source", "app", "commission", "0", "rrn_number", t.get("bank_rrn"),
                "agency_name", t.get("biller_name"), "receipt_data", "", "param_data", new JsonArray());
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on(BASE + "get-biller-category-list", req -> AccountRoutes.authed(store, req) == null ? AccountRoutes.unauthorized()
                : Json.okReply(Bodies.copy(store.list("biller_categories"))));
        s.onPrefix(BASE + "get-biller-list", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            String category = req.tail().equals("get-biller-list") ? req.param("biller_category_id") : req.tail();
            JsonArray out = new JsonArray();
            for (JsonElement e : Bodies.where(store.list("billers"), "biller_category_id", category)) out.add(e.deepCopy());
            return Json.okReply(out);
        });
        s.on(BASE + "bill-fetch-request", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            JsonObject biller = store.find("billers", "bbps_biller_id", req.param("bbps_biller_id"));
            if (biller == null) return Json.failReply(404, "Select a biller");
            String consumer = consumer(req);
            if (consumer == null) return Json.failReply(400, "Enter " + biller.getAsJsonArray("inputs").get(0).getAsJsonObject().get("biller_input_name").getAsString());
            JsonObject b = bill(store, biller.get("bbps_biller_id").getAsString(), consumer);
            if (b == null) return Json.failReply(404, "No bill found for " + consumer);
            if (b.get("paid").getAsBoolean()) return Json.failReply(404, "No pending bill for " + consumer);
            return Json.okReply(Json.obj("consumer_name", b.get("consumer_name"), "amount", b.get("amount"), "due_date", b.get("due_date"),
                    "bill_date", b.get("bill_date"), "bill_number", b.get("bill_number")));
        });
        s.on(BASE + "bill-payment-request", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonObject biller = store.find("billers", "bbps_biller_id", req.param("bbps_biller_id"));
            if (biller == null) return Json.failReply(404, "Select a biller");
            String consumer = consumer(req);
            double amount = Bodies.num(req.param("amount"), 0);
            if (consumer == null || amount <= 0) return Json.failReply(400, "Enter the consumer number and amount");
            JsonObject b = bill(store, biller.get("bbps_biller_id").getAsString(), consumer);
            if (b != null && b.get("paid").getAsBoolean()) return Json.failReply(409, "This bill is already paid");
            if (b == null && biller.get("fetch_required").getAsBoolean()) return Json.failReply(404, "No bill found for " + consumer);
            double fee = biller.get("service_charge").getAsDouble();
            if (!store.debit(user, amount + fee)) return Json.failReply(402, "Insufficient wallet balance");
            if (b != null) b.addProperty("paid", true);
            JsonObject t = store.record(user, "BBPS", amount, "Success", Json.obj("service_id", BBPS_SERVICE, "status_id", 1,
                    "biller_name", biller.get("biller_name"), "biller_type", biller.get("biller_category_name"),
                    "mobile", req.param("customer_mobile"), "consumer_number", consumer, "bill_date", b == null ? "" : b.get("bill_date").getAsString(),
                    "bank_rrn", "BB" + store.newId(), "service_charge", fee, "inserted_on", Bodies.now("dd/MM/yyyy HH:mm:ss")));
            return Json.okReply(Json.obj("transaction_id", t.get("transaction_id"), "inserted_on", t.get("inserted_on"),
                    "amount", String.valueOf(amount), "service_charge", fee, "current_balance", user.get("balance").getAsDouble(),
                    "consumer_name", b == null ? "" : b.get("consumer_name").getAsString(), "bbps_reference_number", t.get("bank_rrn")));
        });
        s.onPrefix(BASE + "get-transaction-list/", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            boolean top = req.path.contains("/top10/");
            JsonArray found = ReportRoutes.filter(store, user, BBPS_SERVICE, req.param("from_date"), req.param("to_date"), req.param("status_id"),
                    top ? null : (req.param("search") != null ? req.param("search") : null));
            JsonArray out = new JsonArray();
            for (int i = found.size() - 1; i >= 0; i--) {
                out.add(row(found.get(i).getAsJsonObject(), user));
                if (top && out.size() == 10) break;
            }
            return Json.okReply(out);
        });
        s.onPrefix(BASE + "transaction-status", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String id = Bodies.first(req, "transaction_id");
            if (id == null) id = req.tail();
            JsonObject t = store.find("transactions", "transaction_id", id);
            if (t == null || !t.get("user_mobile").getAsString().equals(user.get("mobile").getAsString())) return Json.failReply(404, "No such transaction");
            return Json.okReply(row(t, user));
        });
    }
}
