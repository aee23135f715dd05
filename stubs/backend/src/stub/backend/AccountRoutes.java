/* Part of the stand-in server (see StubServer): login, session and account answers. */
package stub.backend;

import com.google.gson.JsonObject;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.on("payments.example/api/account/login", req -> {
            JsonObject user = store.user(req.param("b2b_user_login_name"));
            if (user == null || !user.get("password").getAsString().equals(req.param("b2b_user_login_password"))) {
                return Json.failReply(401, "Invalid login name or password");
            }
            String token = store.issueToken(user);
            return Json.okReply(Json.obj("token", token, "random", user.get("user_key").getAsString()));
        });
    }
}
