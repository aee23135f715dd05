/* Part of the stand-in server (see StubServer): reading the values the app's request bodies carry. */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class Bodies {

    private Bodies() {
    }

    /** The text at a path of keys in o (e.g. "mobile", "mobile_number"), or null when absent or JSON null. */
    static String at(JsonObject o, String... path) {
        JsonElement e = o;
        for (String k : path) {
            if (e == null || !e.isJsonObject() || !e.getAsJsonObject().has(k)) return null;
            e = e.getAsJsonObject().get(k);
        }
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The first value found among the request's params named names. */
    static String first(StubServer.Req req, String... names) {
        for (String n : names) {
            String v = req.param(n);
            if (v != null && !v.isEmpty() && !"null".equals(v)) return v;
        }
        return null;
    }

    /** The mobile the OTP payloads carry: {"mobile":{"mobile_number":..}} or a plain field. */
    static String mobile(StubServer.Req req) {
        String m = at(req.json, "mobile", "mobile_number");
        if (m != null) return m;
        JsonElement e = req.json.get("mobile");
        if (e != null && e.isJsonPrimitive()) return e.getAsString();
        return first(req, "mobile_number", "mobile_no", "sender_mobile_number", "sender_mobile", "customer_mobile");
    }

    /** The e-mail the OTP payloads carry: {"email":{"email_id":..}} or a plain field. */
    static String email(StubServer.Req req) {
        String m = at(req.json, "email", "email_id");
        if (m != null) return m;
        JsonElement e = req.json.get("email");
        if (e != null && e.isJsonPrimitive()) return e.getAsString();
        return first(req, "email_id");
    }

    static double num(String s, double fallback) {
        if (s == null) return fallback;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static int integer(String s, int fallback) {
        return (int) num(s, fallback);
    }

    static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    static String today(String pattern) {
        return LocalDate.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    /** The objects of list whose field equals value (all of them when value is null). */
    static JsonArray where(JsonArray list, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (value == null || (o.has(field) && !o.get(field).isJsonNull() && value.equalsIgnoreCase(o.get(field).getAsString()))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Copies of the objects of list. */
    static JsonArray copy(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) out.add(e.deepCopy());
        return out;
    }

    /** The last path segment before the tail, e.g. "get-biller-list" of ".../get-biller-list/7". */
    static String segment(StubServer.Req req, int fromEnd) {
        String[] parts = req.path.split("/");
        int i = parts.length - 1 - fromEnd;
        return i >= 0 ? parts[i] : "";
    }
}
