package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Stand-in for the payment gateway (9): the merchant's RSA key page, the gateway's initTrans page
 * the WebView posts to, and the response page it redirects to, whose table the app reads.
 * A billing stand-in: every payment ends "Aborted" unless setPaid(true). Table "payments".
 */
public final class Gateway {

    /** The key pair GetRSA.php hands out the public half of. */
    private static final KeyPair keys;
    /** Whether payments go through; reset() sets it back to false. */
    private static volatile boolean paid;

    static {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            keys = g.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StubServer.onReset.add(() -> paid = false);
    }

    private Gateway() {
    }

    /** Lets payments succeed (true) or end "Aborted" (false, the default). */
    public static void setPaid(boolean paid) {
        Gateway.paid = paid;
    }

    static void register() {
        StubServer.onPath("/ccavenueandroid/GetRSA.php",
                r -> Reply.text(Base64.getEncoder().encodeToString(keys.getPublic().getEncoded())));
        StubServer.onPath("/transaction/initTrans", Gateway::initTrans);
        StubServer.onPath("/ccavenueandroid/ccavResponseHandler.php", Gateway::response);
    }

    /** Whether the gateway took a successful payment with this tracking id for this order id. */
    static boolean paid(String orderId, String trackingId) {
        return !Store.table("payments").where(p -> p.get("id").toString().equals(trackingId)
                && p.get("order_id").equals(orderId) && p.get("order_status").equals("Success")).isEmpty();
    }

    /** Decrypts enc_val (amount=..&currency=..), records the payment and redirects to the merchant. */
    private static Reply initTrans(Req r) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        String plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(r.p("enc_val"))), StandardCharsets.UTF_8);
        Map<String, Object> p = new LinkedHashMap<>();
        for (String pair : plain.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        p.put("order_id", r.p("order_id"));
        p.put("order_status", paid ? "Success" : "Aborted");
        p.put("trans_date", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        int id = Store.table("payments").insert(p);
        String back = paid ? r.p("redirect_url") : r.p("cancel_url");
        return Reply.raw(303, "text/plain", new byte[0]).header("Location", back + "?tracking_id=" + id);
    }

    /** The result as a table of key/value rows, as the app's JavaScript hands it to Jsoup. */
    private static Reply response(Req r) {
        Map<String, Object> p = Store.table("payments").get(r.i("tracking_id"));
        if (p == null) {
            return Reply.html("<html><body>Unknown transaction</body></html>");
        }
        boolean ok = p.get("order_status").equals("Success");
        // On success this page always reports "Net Banking" as the payment mode, "AvenuesTest" as
        // the card name, 100000 plus the tracking id as bank_ref_no and "null" as status_code,
        // whatever the payer did; a real gateway reports the mode, card and bank reference of the
        // actual transaction.
        String[][] rows = {{"order_id", "" + p.get("order_id")}, {"tracking_id", "" + p.get("id")},
                {"bank_ref_no", ok ? "" + (100000 + (int) p.get("id")) : "null"}, {"order_status", "" + p.get("order_status")},
                {"failure_message", ""}, {"payment_mode", ok ? "Net Banking" : "null"},
                {"card_name", ok ? "AvenuesTest" : "null"}, {"status_code", "null"},
                {"status_message", ok ? "Approved" : "Transaction cancelled by the customer"},
                {"currency", "" + p.get("currency")}, {"amount", "" + p.get("amount")},
                {"response_code", ok ? "0" : ""}, {"trans_date", "" + p.get("trans_date")}};
        StringBuilder html = new StringBuilder("<html><head><title>Payment response</title></head><body><table>");
        for (String[] row : rows) {
            html.append("<tr><td>").append(row[0]).append("</td><td>").append(row[1]).append("</td></tr>");
        }
        return Reply.html(html.append("</table></body></html>").toString());
    }
}
