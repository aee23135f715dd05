/*
 * Part of the stand-in server (see StubServer): the account's OTP flows — new-device confirmation, sign-up OTPs,
 * forgotten and changed password, PIN reset, mobile and e-mail change. Each OTP is generated per request (Store.newOtp,
 * keyed by the mobile or e-mail it went to) and checked once by the matching verify request.
 */
package stub.backend;

import com.google.gson.JsonObject;

final class OtpRoutes {

    private OtpRoutes() {
    }

    /** Sends an OTP to the mobile and/or e-mail of the body; answers what went where. */
    static StubServer.Reply send(Store store, StubServer.Req req) {
        String mobile = Bodies.mobile(req);
        String email = Bodies.email(req);
        if (mobile == null && email == null) return Json.failReply(400, "Enter a mobile number or e-mail");
        JsonObject data = new JsonObject();
        if (mobile != null) {
            store.newOtp(mobile);
            data.add("mobile", Json.obj("mobile_number", mobile, "isverified", false, "message", "OTP sent to " + mobile));
        }
        if (email != null) {
            store.newOtp(email);
            data.add("email", Json.obj("email_id", email, "isverified", false, "message", "OTP sent to " + email));
        }
        data.addProperty("message", "OTP sent successfully");
        return Json.okReply(data);
    }

    /**
     * Checks the OTPs of the body (mobile.otp against the mobile's, email.otp against the e-mail's). A wrong OTP is an
     * error answer; a right one answers {mobile:{isverified}, email:{isverified}, item1:{same}, message} and, when the
     * mobile belongs to a retailer, a session token (the forgotten-password flow uses it for the new password).
     */
    static StubServer.Reply verify(Store store, StubServer.Req req, JsonObject[] verifiedUser) {
        String mobile = Bodies.mobile(req);
        String email = Bodies.email(req);
        String mobileOtp = Bodies.at(req.json, "mobile", "otp");
        String emailOtp = Bodies.at(req.json, "email", "otp");
        if (mobileOtp == null && emailOtp == null) mobileOtp = Bodies.first(req, "otp");
        JsonObject data = new JsonObject();
        boolean any = false;
        if (mobile != null && mobileOtp != null && !"string".equals(mobileOtp)) {
            if (!store.checkOtp(mobile, mobileOtp)) return Json.failReply(400, "Invalid OTP");
            data.add("mobile", Json.obj("mobile_number", mobile, "isverified", true, "message", "Mobile verified"));
            any = true;
        }
        if (email != null && emailOtp != null && !"string".equals(emailOtp)) {
            if (!store.checkOtp(email, emailOtp)) return Json.failReply(400, "Invalid OTP");
            data.add("email", Json.obj("email_id", email, "isverified", true, "message", "E-mail verified"));
            any = true;
        }
        if (!any) return Json.failReply(400, "Enter the OTP");
        data.add("item1", data.deepCopy());
        JsonObject user = mobile != null ? store.user(mobile) : store.user(email);
        if (user != null) {
            data.addProperty("token", store.issueToken(user));
            data.addProperty("random", user.get("user_id").getAsString());
        }
        if (verifiedUser != null) verifiedUser[0] = user;
        data.addProperty("message", "OTP verified successfully");
        return Json.okReply(data);
    }

