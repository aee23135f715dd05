/*
 * Part of the stand-in server (see StubServer): the web pages and pictures the app loads from the company's sites —
 * the e-PAN application portal (an application made through pan/apply is shown there), the portal home pages,
 * banner/slide/device pictures (answered with a small generated PNG, since the real artwork is not available), and
 * the files it hands out (a retailer's certificate documents and the material documents, each a one-page PDF
 * written from the store; a stored upload's picture).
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

    /** The retailer's own files get-certificate-info (DashboardRoutes) hands out, under files/<user_id>/, by title. */
    static final java.util.Map<String, String> RETAILER_FILES = java.util.Map.of("certificate.pdf", "Certificate",
            "id-card.pdf", "Essential Service ID Card", "poster-hi.pdf", "Essential Service Poster (Hindi)",
            "poster-en.pdf", "Essential Service Poster (English)");

    /** A one-page PDF showing the lines (printable ASCII; anything else becomes '?'). */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 800 Td 20 TL");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("[^ -~]", "?").replaceAll("([()\\\\])", "\\\\$1")).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** https://<host>/files/...: a retailer's certificate file, a material document or a stored upload (its picture). */
    static StubServer.Reply file(Store store, StubServer.Req req) throws IOException {
        String[] parts = req.path.substring("/files/".length()).split("/");
        JsonObject user = parts.length == 2 ? store.find("users", "user_id", parts[0]) : null;
        if (user != null && RETAILER_FILES.containsKey(parts[1])) {
            return new StubServer.Reply(200, "application/pdf", pdf(RETAILER_FILES.get(parts[1]),
                    "Issued to " + user.get("first_name").getAsString() + " " + user.get("last_name").getAsString()
                            + (user.has("business_name") && !user.get("business_name").getAsString().isEmpty() ? ", " + user.get("business_name").getAsString() : ""),
                    "Retailer ID " + user.get("user_id").getAsString() + ", mobile " + user.get("mobile").getAsString()));
        }
        String url = "https://" + req.host + req.path;
        JsonObject document = store.find("material_documents", "document_url", url);
        if (document != null) {
            return new StubServer.Reply(200, "application/pdf", pdf(document.get("material_name").getAsString(),
                    "Published " + document.get("inserted_on").getAsString()));
        }
        if (store.find("uploads", "document_url", url) != null) return picture(req);
        return StubServer.Reply.json(404, Json.error(404, "No such file: " + req.host + req.path));
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.onPrefix("payments.example/files/", req -> file(store, req));
        s.onPrefix("merchant-portal.example/files/", req -> file(store, req));
        s.onPrefix("storage.example/media/", PageRoutes::picture);
        s.onPrefix("portal.example/assets/", PageRoutes::picture);
        s.onPrefix("payhub.example/assets/", PageRoutes::picture);
        s.onPrefix("merchant-portal.example/qr/", PageRoutes::picture);
        s.onPrefix("merchant-portal.example/logos/", PageRoutes::picture);
        s.onPrefix("payments.example/logos/", PageRoutes::picture);
        s.onPrefix("203.0.113.10/api/productimages/", PageRoutes::picture);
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
