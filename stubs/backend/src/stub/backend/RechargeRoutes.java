/*
 * Part of the stand-in server (see StubServer): mobile and DTH recharge — operators per service, the operator and
 * circle of a mobile number (by its seeded number series), plans, the recharge itself (amount less the operator's
 * commission out of the wallet) and the recharge history and report.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RechargeRoutes {

    private RechargeRoutes() {
    }

    static final int MOBILE_SERVICE = 9;
    static final int DTH_SERVICE = 11;
    private static final String BASE = "service.example/api/recharge/";

    static JsonObject historyRow(JsonObject t) {
        return Json.obj("recharge_id", t.get("recharge_id"), "mobile_number", t.get("mobile_number"), "amount", t.get("amount"),
                "transaction_id", t.get("transaction_id"), "txn_id", t.get("transaction_id"), "recharge_on", t.get("created_on"),
                "status_id", t.get("status_id"), "status_name", t.get("status"), "operator_id", t.get("operator_id"),
                "operator_name", t.get("operator_name"), "circle_id", t.get("circle_id"), "circle_name", t.get("circle_name"),
                "discount", t.get("discount"));
    }

    /** A recharge from the body RequestPayloads.rechargePayload builds. */
    static StubServer.Reply recharge(Store store, StubServer.Req req) {
        JsonObject user = AccountRoutes.authed(store, req);
        if (user == null) return AccountRoutes.unauthorized();
        JsonObject op = store.find("operators", "operator_id", req.param("operator_id"));
        if (op == null) return Json.failReply(400, "Select the operator");
        String number = req.param("mobile_number");
        boolean dth = "dth".equalsIgnoreCase(op.get("service").getAsString());
        if (number == null || (dth ? !number.matches("\\d{6,12}") : !number.matches("[6-9]\\d{9}"))) {
            return Json.failReply(400, dth ? "Enter a valid subscriber id" : "Enter a valid 10-digit mobile number");
        }
        double amount = Bodies.num(req.param("amount"), 0);
        if (amount < 10 || amount > 10000) return Json.failReply(400, "Amount must be between 10 and 10000");
        double discount = Math.round(amount * op.get("commission_percent").getAsDouble()) / 100.0;
        if (!store.debit(user, amount - discount)) return Json.failReply(402, "Insufficient wallet balance");
        JsonObject circle = store.find("circles", "circle_id", req.param("circle_id"));
        JsonObject t = store.record(user, dth ? "DTH Recharge" : "Mobile Recharge", amount, "Success", Json.obj(
                "service_id", dth ? DTH_SERVICE : MOBILE_SERVICE, "status_id", 1, "recharge_id", store.newId(), "mobile_number", number,
                "mobile", number, "operator_id", op.get("operator_id"), "operator_name", op.get("operator_name"),
                "circle_id", circle == null ? 0 : circle.get("circle_id").getAsInt(), "circle_name", circle == null ? "" : circle.get("circle_name").getAsString(),
                "discount", discount, "agent_commission", String.valueOf(discount), "bank_rrn", "OP" + store.newId(),
                "remark", req.param("recharge_for")));
        return Json.okReply(new com.google.gson.JsonPrimitive("Recharge of Rs " + amount + " to " + number + " successful. Transaction id "
                + t.get("transaction_id").getAsString()));
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on(BASE + "get-operators", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            String service = req.param("service");
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("operators")) {
                JsonObject o = e.getAsJsonObject();
                if (service != null && !service.isEmpty() && !service.equalsIgnoreCase(o.get("service").getAsString())
                        && !service.equals(o.get("service_id").getAsString())) continue;
                JsonObject v = o.deepCopy();
                v.addProperty("service_name", o.get("service").getAsString());
                v.addProperty("agent_commission", o.get("commission_percent").getAsString());
                out.add(v);
            }
            return Json.okReply(out);
        });
        // The operator and circle of a mobile number, from the seeded number series (first four digits).
        s.onPrefix(BASE + "get-operator-circle/", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            String mobile = req.tail();
            if (!mobile.matches("[6-9]\\d{9}")) return Json.failReply(400, "Enter a valid 10-digit mobile number");
            JsonObject series = store.find("number_series", "series", mobile.substring(0, 4));
            if (series == null) return Json.failReply(404, "Operator not found, please select it");
            JsonObject op = store.find("operators", "operator_id", series.get("operator_id").getAsString());
            JsonObject circle = store.find("circles", "circle_id", series.get("circle_id").getAsString());
            JsonArray out = new JsonArray();
            out.add(Json.obj("operator_id", op.get("operator_id"), "operator_name", op.get("operator_name"),
                    "operator_short_code", op.get("operator_short_code"), "circle_id", circle.get("circle_id"), "circle_name", circle.get("circle_name"),
                    "service_id", op.get("service_id"), "service_name", op.get("service")));
            return Json.okReply(out);
        });
        s.on(BASE + "get-circles", req -> AccountRoutes.authed(store, req) == null ? AccountRoutes.unauthorized()
                : Json.okReply(Bodies.copy(store.list("circles"))));
        s.onPrefix(BASE + "get-plans", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            String op = req.param("operator_id");
            String circle = req.param("circle_id");
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("plans")) {
                JsonObject p = e.getAsJsonObject();
                if (op != null && !op.equals(p.get("operator_id").getAsString())) continue;
                if (circle != null && p.has("circle_id") && !circle.equals(p.get("circle_id").getAsString())) continue;
                out.add(p.deepCopy());
            }
            return Json.okReply(out);
        });
        s.on(BASE + "make-recharge", req -> recharge(store, req));
        s.on(BASE + "recharge", req -> recharge(store, req));
        // service_id (mobile or DTH) in the query, all recharges without it.
        s.onPrefix(BASE + "get-recharge-history", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonArray out = new JsonArray();
            JsonArray mine = ReportRoutes.of(store, user, Bodies.integer(req.param("service_id"), 0));
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject t = mine.get(i).getAsJsonObject();
                if (t.has("recharge_id")) out.add(historyRow(t));
            }
            return Json.okReply(out);
        });
        // /<from>/<to> appended (MM-dd-yyyy); service_id (mobile or DTH) in the query, all recharges without it.
        s.onPrefix(BASE + "get-recharge-report", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String[] seg = req.path.split("/");
            String from = seg.length >= 2 ? seg[seg.length - 2] : null;
            String to = seg.length >= 1 ? seg[seg.length - 1] : null;
            JsonArray found = ReportRoutes.filter(store, user, Bodies.integer(req.param("service_id"), 0), from, to, null, null);
            JsonArray out = new JsonArray();
            for (int i = found.size() - 1; i >= 0; i--) {
                JsonObject t = found.get(i).getAsJsonObject();
                if (t.has("recharge_id")) out.add(historyRow(t));
            }
            return Json.okReply(out);
        });
    }
}