    static void register(StubServer s) {
        Store store = s.store;
        // New device at login: the OTP goes to the retailer's mobile, verify-otp checks it.
        s.on("payments.example/api/account/login-device-otp", req -> send(store, req));
        // Resend from the OTP sheet: the app sends the retailer's user id as mobile_number; the OTP goes to that retailer's mobile.
        s.on("payments.example/api/account/resend-device-otp", req -> {
            String id = Bodies.mobile(req);
            JsonObject user = id == null ? null : store.find("users", "user_id", id);
            if (user == null) return Json.failReply(404, "User not found");
            String mobile = user.get("mobile").getAsString();
            store.newOtp(mobile);
            return Json.okReply(Json.obj("mobile", Json.obj("mobile_number", mobile, "isverified", false, "message", "OTP sent to " + mobile),
                    "message", "OTP sent successfully"));
        });
        s.on("payments.example/api/account/send-otp", req -> send(store, req));
        // verify-otp without an OTP asks for one (the forgotten-password screen starts so); with one it checks it.
        s.on("payments.example/api/account/verify-otp", req -> {
            boolean hasOtp = Bodies.at(req.json, "mobile", "otp") != null || Bodies.at(req.json, "email", "otp") != null
                    || req.param("otp") != null;
            return hasOtp ? verify(store, req, null) : send(store, req);
        });
        // Forgotten password: the verified OTP gives the token the new password is set with.
        s.on("payments.example/api/account/forgot-password-otp", req -> verify(store, req, null));
        s.on("payments.example/api/account/reset-password-send-otp", req -> send(store, req));
        s.on("payments.example/api/account/reset-password-otp", req -> send(store, req));
        s.on("payments.example/api/account/reset-password-verify-otp", req -> verify(store, req, null));
        s.on("payments.example/api/account/reset-password", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String password = Bodies.first(req, "b2b_user_new_password", "new_password", "password");
            if (password == null || password.length() < 6) return Json.failReply(400, "Enter a password of at least 6 characters");
            user.addProperty("password", password);
            return Json.okReply(new com.google.gson.JsonPrimitive("Password changed successfully"));
        });
        // PIN reset: the OTP goes to the mobile (user/reset-pin), verify-mobile-otp checks it, then the new PIN is set.
        s.on("payments.example/api/user/reset-pin", req -> send(store, req));
        s.on("payments.example/api/account/reset-pin-otp", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String pin = Bodies.first(req, "user_new_login_pin");
            if (pin == null || !pin.matches("\\d{4,6}")) return Json.failReply(400, "Enter a PIN of 4 to 6 digits");
            user.addProperty("pin", pin);
            return Json.okReply(new com.google.gson.JsonPrimitive("Login PIN changed successfully"));
        });
        // Mobile change: is the new number taken, send an OTP to the current number (as the e-mail change does), verify
        // it against the new number of the body (which moves the account to it).
        s.on("payments.example/api/account/mobile-otp", req -> send(store, req));
        s.onPrefix("payments.example/api/account/new-mobile-otp/", req -> { // asked without a token by the app
            return Json.okReply(new com.google.gson.JsonPrimitive(store.user(req.tail()) != null));
        });
        s.on("payments.example/api/account/change-mobile", req -> {
            String mobile = Bodies.mobile(req);
            if (mobile != null && store.user(mobile) != null && store.user(mobile) != AccountRoutes.authed(store, req)
                    && "MobileChangeOTP".equalsIgnoreCase(req.param("process_name"))) {
                return Json.failReply(409, "This mobile number is already registered");
            }
            return send(store, req);
        });
        s.on("payments.example/api/account/verify-mobile-otp", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            String mobile = Bodies.mobile(req);
            if (user != null && mobile != null && "MobileChangeOTP".equalsIgnoreCase(req.param("process_name"))) {
                if (store.user(mobile) != null) return Json.failReply(409, "This mobile number is already registered");
                if (!store.checkOtp(user.get("mobile").getAsString(), Bodies.at(req.json, "mobile", "otp"))) return Json.failReply(400, "Invalid OTP");
                store.renameMobile(user.get("mobile").getAsString(), mobile);
                user.addProperty("mobile", mobile);
                user.addProperty("login_name", mobile);
                return Json.okReply(Json.obj("mobile", Json.obj("mobile_number", mobile, "isverified", true, "message", "Mobile changed"),
                        "message", "Mobile number changed successfully"));
            }
            return verify(store, req, null);
        });
        // E-mail change: is the address taken, then the OTP sent by send-otp is verified here and the address changed.
        s.onPrefix("payments.example/api/account/check-email/", req -> { // asked without a token by the app
            return Json.okReply(new com.google.gson.JsonPrimitive(store.find("users", "email", req.tail()) != null));
        });
        s.on("payments.example/api/account/change-email", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            // email.email_id is the new address; the OTP is the one send-otp sent to the current address.
            String email = Bodies.email(req);
            String otp = Bodies.at(req.json, "email", "otp");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Json.failReply(400, "Enter a valid e-mail");
            if (store.find("users", "email", email) != null) return Json.failReply(409, "This e-mail is already registered");
            if (!store.checkOtp(user.get("email").getAsString(), otp)) return Json.failReply(400, "Invalid OTP");
            user.addProperty("email", email);
            user.addProperty("is_email_verified", true);
            JsonObject ok = Json.obj("email", Json.obj("email_id", email, "isverified", true, "message", "E-mail changed"), "message", "E-mail changed successfully");
            ok.add("item1", ok.deepCopy());
            return Json.okReply(ok);
        });
        // FCM token of the device (the push stand-in sends nothing; the token is kept on the user).
        s.on("payments.example/api/account/update-fcm-id", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            user.addProperty("fcm_id", req.param("FCMId"));
            return Json.okReply(Json.obj("message", "FCM id updated"));
        });
    }
}
