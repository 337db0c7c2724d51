/*
 * Stand-in server: the offer/purchase/user API of the in-app offer package (net.garrinex.android.iab,
 * base garrinex.client.ServerConfig = http://localhost:18765/api/). Every answer is the envelope
 * {"answer":{errorCode,message,additionalMessage,result}}. The catalogue and the subscribers come
 * from stubs/data/iab/offers.json; registered users and recorded purchases (by device and by the user
 * registered from it) are kept while the server runs; an offer that the device or user bought is
 * answered "already purchased" (475) when asked whether it may be purchased. A download URL is given
 * only for a free offer or for a purchase recorded with its token, and points at
 * /iab/files/<bundleName>.zip: a folder <bundleName>/ with a PDF of a few pages, made on request.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class IabApi {
    /** pages of an issue's PDF */
    private static final int PAGES = 4;
    /** registered users by username */
    private static final Map<String, JSONObject> users = new HashMap<>();
    /** recorded purchase tokens by SKU */
    private static final Map<String, Set<String>> tokens = new HashMap<>();
    /** recorded SKUs by device (deviceInfo puid) */
    private static final Map<String, Set<String>> devicePurchases = new HashMap<>();
    /** recorded SKUs by registered user (username), bought on a device that the user registered from */
    private static final Map<String, Set<String>> userPurchases = new HashMap<>();
    /** the registered user of each device */
    private static final Map<String, String> deviceUsers = new HashMap<>();

    private IabApi() {
    }

    static void register(StubServer server) {
        on(server, "/api/offer/offerForUser.json", ex -> answer(ex, 0, "OK", catalogue().getJSONArray("offers")));
        on(server, "/api/offer/purchasedOffer.json", ex -> {
            Map<String, String> p = StubServer.params(ex.getRequestURI().getRawQuery());
            Set<String> skus = new HashSet<>();
            JSONArray ids = new JSONArray(p.getOrDefault("offerIds", "[]"));
            for (int i = 0; i < ids.length(); i++) skus.add(ids.getString(i));
            synchronized (IabApi.class) {
                skus.addAll(devicePurchases.getOrDefault(puid(p), Set.of()));
            }
            JSONArray result = new JSONArray();
            JSONArray offers = catalogue().getJSONArray("offers");
            for (int i = 0; i < offers.length(); i++) {
                if (skus.contains(offers.getJSONObject(i).getString("productIdentifier"))) result.put(offers.get(i));
            }
            answer(ex, 0, "OK", result);
        });
        on(server, "/api/offer/offerPurchaseableByUser.json", ex -> {
            Map<String, String> p = StubServer.params(ex.getRequestURI().getRawQuery());
            JSONObject offer = offer(p);
            if (offer == null) {
                answer(ex, 401, "Unknown offer", null);
                return;
            }
            String sku = offer.getString("productIdentifier");
            String username = new JSONObject(p.getOrDefault("user", "{}")).optString("username");
            boolean bought;
            synchronized (IabApi.class) {
                bought = devicePurchases.getOrDefault(puid(p), Set.of()).contains(sku)
                        || userPurchases.getOrDefault(username, Set.of()).contains(sku);
            }
            answer(ex, bought ? 475 : 0, bought ? "Offer already purchased" : "OK", null);
        });
        on(server, "/api/purchase/recordPurchase.json", ex -> {
            Map<String, String> p = StubServer.params(ex.getRequestURI().getRawQuery());
            JSONObject offer = offer(p);
            if (offer == null || p.get("transaction") == null) {
                answer(ex, 404, "Unknown offer or transaction", null);
                return;
            }
            String sku = offer.getString("productIdentifier");
            synchronized (IabApi.class) {
                tokens.computeIfAbsent(sku, k -> new HashSet<>()).add(p.get("transaction"));
                devicePurchases.computeIfAbsent(puid(p), k -> new HashSet<>()).add(sku);
                if (deviceUsers.containsKey(puid(p))) {
                    userPurchases.computeIfAbsent(deviceUsers.get(puid(p)), k -> new HashSet<>()).add(sku);
                }
            }
            answer(ex, 0, "Purchase recorded", null);
        });
        on(server, "/api/offer/downloadOfferItem.json", ex -> {
            Map<String, String> p = StubServer.params(ex.getRequestURI().getRawQuery());
            JSONObject offer = offer(p);
            String bundle = new JSONObject(p.getOrDefault("offer_item", "{}")).optString("bundleName");
            if (offer == null || !offer.getJSONArray("jsonOfferItems").toString().contains("\"bundleName\":\"" + bundle + "\"")) {
                answer(ex, 404, "Unknown offer item", null);
                return;
            }
            boolean allowed;
            synchronized (IabApi.class) {
                allowed = offer.getInt("priceTier") == 0
                        || tokens.getOrDefault(offer.getString("productIdentifier"), Set.of()).contains(p.get("transaction"));
            }
            if (!allowed) {
                answer(ex, 401, "Offer not purchased", null);
                return;
            }
            answer(ex, 0, "OK", new JSONArray().put(new JSONObject().put("url", StubServer.BASE + "iab/files/" + bundle + ".zip")));
        });
        on(server, "/api/user/registerUser.json", ex -> {
            Map<String, String> p = StubServer.params(ex.getRequestURI().getRawQuery());
            JSONObject user = new JSONObject(p.getOrDefault("user", "{}"));
            JSONObject subscriber = null;
            JSONArray subscribers = catalogue().getJSONArray("subscribers");
            for (int i = 0; i < subscribers.length(); i++) {
                if (subscribers.getJSONObject(i).getString("subscriptionNumber").equals(user.optString("subscriptionNumber"))) {
                    subscriber = subscribers.getJSONObject(i);
                }
            }
            if (subscriber == null) {
                answer(ex, 107, "Unknown subscription number", null);
            } else if (!subscriber.getString("email").equalsIgnoreCase(user.optString("email"))) {
                answer(ex, 106, "The email address does not belong to this subscription", null);
            } else {
                // kept also while it waits for its verification: a new password may be requested for it
                JSONObject stored = new JSONObject().put("username", subscriber.getString("email"))
                        .put("email", subscriber.getString("email"))
                        .put("firstName", user.optString("firstName")).put("lastName", user.optString("lastName"))
                        .put("subscriptionNumber", subscriber.getString("subscriptionNumber"));
                synchronized (IabApi.class) {
                    users.put(stored.getString("username"), stored);
                    deviceUsers.put(puid(p), stored.getString("username"));
                }
                if (subscriber.optBoolean("verify")) {
                    answer(ex, 102, "Please confirm the registration with the link sent to your email address", null);
                } else {
                    answer(ex, 0, "Registration successful", stored.put("pass", newPassword()));
                }
            }
        });
        on(server, "/api/user/newPassword.json", ex -> {
            JSONObject user = new JSONObject(StubServer.params(ex.getRequestURI().getRawQuery()).getOrDefault("user", "{}"));
            JSONObject stored;
            synchronized (IabApi.class) {
                stored = users.get(user.optString("username", user.optString("email")));
                if (stored != null) stored.put("pass", newPassword());
            }
            answer(ex, stored == null ? 106 : 0, stored == null ? "Unknown user" : "A new password was sent", stored);
        });
        on(server, "/iab/files/", ex -> {
            String bundle = ex.getRequestURI().getPath().substring("/iab/files/".length()).replace(".zip", "");
            if (!catalogue().toString().contains("\"bundleName\":\"" + bundle + "\"")) {
                StubServer.send(ex, 404, "text/plain", "no issue " + bundle);
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry(bundle + "/"));
                zip.putNextEntry(new ZipEntry(bundle + "/" + bundle + ".pdf"));
                zip.write(pdf(bundle));
            }
            StubServer.send(ex, 200, "application/zip", out.toByteArray());
        });
        on(server, "/iab/covers/", ex -> {
            BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 60; x++) for (int y = 0; y < 80; y++) image.setRGB(x, y, 0x1E3A5F);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            StubServer.send(ex, 200, "image/png", out.toByteArray());
        });
    }

    private interface Handler {
        void handle(HttpExchange ex) throws IOException, JSONException;
    }

    private static void on(StubServer server, String path, Handler handler) {
        server.handle(path, ex -> {
            try {
                handler.handle(ex);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    private static void answer(HttpExchange ex, int code, String message, Object result) throws IOException, JSONException {
        JSONObject answer = new JSONObject().put("errorCode", code).put("message", message).put("additionalMessage", "");
        if (result != null) answer.put("result", result);
        StubServer.send(ex, 200, "application/json; charset=utf-8", new JSONObject().put("answer", answer).toString());
    }

    private static JSONObject catalogue() throws IOException, JSONException {
        return new JSONObject(new String(StubServer.data("iab/offers.json"), StandardCharsets.UTF_8));
    }

    /** the catalogue's offer named by the request's offer parameter, or null */
    private static JSONObject offer(Map<String, String> params) throws IOException, JSONException {
        String sku = new JSONObject(params.getOrDefault("offer", "{}")).optString("productIdentifier");
        JSONArray offers = catalogue().getJSONArray("offers");
        for (int i = 0; i < offers.length(); i++) {
            if (offers.getJSONObject(i).getString("productIdentifier").equals(sku)) return offers.getJSONObject(i);
        }
        return null;
    }

    private static String puid(Map<String, String> params) throws JSONException {
        return new JSONObject(params.getOrDefault("deviceInfo", "{}")).optString("puid");
    }

    private static String newPassword() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    /** a PDF of PAGES pages, each showing the bundle name and its page number */
    private static byte[] pdf(String title) {
        List<String> objects = new ArrayList<>();
        objects.add("<</Type/Catalog/Pages 2 0 R>>");
        StringBuilder kids = new StringBuilder();
        for (int page = 1; page <= PAGES; page++) {
            kids.append(2 + 2 * page).append(" 0 R ");
        }
        objects.add("<</Type/Pages/Kids[" + kids.toString().trim() + "]/Count " + PAGES + ">>");
        objects.add("<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>");
        for (int page = 1; page <= PAGES; page++) {
            String content = "BT /F1 24 Tf 72 760 Td (" + title + " - " + page + ") Tj ET";
            objects.add("<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents " + (3 + 2 * page)
                    + " 0 R/Resources<</Font<</F1 3 0 R>>>>>>");
            objects.add("<</Length " + content.length() + ">>\nstream\n" + content + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size ").append(objects.size() + 1).append("/Root 1 0 R>>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
