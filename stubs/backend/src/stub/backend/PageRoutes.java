/*
 * Part of the stand-in server (see StubServer): the web pages and pictures the app loads from the company's sites —
 * the e-PAN application portal (an application made through pan/apply is shown there), the portal home pages, and
 * banner/slide/device pictures (answered with a small generated PNG, since the real artwork is not available).
 */
package stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class PageRoutes {

    private PageRoutes() {
    }

    static final double PAN_FEE = 107;

    /** A plain PNG of the given size and colour (placeholder artwork). */
    static byte[] png(int w, int h, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static StubServer.Reply picture(StubServer.Req req) throws IOException {
        String p = req.path.toLowerCase();
        if (!(p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg"))) {
            return StubServer.Reply.json(404, Json.error(404, "No such file: " + req.host + req.path));
        }
        // A colour per picture, so different pictures are told apart.
        int rgb = 0x204060 + (Math.abs(req.path.hashCode()) % 0x80) * 0x010101;
        return new StubServer.Reply(200, "image/png", png(64, 64, rgb));
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.onPrefix("storage.example/media/", PageRoutes::picture);
        s.onPrefix("portal.example/assets/", PageRoutes::picture);
        s.onPrefix("payhub.example/assets/", PageRoutes::picture);
        s.onPrefix("merchant-portal.example/qr/", PageRoutes::picture);
        s.onPrefix("merchant-portal.example/logos/", PageRoutes::picture);
        s.onPrefix("payments.example/logos/", PageRoutes::picture);
        s.on("portal.example/", req -> StubServer.Reply.html("<html><body><h2>Retailer portal</h2><p>Sign in with the app.</p></body></html>"));
        s.on("payhub.example/", req -> StubServer.Reply.html("<html><body><h2>Payment hub</h2><p>Services for retailers.</p></body></html>"));
        // e-PAN: an application (the fee out of the wallet), then the portal page where it is filled in.
        s.on("payments.example/api/pan/apply", req -> {
            JsonObject user = AccountRoutes.authed(store, req);
            if (user == null) return AccountRoutes.unauthorized();
            if (!store.debit(user, PAN_FEE)) return Json.failReply(402, "Insufficient wallet balance");
            String app = "PAN" + store.newId();
            store.record(user, "e-PAN", PAN_FEE, "Success", Json.obj("service_id", 24, "application_no", app,
                    "customer_name", req.param("name"), "mobile", req.param("mobile")));
            String url = "https://payments.example/pan-portal/" + app;
            return Json.okReply(req.param("redirect") != null ? Json.obj("redirecturl", url) : new JsonPrimitive(url));
        });
        s.onPrefix("payments.example/pan-portal/", req -> {
            JsonObject t = store.find("transactions", "application_no", req.tail());
            if (t == null) return StubServer.Reply.html("<html><body><h3>Unknown application</h3></body></html>");
            if ("POST".equals(req.method)) t.addProperty("pan_status", "Submitted");
            String status = t.has("pan_status") ? t.get("pan_status").getAsString() : "Draft";
            return StubServer.Reply.html("<html><body><h3>e-PAN application " + req.tail() + "</h3><p>Status: " + status + "</p>"
                    + "<form method=\"post\"><label>Applicant name <input name=\"name\"></label><br>"
                    + "<label>Date of birth <input name=\"dob\" type=\"date\"></label><br><button type=\"submit\">Submit</button></form></body></html>");
        });
    }
}
