/* Part of the stand-in server (see StubServer): login, session and account answers. */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AccountRoutes {

    private AccountRoutes() {
    }

    /** The profile as the app's parseUserProfile reads it: the user without its secrets and grants. */
    static JsonObject profile(JsonObject user) {
        JsonObject p = user.deepCopy();
        for (String secret : new String[] {"password", "pin", "services", "api_providers", "login_name", "pending_wallet_change", "ekyc_wadh", "fcm_id"}) {
            p.remove(secret);
        }
        return p;
    }

    /** The profile with the retailer's own bank account (its preferred one) under "bank", as RequestPayloads.profilePayload sends it. */
    static JsonObject profile(Store store, JsonObject user) {
        JsonObject p = profile(user);
        for (JsonElement e : WalletRoutes.userBanks(store, user)) {
            JsonObject b = e.getAsJsonObject();
            if (!b.has("is_preferred_bank") || !b.get("is_preferred_bank").getAsBoolean()) continue;
            p.add("bank", Json.obj("bank_id", b.get("bank_id"), "bank_name", b.get("bank_name"), "account_name", b.get("account_name"),
                    "account_number", b.get("account_number"), "ifsc_code", b.get("ifsc_code")));
            break;
        }
        return p;
    }

    /** The user of the request's bearer token, or null (the route then answers 401). */
    static JsonObject authed(Store store, StubServer.Req req) {
        return store.userForToken(req.token());
    }

    static StubServer.Reply unauthorized() {
        return StubServer.Reply.json(401, Json.error(401, "Session expired. Please log in again."));
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on("payments.example/api/account/login", req -> {
            JsonObject user = store.user(req.param("b2b_user_login_name"));
            if (user == null || !user.get("password").getAsString().equals(req.param("b2b_user_login_password"))) {
                return Json.failReply(401, "Invalid login name or password");
            }
            String token = store.issueToken(user);
            return Json.okReply(Json.obj("token", token, "random", user.get("user_id").getAsString()));
        });
        s.onPrefix("payments.example/api/account/get-account-status/", req -> {
            JsonObject user = authed(store, req);
            return user == null ? unauthorized() : Json.okReply(profile(store, user));
        });
        // get-profile: the splash screen keeps its answer as cache 30, the list the app looks service ids up in
        // (RequestPayloads.isServiceEnabled), so it answers the user's services like get-user-details.
        s.on("payments.example/api/account/get-profile", req -> grantedServices(store, req));
        s.on("payments.example/api/account/get-config", req -> {
            JsonObject user = authed(store, req);
            if (user == null) return unauthorized();
            return Json.okReply(Json.obj("business_name", user.get("business_name"), "user_id", user.get("user_id"),
                    "mobile", user.get("mobile")));
        });
        // The services the user may use (the app caches it and looks service ids up in it).
        s.on("payments.example/api/account/get-user-details", req -> grantedServices(store, req));
        s.on("payments.example/api/account/get-status", req -> matmAccess(store, req));
        s.on("payments.example/api/account/matm-access", req -> matmAccess(store, req));
    }

    /** The services the user may use: [{service_id, service_name}]. */
    private static StubServer.Reply grantedServices(Store store, StubServer.Req req) {
        JsonObject user = authed(store, req);
        if (user == null) return unauthorized();
        JsonArray granted = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("services")) {
            JsonObject service = store.find("services", "service_id", id.getAsString());
            if (service != null) granted.add(service);
        }
        return Json.okReply(granted);
    }

    /** The micro-ATM providers the user may use, as the app's isApiProviderEnabled reads them. */
    private static StubServer.Reply matmAccess(Store store, StubServer.Req req) {
        JsonObject user = authed(store, req);
        if (user == null) return unauthorized();
        JsonArray providers = new JsonArray();
        for (JsonElement name : user.getAsJsonArray("api_providers")) {
            providers.add(Json.obj("api_provider_name", name.getAsString()));
        }
        return Json.okReply(providers);
    }
}
