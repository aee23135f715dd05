/*
 * Part of the stand-in server (see StubServer): the home screen — dashboard list, AEPS channels and their eKYC state,
 * notifications, training videos, add-on services and combo products (bought with coins or wallet money), the
 * certificate documents, and the addresses the app builds by appending a value to https://payments.example/api/.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class DashboardRoutes {

    private DashboardRoutes() {
    }

    /** The user's eKYC state per AEPS channel: [{channel_id, status}] ("Done" once that channel's eKYC passed). */
    static JsonArray channelKyc(Store store, JsonObject user) {
        JsonArray out = new JsonArray();
        JsonArray done = user.has("ekyc_channels") ? user.getAsJsonArray("ekyc_channels") : new JsonArray();
        for (JsonElement e : store.list("aeps_channels")) {
            String id = e.getAsJsonObject().get("channel_id").getAsString();
            out.add(Json.obj("channel_id", id, "status", done.contains(new JsonPrimitive(id)) ? "Done" : "Pending"));
        }
        return out;
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on("payments.example/api/dashboard/get-dashboard-list", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            return Json.okReply(Bodies.copy(store.list("aeps_channels")));
        });
        s.on("payments.example/api/dashboard/get-advertisements", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            return Json.okReply(Bodies.copy(store.list("aeps_channels")));
        });
        // Notifications of this user (seeded ones are for everybody), newest first.
        s.on("payments.example/api/dashboard/get-notifications", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonArray out = new JsonArray();
            JsonArray all = store.list("notifications");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject n = all.get(i).getAsJsonObject();
                if (n.has("user_mobile") && !n.get("user_mobile").getAsString().equals(user.get("mobile").getAsString())) continue;
                out.add(n.deepCopy());
            }
            return Json.okReply(out);
        });
        s.on("payments.example/api/dashboard/get-training-videos", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            return Json.okReply(Bodies.copy(store.list("training_videos")));
        });
        // Which top-up ways this user may use: [{key, value}].
        s.on("payments.example/api/services/get-service-access", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("topup_options")) {
                JsonObject o = e.getAsJsonObject();
                out.add(Json.obj("key", o.get("key").getAsString(), "value", o.get("value").getAsString()));
            }
            return Json.okReply(out);
        });
        // The delivery address the product purchase form starts with (as JSON text, the app parses it again).
        s.on("payments.example/api/services/get-service-details", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonObject d = Json.obj("address", user.get("address").getAsString(), "pincode", user.get("pincode").getAsString(),
                    "coins", user.get("coins").getAsInt(), "balance", user.get("balance").getAsDouble());
            return Json.okReply(new JsonPrimitive(d.toString()));
        });
        s.on("payments.example/api/services/get-combo-products", req -> {
            if (AccountRoutes.authed(store, req) == null) return AccountRoutes.unauthorized();
            return Json.okReply(Bodies.copy(store.list("combos")));
        });
        // Buying a product or combo with coins or with wallet money; the purchase is recorded.
        s.on("payments.example/api/services/purchase-product", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            boolean combo = Boolean.parseBoolean(req.param("is_combo"));
            String id = req.param("product_or_combo_id");
            JsonObject item = combo ? store.find("combos", "combo_id", id) : store.find("products", "product_id", id);
            if (item == null) return Json.failReply(404, "No such product");
            if (Boolean.parseBoolean(req.param("is_address_require")) && (req.param("delivery_address") == null || req.param("delivery_address").isEmpty())) {
                return Json.failReply(400, "Enter the delivery address");
            }
            if (Boolean.parseBoolean(req.param("is_purchased_by_amount"))) {
                double amount = item.get("amount").getAsDouble();
                if (!store.debit(user, amount)) return Json.failReply(402, "Insufficient wallet balance");
                store.record(user, "Product Purchase", amount, "Success", Json.obj("product_name", item.has("name") ? item.get("name") : item.get("combo_name")));
            } else {
                int coins = item.get("coins").getAsInt();
                int have = user.get("coins").getAsInt();
                if (coins > have) return Json.failReply(402, "Not enough coins");
                user.addProperty("coins", have - coins);
                store.record(user, "Product Purchase (coins)", 0, "Success", Json.obj("coins", coins));
            }
            boolean byAmount = Boolean.parseBoolean(req.param("is_purchased_by_amount"));
            store.add("purchases", Json.obj("user_mobile", user.get("mobile").getAsString(), "product_id", combo ? "" : id, "combo_id", combo ? id : "",
                    "paid_with", byAmount ? "Amount" : "Coins", "delivery_address", req.param("delivery_address"), "created_on", Bodies.now("yyyy-MM-dd HH:mm:ss")));
            return Json.okReply(Json.obj("message", "Purchase successful", "current_balance", user.get("balance").getAsDouble()));
        });
        s.on("payments.example/api/user/get-certificate-info", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String base = "https://payments.example/files/" + user.get("user_id").getAsString() + "/";
            return Json.okReply(Json.obj("info", Json.obj("Certificate", base + "certificate.pdf",
                    "EssentialServiceIdCard", base + "id-card.pdf", "EssentialServicePosterHindi", base + "poster-hi.pdf",
                    "EssentialServicePosterEnglish", base + "poster-en.pdf")));
        });
        // https://payments.example/api/<value>: "null" -> the AEPS channels' eKYC state; a retailer's login with a session ->
        // the profile; a mobile without a session (forgotten password) -> whether it is registered.
        s.onPrefix("payments.example/api/", req -> {
            String tail = req.path.substring("/api/".length());
            if (tail.contains("/")) return StubServer.Reply.json(404, Json.error(404, "No such service: " + req.host + req.path));
            JsonObject user = AccountRoutes.authed(store, req);
            if ("null".equals(tail)) {
                if (user == null) return AccountRoutes.unauthorized();
                return Json.okReply(Json.obj("aeps_channel_kyc", channelKyc(store, user)));
            }
            if (user != null && store.user(tail) == user) return Json.okReply(AccountRoutes.profile(store, user));
            if (user != null && tail.matches("\\d{1,3}")) {
                // A service's state for this user (StatusRefreshTask asks for 9 and 11).
                JsonObject service = store.find("services", "service_id", tail);
                boolean granted = user.getAsJsonArray("services").contains(new JsonPrimitive(Integer.parseInt(tail)));
                return Json.okReply(Json.obj("service_id", Integer.parseInt(tail), "service_name", service == null ? "" : service.get("service_name").getAsString(),
                        "status", granted ? "Active" : "Inactive", "vendor_status", granted ? "Active" : "Inactive"));
            }
            return Json.okReply(new JsonPrimitive(store.user(tail) != null));
        });
    }
}
