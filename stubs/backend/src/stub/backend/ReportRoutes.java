/*
 * Part of the stand-in server (see StubServer): reports over the retailer's recorded transactions — the B2B report
 * (per service, status, dates, search, pages) and the wallet ledger.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

final class ReportRoutes {

    private ReportRoutes() {
    }

    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd", "MM-dd-yyyy", "dd-MM-yyyy", "yyyy/MM/dd", "dd/MM/yyyy", "MM/dd/yyyy", "dd-MMM-yyyy", "dd MMM yyyy"};

    /** A date the app sends in any of its formats, or null (no bound). */
    static LocalDate date(String s) {
        if (s == null || s.isEmpty() || "null".equals(s)) return null;
        String d = s.trim();
        if (d.length() > 11 && d.charAt(10) == 'T' || d.length() > 11 && d.charAt(10) == ' ') d = d.substring(0, 10);
        for (String p : DATE_PATTERNS) {
            try {
                return LocalDate.parse(d, DateTimeFormatter.ofPattern(p, java.util.Locale.ENGLISH));
            } catch (RuntimeException ignored) {
                // next pattern
            }
        }
        return null;
    }

    /** The day a recorded transaction was made (its created_on). */
    static LocalDate day(JsonObject t) {
        return LocalDate.parse(t.get("created_on").getAsString().substring(0, 10));
    }

    /** The user's recorded transactions of a service (all services for 0), oldest first. */
    static JsonArray of(Store store, JsonObject user, int serviceId) {
        JsonArray out = new JsonArray();
        String mobile = user.get("mobile").getAsString();
        for (JsonElement e : store.list("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (!mobile.equals(t.get("user_mobile").getAsString())) continue;
            if (serviceId != 0 && !(t.has("service_id") && t.get("service_id").getAsInt() == serviceId)) continue;
            out.add(t);
        }
        return out;
    }

    /** The user's transactions of a service between two dates (either may be absent), with a status id and a search text. */
    static JsonArray filter(Store store, JsonObject user, int serviceId, String from, String to, String statusId, String search) {
        LocalDate f = date(from);
        LocalDate t = date(to);
        JsonArray out = new JsonArray();
        for (JsonElement e : of(store, user, serviceId)) {
            JsonObject o = e.getAsJsonObject();
            LocalDate d = day(o);
            if (f != null && d.isBefore(f)) continue;
            if (t != null && d.isAfter(t)) continue;
            if (statusId != null && !statusId.isEmpty() && !"0".equals(statusId) && !"null".equals(statusId)
                    && !(o.has("status_id") && o.get("status_id").getAsString().equals(statusId))) continue;
            if (search != null && !search.isEmpty() && !"null".equals(search) && !o.toString().toLowerCase().contains(search.toLowerCase())) continue;
            out.add(o);
        }
        return out;
    }

    /** A report row as the app's report screens read it. */
    static JsonObject row(JsonObject t, JsonObject user) {
        String status = t.get("status").getAsString();
        return Json.obj("transaction_id", t.get("transaction_id").getAsString(),
                "rrn_number", t.has("bank_rrn") ? t.get("bank_rrn").getAsString() : "",
                "transaction_type", t.has("transaction_type") ? t.get("transaction_type").getAsString() : t.get("service").getAsString(),
                "service_name", t.get("service").getAsString(), "status", status, "source", "app",
                "aadhar_number", t.has("aadhar_number") ? t.get("aadhar_number").getAsString() : "",
                "account_number", t.has("account_number") ? t.get("account_number").getAsString() : "",
                "date", t.get("created_on").getAsString(), "amount", String.valueOf(t.get("amount").getAsDouble()),
                "tds", "0", "user_name", user.get("first_name").getAsString() + " " + user.get("last_name").getAsString(),
                "commission", t.has("agent_commission") ? t.get("agent_commission").getAsString() : "0",
                "remark", t.has("remark") && !t.get("remark").isJsonNull() ? t.get("remark").getAsString() : "",
                "vendor_message", t.has("message") ? t.get("message").getAsString() : status,
                "service_charge", t.has("service_charge") ? t.get("service_charge").getAsString() : "0", "gst", "0",
                "reference_id", t.get("transaction_id").getAsString(), "mobile", t.has("mobile") && !t.get("mobile").isJsonNull() ? t.get("mobile").getAsString() : "",
                "email", "", "updated_on_wallet", t.get("created_on").getAsString(), "balance", String.valueOf(t.get("balance_after").getAsDouble()));
    }

    static void register(StubServer s) {
        Store store = s.store;
        for (String host : new String[] {"api.example", "service.example", "merchant-portal.example", "payments.example"}) s.on(host + "/api/b2b-reports/get-b2b-reports", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonArray found = filter(store, user, Bodies.integer(req.param("service_id"), 0), req.param("from_date"), req.param("to_date"),
                    req.param("status_id"), req.param("search"));
            int page = Bodies.integer(req.param("page"), 0);
            int size = Bodies.integer(req.param("page_size"), 0);
            JsonArray out = new JsonArray();
            // Newest first; page numbers start at 1 (0 or absent: everything).
            for (int i = found.size() - 1, n = 0; i >= 0; i--, n++) {
                if (size > 0 && page > 0 && (n < (page - 1) * size || n >= page * size)) continue;
                out.add(row(found.get(i).getAsJsonObject(), user));
            }
            return Json.okReply(out);
        });
        // The wallet ledger: every movement of the wallet with the balance after it.
        s.on("api.example/api/b2b-reports/get-ledger-report", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonArray out = new JsonArray();
            JsonArray found = filter(store, user, 0, req.param("from_date"), req.param("to_date"), null, req.param("search"));
            for (int i = found.size() - 1; i >= 0; i--) {
                JsonObject t = found.get(i).getAsJsonObject();
                JsonObject r = row(t, user);
                double change = t.has("wallet_change") ? t.get("wallet_change").getAsDouble() : 0;
                r.addProperty("dr", change < 0 ? String.valueOf(-change) : "0");
                r.addProperty("cr", change > 0 ? String.valueOf(change) : "0");
                out.add(r);
            }
            return Json.okReply(out);
        });
    }
}
