/*
 * Part of the stand-in server (see StubServer): sign-up and KYC — registration of a new retailer, invite codes,
 * pincode look-up, PAN and GST checks, business details, KYC documents and uploads, the retailer's Aadhaar eKYC.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final class RegistrationRoutes {

    private RegistrationRoutes() {
    }

    private static final String PAN = "[A-Z]{5}[0-9]{4}[A-Z]";
    private static final String GST = "[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][0-9A-Z]Z[0-9A-Z]";
    /** The uploads screen's shop-photo slots by the image_id it sends for them. */
    private static final java.util.Map<String, String> SHOP_PHOTO_SLOTS = java.util.Map.of("1", "Front", "2", "Side", "3", "Interior");

    /** True when a retailer other than self holds value in field. */
    private static boolean takenByOther(Store store, String field, String value, JsonObject self) {
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u != self && u.has(field) && value.equalsIgnoreCase(u.get(field).getAsString())) return true;
        }
        return false;
    }

    static void register(StubServer s) {
        Store store = s.store;
        // A new retailer: mobile and e-mail must be new; the account starts at the business-details step.
        s.on("merchant-portal.example/api/registration/register", req -> {
            String mobile = Bodies.first(req, "b2b_user_mobile");
            String email = Bodies.first(req, "b2b_user_email_id");
            String password = Bodies.first(req, "b2b_user_password");
            if (mobile == null && Bodies.mobile(req) != null) {
                // The sign-up screen's first step sends only the mobile: is it free? Then its OTP goes out.
                if (store.user(Bodies.mobile(req)) != null) return Json.failReply(409, "This mobile number is already registered");
                store.newOtp(Bodies.mobile(req));
                return Json.okReply(new JsonPrimitive("OTP sent successfully"));
            }
            if (mobile == null || email == null || password == null) return Json.failReply(400, "Mobile, e-mail and password are required");
            if (store.user(mobile) != null) return Json.failReply(409, "This mobile number is already registered");
            if (store.user(email) != null) return Json.failReply(409, "This e-mail is already registered");
            String invite = Bodies.first(req, "invite_code");
            if (invite != null && store.find("invite_codes", "code", invite) == null) return Json.failReply(400, "Invalid invite code");
            JsonObject pin = store.find("pincodes", "pincode_id", req.param("pincode_id"));
            JsonObject u = Json.obj("user_id", store.newId(), "login_name", mobile, "mobile", mobile, "email", email,
                    "password", password, "pin", Bodies.first(req, "b2b_user_login_pin") == null ? "" : req.param("b2b_user_login_pin"),
                    "first_name", "", "last_name", "", "user_type", "Retailer", "user_type_id", Bodies.integer(req.param("b2b_user_type_id"), 3),
                    "balance", 0.0, "coins", 0, "rating_id", 0, "is_kyc_complete", false, "is_email_verified", true,
                    "city", pin == null ? "" : pin.get("city_name").getAsString(),
                    "state", pin == null ? "" : pin.get("state_name").getAsString(),
                    "state_id", pin == null ? 0 : pin.get("state_id").getAsInt(), "country", "India", "comp_code", "GP",
                    "longitude", req.param("longitude") == null ? "" : req.param("longitude"),
                    "latitude", req.param("latitude") == null ? "" : req.param("latitude"),
                    "is_location_approved", false, "location_status", "pending", "personal_pan", "", "address", "",
                    "pincode", pin == null ? "" : pin.get("pincode").getAsString(), "dob", "", "business_name", "", "business_pan", "",
                    "business_address", "", "gst_number", "", "business_pincode", "", "business_city", "", "business_state", "",
                    "next_process_step_id", 8, "is_verified", false, "account_status", 0);
            u.add("sign_up_info", Json.obj("document_uploaded", false, "video_uploaded", false, "personal_details", false,
                    "document_rejected", false, "video_rejected", false));
            u.add("services", new JsonArray());
            u.add("api_providers", new JsonArray());
            store.add("users", u);
            return Json.okReply(Json.obj("message", "Registered successfully", "user_id", u.get("user_id")));
        });
        // Login right after sign-up (same answer as account/login).
        s.on("payments.example/api/account/authenticate", req -> {
            JsonObject user = store.user(req.param("b2b_user_login_name"));
            if (user == null || !user.get("password").getAsString().equals(req.param("b2b_user_login_password"))) {
                return Json.failReply(401, "Invalid login name or password");
            }
            return Json.okReply(Json.obj("token", store.issueToken(user), "random", user.get("user_id").getAsString()));
        });
        s.onPrefix("merchant-portal.example/api/registration/validate-invite-code/",
                req -> Json.okReply(new JsonPrimitive(store.find("invite_codes", "code", req.tail()) != null)));
        // Pincodes starting with the digits sent (the watcher sends the first five).
        s.onPrefix("merchant-portal.example/api/registration/get-pincode-details/", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("pincodes")) {
                if (e.getAsJsonObject().get("pincode").getAsString().startsWith(req.tail())) out.add(e.deepCopy());
            }
            return Json.okReply(out);
        });
        // "true" when the PAN is not usable (badly formed or already registered by someone else).
        s.onPrefix("merchant-portal.example/api/registration/validate-pan/", req -> {
            String pan = req.tail().toUpperCase();
            boolean bad = !pan.matches(PAN) || takenByOther(store, "personal_pan", pan, AccountRoutes.authed(store, req));
            return Json.okReply(new JsonPrimitive(bad));
        });
        s.onPrefix("merchant-portal.example/api/pan/verify-pan/", req -> {
            String pan = req.tail().toUpperCase();
            if (!pan.matches(PAN)) return Json.failReply(400, "Invalid PAN number");
            return Json.okReply(new JsonPrimitive(takenByOther(store, "business_pan", pan, AccountRoutes.authed(store, req))));
        });
        // The business PAN update: kept on the user unless another user holds it.
        s.onPrefix("merchant-portal.example/api/pan/fetch-pan/", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String pan = req.tail().toUpperCase();
            if (!pan.matches(PAN)) return Json.failReply(400, "Invalid PAN number");
            if (takenByOther(store, "business_pan", pan, user)) return Json.failReply(409, "This pan is already registered");
            user.addProperty("business_pan", pan);
            return Json.okReply(Json.obj("data", "PAN number updated", "message", "PAN number updated"));
        });
        // PAN holder's details (the saving-account form fills the name from them).
        s.onPrefix("merchant-portal.example/api/pan/get-pan-details/", req -> {
            String pan = req.tail().toUpperCase();
            if (!pan.matches(PAN)) return Json.failReply(400, "Invalid PAN number");
            JsonObject holder = store.find("users", "personal_pan", pan);
            String first = holder == null ? "Pan" : holder.get("first_name").getAsString();
            String last = holder == null ? "Holder" : holder.get("last_name").getAsString();
            return Json.okReply(Json.obj("pan_number", pan, "first_name", first, "last_name", last, "name", first + " " + last,
                    "full_name", first + " " + last, "status", "Valid"));
        });
        // The app's only caller (BusinessDetailFragment.fetchGstDetails) sends no token: without one, any user's number is taken.
        s.onPrefix("merchant-portal.example/api/gst/fetch-gst/", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            return Json.okReply(new JsonPrimitive(takenByOther(store, "gst_number", req.tail().toUpperCase(), user)));
        });
        s.onPrefix("merchant-portal.example/api/gst/update-gst/", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String gst = req.tail().toUpperCase();
            if (!gst.matches(GST)) return Json.failReply(400, "Invalid GST number");
            user.addProperty("gst_number", gst);
            return Json.okReply(Json.obj("data", "GST number updated", "message", "GST number updated"));
        });
        // Business and bank details of the KYC: kept on the user, who moves on to the document step.
        s.on("merchant-portal.example/api/registration/business-details", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            String name = Bodies.first(req, "business_name");
            if (name == null) return Json.failReply(400, "Business name is required");
            user.addProperty("business_name", name);
            String address = Bodies.first(req, "bussiness_address");
            if (address != null) user.addProperty("business_address", address);
            String gst = Bodies.first(req, "gst_number");
            if (gst != null) user.addProperty("gst_number", gst);
            String pan = Bodies.first(req, "pancard_number");
            if (pan != null) user.addProperty("business_pan", pan);
            JsonObject pin = store.find("pincodes", "pincode_id", req.param("pin_code_id"));
            if (pin != null) {
                user.addProperty("business_pincode", pin.get("pincode").getAsString());
                user.addProperty("business_city", pin.get("city_name").getAsString());
                user.addProperty("business_state", pin.get("state_name").getAsString());
            }
            String account = Bodies.first(req, "account_number");
            if (account != null) {
                store.add("user_banks", Json.obj("user_bank_id", store.newId(), "user_mobile", user.get("mobile").getAsString(),
                        "bank_id", req.param("bank_id"), "bank_name", req.param("bank_name"), "account_name", req.param("account_name"),
                        "account_number", account, "ifsc_code", req.param("ifsc_code"), "branch", "", "is_preferred_bank", true,
                        "preferred_sequence_order", "1", "status", "Pending"));
            }
            // KYC steps as the login routes them: 8 details -> 9 documents -> 7 video.
            user.getAsJsonObject("sign_up_info").addProperty("personal_details", true);
            user.addProperty("next_process_step_id", 9);
            return Json.okReply(Json.obj("message", "Business details saved"));
        });
        // KYC documents: the document types with what this user uploaded.
        s.on("merchant-portal.example/api/documents/get-documents", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            if ("POST".equals(req.method) && req.param("document_type") != null) {
                // Profile logo / documents already uploaded: record the chosen document for its type.
                store.add("user_documents", Json.obj("user_mobile", user.get("mobile").getAsString(),
                        "document_type_id", req.param("document_type"), "document_id", req.param("document_id")));
                return Json.okReply(Json.obj("data", "Document saved", "message", "Document saved"));
            }
            return Json.okReply(documents(store, user));
        });
        s.on("merchant-portal.example/api/documents/upload-document", req -> upload(store, req, "document_type_id"));
        s.on("merchant-portal.example/api/documents/upload-file", req -> upload(store, req, "document_type"));
        // The uploaded files' ids sent for verification, each with the shop-photo slot it was taken for (image_id):
        // each upload is kept under its slot; the KYC then waits for the video step.
        s.on("merchant-portal.example/api/documents/upload-documents", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonArray submitted;
            try {
                submitted = JsonParser.parseString(req.body).getAsJsonArray();
            } catch (RuntimeException e) {
                return Json.failReply(400, "The list of documents is required");
            }
            StringBuilder stored = new StringBuilder();
            for (JsonElement e : submitted) {
                JsonObject d = e.getAsJsonObject();
                String slot = d.has("image_id") ? SHOP_PHOTO_SLOTS.get(d.get("image_id").getAsString()) : null;
                JsonObject up = d.has("document_id") ? store.find("uploads", "document_id", d.get("document_id").getAsString()) : null;
                if (slot == null || up == null || !"true".equalsIgnoreCase(d.has("is_upload") ? d.get("is_upload").getAsString() : "")
                        || !up.get("user_mobile").getAsString().equals(user.get("mobile").getAsString())) continue;
                up.addProperty("document_type", slot);
                stored.append(stored.length() == 0 ? "" : ", ").append(slot);
            }
            if (stored.length() == 0) return Json.failReply(400, "No uploaded document to submit");
            user.getAsJsonObject("sign_up_info").addProperty("document_uploaded", true);
            user.addProperty("next_process_step_id", 7);
            return Json.okReply(new JsonPrimitive(stored + " submitted for verification"));
        });
        // Shop photos and material documents of the uploads screen.
        s.on("merchant-portal.example/api/documents/get-uploads", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            JsonArray mine = new JsonArray();
            for (JsonElement e : Bodies.where(store.list("uploads"), "user_mobile", user.get("mobile").getAsString())) {
                JsonObject u = e.getAsJsonObject();
                mine.add(Json.obj("material_name", u.get("document_type").getAsString(), "document_url", u.get("document_url").getAsString(),
                        "inserted_on", u.get("inserted_on").getAsString(), "image_id", u.get("document_id").getAsString(),
                        "document_id", u.get("document_id").getAsString(), "is_upload", "true"));
            }
            JsonObject group = Json.obj("bo_data", new JsonArray(), "b2b_data", mine);
            JsonArray out = new JsonArray();
            out.add(group);
            return Json.okReply(out);
        });
        // Retailer Aadhaar eKYC: an OTP to the Aadhaar's mobile, then its check; the AEPS KYC state follows.
        s.on("service.example/api/ekyc/aadhaar-otp", req -> {
            String aadhaar = req.param("aadhaar");
            if (aadhaar == null || !aadhaar.matches("\\d{12}")) return Json.failReply(400, "Invalid Aadhaar number");
            store.newOtp(aadhaar);
            return Json.okReply(Json.obj("message", "OTP sent to the mobile linked with Aadhaar", "aadhaar", aadhaar));
        });
        // ?aadhaar=&otp= (the eKYC screen sends the Aadhaar and mobile as its credentials, so no session is needed;
        // with a retailer's session the retailer's AEPS eKYC is marked done).
        s.on("service.example/api/ekyc/verify-otp", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            String aadhaar = Bodies.first(req, "aadhaar", "aadhar_number", "aadhaar_number");
            if (aadhaar == null || !store.checkOtp(aadhaar, req.param("otp"))) return Json.failReply(400, "Invalid OTP");
            if (user != null) user.addProperty("aeps_kyc_status", "Done");
            return Json.okReply(new JsonPrimitive("eKYC completed"));
        });
        s.on("payments.example/api/aeps/get-kyc-status", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            return Json.okReply(new JsonPrimitive(user.has("aeps_kyc_status") ? user.get("aeps_kyc_status").getAsString() : "Pending"));
        });
    }

    /** The KYC document types, each with this user's upload (document_url, document_id, status) when there is one. */
    static JsonArray documents(Store store, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("document_types")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            JsonObject up = null;
            for (JsonElement u : Bodies.where(store.list("uploads"), "user_mobile", user.get("mobile").getAsString())) {
                if (u.getAsJsonObject().get("document_type").getAsString().equals(d.get("document_type_id").getAsString())) up = u.getAsJsonObject();
            }
            d.addProperty("document_url", up == null ? "" : up.get("document_url").getAsString());
            d.addProperty("document_id", up == null ? 0 : up.get("document_id").getAsInt());
            d.addProperty("is_rejected", false);
            d.addProperty("status", up == null ? "Pending" : "Uploaded");
            d.addProperty("stage", up == null ? "Upload" : "Verification");
            d.addProperty("doc_status", up == null ? "Not uploaded" : "Under review");
            out.add(d);
        }
        return out;
    }

    /** A multipart upload: the file is kept by id (its bytes are not kept); the id comes back. */
    private static StubServer.Reply upload(Store store, StubServer.Req req, String typeParam) {
        JsonObject user = AccountRoutes.authed(store, req);
        if (user == null) return AccountRoutes.unauthorized();
        if (req.body.isEmpty()) return Json.failReply(400, "No file received");
        long id = store.newId();
        String type = req.param(typeParam) == null ? (req.param("transaction_id") == null ? "0" : "Proof") : req.param(typeParam);
        if ("video".equals(type) && (req.param("latitude") == null || req.param("longitude") == null)) return Json.failReply(400, "Shop location is required");
        store.add("uploads", Json.obj("user_mobile", user.get("mobile").getAsString(), "document_id", id, "document_type", type,
                "transaction_id", req.param("transaction_id"), "document_url", "https://merchant-portal.example/files/" + id + ".jpg",
                "inserted_on", Bodies.now("dd/MM/yyyy HH:mm:ss"), "size", req.body.length()));
        if ("video".equals(type)) {
            // The KYC video (StepFourFragment) comes with the shop location; the KYC then waits for verification.
            user.addProperty("latitude", req.param("latitude"));
            user.addProperty("longitude", req.param("longitude"));
            user.addProperty("shop_address", req.param("address") == null ? "" : req.param("address"));
            user.getAsJsonObject("sign_up_info").addProperty("video_uploaded", true);
            user.addProperty("next_process_step_id", 10);
        }
        return Json.okReply(new JsonPrimitive(id));
    }
}
