/*
 * Part of the stand-in server (see StubServer): the khata (credit book) — the retailer's customer and supplier
 * accounts with their outstanding totals, receivable and payable entries, and an account's ledger.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class KhataRoutes {

    private KhataRoutes() {
    }

    private static final String BASE = "payments.example/api/khata/";

    /** What the account owes the retailer (receivable entries less payments) or the retailer owes it (payable). */
    static double total(Store store, JsonObject account) {
        double sum = 0;
        for (JsonElement e : Bodies.where(store.list("khata_entries"), "khata_account_id", account.get("khata_account_id").getAsString())) {
            JsonObject t = e.getAsJsonObject();
            double amount = t.get("amount").getAsDouble();
            String type = t.get("transaction_type").getAsString();
            // A sale on credit (customer) or a purchase on credit (supplier) raises the balance; a payment lowers it.
            sum += "Payment".equalsIgnoreCase(type) || "Received".equalsIgnoreCase(type) || "Receipt".equalsIgnoreCase(type) ? -amount : amount;
        }
        return Math.round(sum * 100) / 100.0;
    }

    static JsonObject view(Store store, JsonObject a) {
        JsonObject v = a.deepCopy();
        v.remove("user_mobile");
        v.addProperty("total_amount", total(store, a));
        return v;
    }

    static JsonObject own(Store store, JsonObject user, String id) {
        JsonObject a = store.find("khata_accounts", "khata_account_id", id);
        return a != null && a.get("user_mobile").getAsString().equals(user.get("mobile").getAsString()) ? a : null;
    }

    /** An entry on one of the user's accounts from khataTransactionPayload's body. */
    static StubServer.Reply entry(Store store, StubServer.Req req) {
        JsonObject user = AccountRoutes.authed(store, req);
        if (user == null) return AccountRoutes.unauthorized();
        JsonObject a = own(store, user, req.param("khata_account_id"));
        if (a == null) return Json.failReply(404, "Select the account");
        double amount = Bodies.num(req.param("amount"), 0);
        if (amount <= 0) return Json.failReply(400, "Enter the amount");
        String type = req.param("transaction_type");
        if (type == null || type.isEmpty()) return Json.failReply(400, "Select the entry type");
        store.add("khata_entries", Json.obj("khata_account_id", a.get("khata_account_id").getAsString(), "transaction_type", type,
                "amount", String.valueOf(amount), "service", req.param("service"), "mode", req.param("mode"),
                "txn_id", req.param("txn_id") == null || req.param("txn_id").isEmpty() ? "KH" + store.newId() : req.param("txn_id"),
                "txn_date", req.param("txn_date") == null ? Bodies.today("yyyy-MM-dd") : req.param("txn_date"),
                "due_date", req.param("due_date"), "remarks", req.param("remarks"), "name", a.get("name"), "mobile", a.get("mobile"), "mail", a.get("mail")));
        return Json.okReply(new com.google.gson.JsonPrimitive("Entry saved. Balance now Rs " + total(store, a)));
    }

    static void register(StubServer s) {
        Store store = s.store;
        // ?category=top10|<search>&source=app
        s.on(BASE + "get-accounts", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String category = req.param("category");
            JsonArray out = new JsonArray();
            JsonArray mine = Bodies.where(store.list("khata_accounts"), "user_mobile", user.get("mobile").getAsString());
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject a = mine.get(i).getAsJsonObject();
                if (category != null && !category.isEmpty() && !"top10".equalsIgnoreCase(category)
                        && !a.toString().toLowerCase().contains(category.toLowerCase())) continue;
                out.add(view(store, a));
                if ("top10".equalsIgnoreCase(category) && out.size() == 10) break;
            }
            return Json.okReply(out);
        });
        s.on(BASE + "add-account", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String name = Bodies.first(req, "name");
            String mobile = Bodies.first(req, "mobile");
            if (name == null) return Json.failReply(400, "Enter the name");
            if (mobile == null || !mobile.matches("\\d{10}")) return Json.failReply(400, "Enter a valid mobile number");
            for (JsonElement e : Bodies.where(store.list("khata_accounts"), "user_mobile", user.get("mobile").getAsString())) {
                if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) return Json.failReply(409, "An account with this mobile exists");
            }
            JsonObject a = store.add("khata_accounts", Json.obj("khata_account_id", String.valueOf(store.newId()), "user_mobile", user.get("mobile").getAsString(),
                    "account_type", req.param("account_type") == null ? "" : req.param("account_type"), "name", name, "mobile", mobile,
                    "mail", req.param("mail") == null ? "" : req.param("mail"), "shop_name", req.param("shop_name") == null ? "" : req.param("shop_name"),
                    "address", req.param("address") == null ? "" : req.param("address")));
            return Json.okReply(view(store, a));
        });
        // Every entry on the user's accounts, newest first (with the account's name, mobile and mail).
        s.on(BASE + "get-transactions", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonArray out = new JsonArray();
            JsonArray all = store.list("khata_entries");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject t = all.get(i).getAsJsonObject();
                if (own(store, user, t.get("khata_account_id").getAsString()) != null) out.add(t.deepCopy());
            }
            return Json.okReply(out);
        });
        s.on(BASE + "add-receivable", req -> entry(store, req));
        s.on(BASE + "add-payable", req -> entry(store, req));
        // ?khataAccountId=&fromDate=&toDate=
        s.on(BASE + "get-ledger", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonObject a = own(store, user, req.param("khataAccountId"));
            if (a == null) return Json.failReply(404, "No such account");
            LocalDate from = ReportRoutes.date(req.param("fromDate"));
            LocalDate to = ReportRoutes.date(req.param("toDate"));
            JsonArray out = new JsonArray();
            for (JsonElement e : Bodies.where(store.list("khata_entries"), "khata_account_id", a.get("khata_account_id").getAsString())) {
                JsonObject t = e.getAsJsonObject();
                LocalDate d = ReportRoutes.date(t.get("txn_date").getAsString());
                if (d != null && (from != null && d.isBefore(from) || to != null && d.isAfter(to))) continue;
                out.add(t.deepCopy());
            }
            return Json.okReply(out);
        });
    }
}
