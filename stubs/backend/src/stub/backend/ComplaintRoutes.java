/*
 * Part of the stand-in server (see StubServer): complaints — types and issues, raising one (on a transaction or
 * a general one, with an optional attachment), the complaint lists and searches, department contacts. A raised
 * complaint is kept with status "Open" and appears in every list of its retailer.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;

final class ComplaintRoutes {

    private ComplaintRoutes() {
    }

    static final String[] HOSTS = {"payments.example", "merchant-portal.example", "service.example"};

    /** The complaint types, each with whether it is about a service transaction, then the services. */
    static JsonArray types(Store store) {
        JsonArray out = Bodies.copy(store.list("complaint_types"));
        // Each service stands as a type of its own (id = service id, is_service true): the complaint screens opened
        // from a service's transaction find their type by the service id they are given.
        for (JsonElement e : store.list("services")) {
            JsonObject sv = e.getAsJsonObject();
            out.add(Json.obj("complain_type_id", sv.get("service_id").getAsString(), "complain_type_name", sv.get("service_name").getAsString(), "is_service", true));
        }
        return out;
    }

    /** Issues with their complaint type and service names. */
    static JsonArray issues(Store store) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("complaint_issues")) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            JsonObject type = store.find("complaint_types", "complain_type_id", i.get("complain_type_id").getAsString());
            JsonObject service = store.find("services", "service_id", i.get("service_id").getAsString());
            i.addProperty("complain_type_name", type == null ? "" : type.get("complain_type_name").getAsString());
            i.addProperty("service_name", service == null ? "" : service.get("service_name").getAsString());
            out.add(i);
        }
        return out;
    }

    /** Records a complaint of the user from the body the app sends; null with the reason in why[0] when refused. */
    static JsonObject raise(Store store, StubServer.Req req, JsonObject user, String[] why) {
        String typeId = Bodies.at(req.json, "complain_type", "complain_type_id");
        if (typeId == null) typeId = Bodies.first(req, "complain_type_id");
        String issueId = Bodies.at(req.json, "issue_type", "issue_id");
        if (issueId == null) issueId = Bodies.first(req, "issue_id");
        JsonObject type = store.find("complaint_types", "complain_type_id", typeId);
        // A complaint about a service comes as the service's own type (is_service true, its id the service's), or with
        // complain_type_id 0 and the service in service_id: it is stored under that service's type, as types() lists it.
        boolean serviceFlag = "true".equals(Bodies.at(req.json, "complain_type", "is_service"));
        JsonObject service = type != null ? null : store.find("services", "service_id", "0".equals(typeId) ? req.param("service_id") : serviceFlag ? typeId : null);
        if (service != null) type = Json.obj("complain_type_id", service.get("service_id").getAsString(), "complain_type_name", service.get("service_name").getAsString(), "is_service", true);
        if (type == null && (serviceFlag
                || "0".equals(typeId) && Bodies.integer(req.param("service_id"), 0) > 0)) type = store.find("complaint_types", "is_service", "true");
        if (type == null) {
            why[0] = "Select the complaint type";
            return null;
        }
        JsonObject issue = store.find("complaint_issues", "issue_id", issueId);
        String txn = Bodies.first(req, "transaction_id");
        if (type.get("is_service").getAsBoolean()) {
            if (txn == null) {
                why[0] = "Enter the transaction id";
                return null;
            }
            JsonObject t = store.find("transactions", "transaction_id", txn);
            if (t == null) t = store.find("pa_transactions", "transaction_id", txn);
            // A Micro FD enrolment goes by the id its list shows: INS and its insurance id.
            if (t == null && txn.toUpperCase().startsWith("INS")) t = store.find("insurances", "insurance_id", txn.substring(3));
            if (t == null || !t.get("user_mobile").getAsString().equals(user.get("mobile").getAsString())) {
                why[0] = "No transaction " + txn + " found";
                return null;
            }
        }
        String comments = Bodies.first(req, "comments");
        if (comments == null) {
            why[0] = "Describe the problem";
            return null;
        }
        JsonObject c = Json.obj("complain_id", "CMP" + store.newId(), "user_mobile", user.get("mobile").getAsString(),
                "inserted_on", Bodies.now("yyyy-MM-dd HH:mm:ss"), "complain_type_id", type.get("complain_type_id").getAsInt(),
                "complain_type_name", type.get("complain_type_name").getAsString(), "transaction_id", txn == null ? "" : txn,
                "issue_id", issue == null ? 0 : issue.get("issue_id").getAsInt(), "issue_name", issue == null ? "" : issue.get("issue_name").getAsString(),
                "service_id", Bodies.integer(req.param("service_id"), issue == null ? 0 : issue.get("service_id").getAsInt()),
                "comments", comments, "status_id", 1, "status_name", "Open", "resolution", "",
                "inserted_by", user.get("first_name").getAsString() + " " + user.get("last_name").getAsString(),
                "document_id", req.param("document_id"), "bbps_complaint_id", req.param("bbps_complaint_id"));
        store.add("complaints", c);
        return c;
    }

    /**
     * The user's complaints, newest first, narrowed by what the list addresses carry after their base: dates
     * (from, to), a status id (a small number other than 0), and a search text (a complaint or transaction id).
     */
    static JsonArray list(Store store, JsonObject user, String[] segments, String serviceId) {
        LocalDate from = null;
        LocalDate to = null;
        String search = null;
        for (String seg : segments) {
            if (seg.isEmpty() || seg.equalsIgnoreCase("true") || seg.equalsIgnoreCase("false") || seg.equalsIgnoreCase("null")
                    || seg.equalsIgnoreCase("NA") || seg.matches("\\d{1,2}")) continue;
            LocalDate d = ReportRoutes.date(seg);
            if (d != null) {
                if (from == null) from = d;
                else to = d;
            } else {
                search = seg;
            }
        }
        JsonArray out = new JsonArray();
        JsonArray all = store.list("complaints");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i).getAsJsonObject();
            if (!c.get("user_mobile").getAsString().equals(user.get("mobile").getAsString())) continue;
            LocalDate d = LocalDate.parse(c.get("inserted_on").getAsString().substring(0, 10));
            if (from != null && d.isBefore(from)) continue;
            if (to != null && d.isAfter(to)) continue;
            if (search != null && !c.get("complain_id").getAsString().equalsIgnoreCase(search)
                    && !c.get("transaction_id").getAsString().equalsIgnoreCase(search)) continue;
            if (serviceId != null && !serviceId.equals(c.get("service_id").getAsString())) continue;
            out.add(c.deepCopy());
        }
        return out;
    }

    private static String[] after(StubServer.Req req, String base) {
        int i = req.path.indexOf(base);
        String rest = req.path.substring(i + base.length());
        if (rest.startsWith("/")) rest = rest.substring(1);
        return rest.isEmpty() ? new String[0] : rest.split("/");
    }

    static void register(StubServer s) {
        Store store = s.store;
        for (String host : HOSTS) {
            String base = host + "/api/Complain/";
            s.on(base + "complain-type-get", req -> AccountRoutes.authed(store, req) == null ? AccountRoutes.unauthorized() : Json.okReply(types(store)));
            s.on(base + "issue-complain-mapping-get", req -> AccountRoutes.authed(store, req) == null ? AccountRoutes.unauthorized() : Json.okReply(issues(store)));
            s.on(base + "complain-raise", req -> {
                JsonObject user = AccountRoutes.authed(store, req);
                if (user == null) return AccountRoutes.unauthorized();
                String[] why = new String[1];
                JsonObject c = raise(store, req, user, why);
                if (c == null) return Json.failReply(400, why[0]);
                String message = "Complaint " + c.get("complain_id").getAsString() + " raised successfully";
                // The payment acceptance form (the only one posting on the merchant portal) reads action_data as an object
                // with the complaint id; the other forms read the message alone.
                return Json.okReply("merchant-portal.example".equals(host) ? Json.obj("complain_id", c.get("complain_id"), "message", message)
                        : new JsonPrimitive(message));
            });
            s.on(base + "add-complain", req -> {
                JsonObject user = AccountRoutes.authed(store, req);
                if (user == null) return AccountRoutes.unauthorized();
                String[] why = new String[1];
                JsonObject c = raise(store, req, user, why);
                return c == null ? Json.failReply(400, why[0])
                        : Json.okReply(Json.obj("complain_id", c.get("complain_id"), "status_name", "Open",
                        "message", "Complaint " + c.get("complain_id").getAsString() + " raised successfully"));
            });
            // An attachment for a complaint about to be raised: its document id comes back.
            s.on(base + "upload-document", req -> {
                JsonObject user = AccountRoutes.authed(store, req);
                if (user == null) return AccountRoutes.unauthorized();
                if (req.body.isEmpty()) return Json.failReply(400, "No file received");
                long id = store.newId();
                store.add("uploads", Json.obj("user_mobile", user.get("mobile").getAsString(), "document_id", id, "document_type", "Complaint",
                        "document_url", "https://payments.example/files/" + id + ".jpg", "inserted_on", Bodies.now("dd/MM/yyyy HH:mm:ss")));
                return Json.okReply(new JsonPrimitive(String.valueOf(id)));
            });
            // complain-list alone: the issues to choose from; with /<flags>/<from>/<to>/<type>/<page>: the complaints.
            s.onPrefix(base + "complain-list", req -> {
                JsonObject user = AccountRoutes.authed(store, req);
                if (user == null) return AccountRoutes.unauthorized();
                String[] seg = after(req, "complain-list");
                return Json.okReply(seg.length == 0 ? issues(store) : list(store, user, seg, null));
            });
            for (String name : new String[] {"complain-search", "complain-report-get", "support-report-get"}) {
                s.onPrefix(base + name, req -> {
                    JsonObject user = AccountRoutes.authed(store, req);
                    if (user == null) return AccountRoutes.unauthorized();
                    return Json.okReply(list(store, user, after(req, name), null));
                });
            }
            s.on(base + "get-departments", req -> AccountRoutes.authed(store, req) == null ? AccountRoutes.unauthorized()
                    : Json.okReply(Bodies.copy(store.list("departments"))));
        }
    }
}
