package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in, the buyer's wallet (8.1, 8.2): entries of table "wallet", + credit / - debit;
 * the balance is their sum.
 */
public final class Wallet {

    private Wallet() {
    }

    static void register() {
        StubServer.on("user/wallet/list", Wallet::list);
        StubServer.on("user/wallet/store", Wallet::store);
    }

    /** The user's balance: the sum of the entries. */
    public static double balance(int userId) {
        double sum = 0;
        for (Map<String, Object> w : entries(userId)) {
            sum += ((Number) w.get("amount")).doubleValue();
        }
        return Orders.money(sum);
    }

    /** Adds an entry; type "debit" takes the amount off, "credit" adds it. */
    public static void add(int userId, double amount, String type, String note) {
        entry(userId, amount, type, note);
    }

    private static Map<String, Object> entry(int userId, double amount, String type, String note) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("user_id", userId);
        w.put("amount", type.equals("debit") ? -Math.abs(amount) : Math.abs(amount));
        w.put("type", type);
        w.put("note", note);
        w.put("tracking_id", null);
        w.put("created_at", Store.now());
        return Store.table("wallet").get(Store.table("wallet").insert(w));
    }

    private static List<Map<String, Object>> entries(int userId) {
        return new ArrayList<>(Store.table("wallet").where(w -> w.get("user_id").equals(userId)));
    }

    /** The balance and the entries, newest first, each with the balance after it. */
    private static Reply list(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        double closing = 0;
        for (Map<String, Object> w : entries(r.i("user_id"))) {
            double amount = ((Number) w.get("amount")).doubleValue();
            closing += amount;
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", w.get("id"));
            t.put("user_id", w.get("user_id"));
            t.put("datetime", w.get("created_at"));
            t.put("amount", Orders.money(Math.abs(amount)));
            t.put("type", w.get("type").equals("debit") ? "2" : "1");
            t.put("closing_balance", Orders.money(closing));
            t.put("tracking_id", w.get("tracking_id"));
            t.put("title", w.get("note"));
            list.add(t);
        }
        Collections.reverse(list);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("wallet_balance", Orders.money(closing));
        data.put("transactions_list", list);
        return Reply.ok(data);
    }

    /** Credits a top-up the gateway reported paid for this order id. */
    private static Reply store(Req r) {
        if (!r.p("transaction_status").equals("Success") || !Gateway.paid(r.p("order_id"), r.p("transaction_id"))) {
            return Reply.fail("Payment not received");
        }
        Map<String, Object> w = entry(r.i("user_id"), r.d("amount"), "credit", "Added to wallet");
        w.put("tracking_id", r.p("transaction_id"));
        w.put("order_id", r.p("order_id"));
        return Reply.ok(w, "Amount added to wallet");
    }
}
