package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Server stand-in, the seller side: orders holding the seller's products, promocodes (table
 * "promocodes", one row per code and product) and the seller wallet (delivered sales less the
 * redeem requests, table "redeem_requests").
 */
public final class Seller {

    /** Line status names by product_status_id 1..5. */
    private static final String[] STEPS = {"Order Placed", "Order Received", "Packed", "Dispatched", "Delivered"};
    /** The timestamp of each step, as the trackers read them. */
    private static final String[] STEP_TIMES = {"placed_at", "received_at", "packed_at", "dispatched_at",
            "delivered_at"};
    /** Payment descriptions by payment_mode_id. */
    private static final Map<String, String> MODES = Map.of("1", "Cash on delivery", "2", "Online payment",
            "3", "Wallet");

    private Seller() {
    }

    static void register() {
        StubServer.on("rest/seller/order/list", Seller::orderList);
        StubServer.on("rest/seller/order/detail", Seller::orderDetail);
        StubServer.on("rest/seller/promocode/store", Seller::promocodeStore);
        StubServer.on("rest/seller/promocode/list", Seller::promocodeList);
        StubServer.on("rest/seller/promocode/detail", Seller::promocodeDetail);
        StubServer.on("rest/seller/promocode/update", Seller::promocodeUpdate);
        StubServer.on("user/seller/wallet/list", Seller::walletList);
        StubServer.on("user/seller/redeem/store", Seller::redeemStore);
    }

    /** The seller's wallet: delivered sales less the pending and paid redeem requests. */
    public static double balance(int sellerId) {
        List<Map<String, Object>> entries = transactions(sellerId);
        return entries.isEmpty() ? 0 : (double) entries.get(entries.size() - 1).get("closing_balance");
    }

    /** This seller's lines of the order (all orders when orderId is 0). */
    private static List<LinkedHashMap<String, Object>> lines(int sellerId, int orderId) {
        return Store.table("order_products").where(l -> Objects.equals(l.get("seller_id"), sellerId)
                && (orderId == 0 || Objects.equals(l.get("order_id"), orderId)));
    }

    private static List<LinkedHashMap<String, Object>> requests(int sellerId) {
        return Store.table("redeem_requests").where(q -> Objects.equals(q.get("user_id"), sellerId));
    }

    /** The order's number, or its id when it has none. */
    private static Object orderNumber(Map<String, Object> order) {
        return order.getOrDefault("order_number", String.valueOf(order.get("id")));
    }

    private static double lineTotal(Map<String, Object> line) {
        return ((Number) line.get("price")).doubleValue() * ((Number) line.get("quantity")).intValue();
    }

    private static int step(Map<String, Object> line) {
        return Integer.parseInt(String.valueOf(line.get("status")));
    }

    /** The order's promocode discount when its promocode is this seller's, else 0 (line prices already hold offers). */
    private static double discount(Map<String, Object> order, int sellerId) {
        Object id = order.get("promocode_id");
        Map<String, Object> code = id == null ? null : Store.table("promocodes").get((Integer) id);
        return code != null && Objects.equals(code.get("user_id"), sellerId) && order.get("promocode_discount") != null
                ? ((Number) order.get("promocode_discount")).doubleValue() : 0;
    }

    /** Orders holding this seller's products, newest first; none is a failure. */
    private static Reply orderList(Req r) {
        int seller = r.i("seller_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : Store.table("orders").all()) {
            List<LinkedHashMap<String, Object>> mine = lines(seller, (Integer) o.get("id"));
            if (mine.isEmpty()) {
                continue;
            }
            double total = 0;
            int lowest = STEPS.length;
            for (Map<String, Object> l : mine) {
                total += lineTotal(l);
                lowest = Math.min(lowest, step(l));
            }
            String status = String.valueOf(o.get("status"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", o.get("id"));
            row.put("order_number", orderNumber(o));
            row.put("grand_total", total - discount(o, seller));
            row.put("order_date", String.valueOf(o.get("created_at")).substring(0, 10));
            row.put("order_status", Map.of("id", status));
            row.put("total_order_status", status.equals("7") ? "Cancelled" : status.equals("2") ? "Rejected"
                    : STEPS[Math.max(1, Math.min(lowest, STEPS.length)) - 1]);
            String mode = String.valueOf(o.get("payment_mode"));
            row.put("payment_mode", Map.of("description", MODES.getOrDefault(mode, mode)));
            out.add(row);
        }
        if (out.isEmpty()) {
            return Reply.fail("No orders");
        }
        Collections.reverse(out);
        return Reply.ok(out);
    }

    /** This seller's lines of one order under "0".."n-1", the totals and the delivery address. */
    private static Reply orderDetail(Req r) {
        int seller = r.i("seller_id");
        Map<String, Object> o = Store.table("orders").get(r.i("order_id"));
        List<LinkedHashMap<String, Object>> mine = lines(seller, r.i("order_id"));
        if (o == null || mine.isEmpty()) {
            return Reply.fail("Order not found");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        double total = 0;
        for (int i = 0; i < mine.size(); i++) {
            Map<String, Object> l = mine.get(i);
            Map<String, Object> p = Store.table("products").get((Integer) l.get("product_id"));
            List<?> images = p == null ? null : (List<?>) p.get("images");
            int step = step(l);
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("id", l.get("id"));
            line.put("name", p == null ? null : p.get("name"));
            line.put("image", images == null || images.isEmpty() ? null : images.get(0));
            line.put("quantity", l.get("quantity"));
            line.put("actual_price", l.get("price"));
            line.put("status", step >= 1 && step <= STEPS.length ? STEPS[step - 1] : String.valueOf(step));
            line.put("product_status_id", step);
            for (int k = 0; k < STEP_TIMES.length; k++) {
                /** The line's own time of a step, else its creation time for a step it has passed. */
                line.put(STEP_TIMES[k], l.getOrDefault(STEP_TIMES[k], step > k ? l.get("created_at") : null));
            }
            out.put(String.valueOf(i), line);
            total += lineTotal(l);
        }
        double discount = discount(o, seller);
        out.put("count", mine.size());
        out.put("total", total);
        out.put("discount_price", discount);
        out.put("grand_total", total - discount);
        /** The delivery address, or for a pickup order the buyer's own name, phone and location. */
        Object addressId = o.get("address_id");
        Map<String, Object> from = addressId == null ? null : Store.table("addresses").get((Integer) addressId);
        if (from == null) {
            from = Store.table("users").get((Integer) o.get("user_id"));
        }
        Map<String, Object> address = new LinkedHashMap<>();
        for (String f : new String[] {"id", "name", "phone", "house_no", "locality", "latitude", "longitude"}) {
            address.put(f, from == null ? null : from.get(f));
        }
        out.put("address", address);
        return Reply.ok(out);
    }

    /** One promocode row per selected product; a code already in use is refused. */
    private static Reply promocodeStore(Req r) {
        String code = r.p("promocode");
        if (code.isEmpty() || r.values("product_id").isEmpty()) {
            return Reply.fail("Please enter the promocode and choose its products");
        }
        if (!Store.table("promocodes").where(c -> code.equals(c.get("code"))).isEmpty()) {
            return Reply.fail("This promocode already exists");
        }
        for (String product : r.values("product_id")) {
            addPromocode(r, Integer.parseInt(product));
        }
        return Reply.ok(null, "Promocode created successfully");
    }

    private static void addPromocode(Req r, int productId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", r.i("seller_id"));
        row.put("code", r.p("promocode"));
        setTerms(row, r, productId);
        row.put("created_at", Store.now());
        Store.table("promocodes").insert(row);
    }

    private static void setTerms(Map<String, Object> row, Req r, int productId) {
        row.put("percentage", r.d("percentage"));
        row.put("start_date", r.p("from_date"));
        row.put("end_date", r.p("to_date"));
        row.put("product_ids", new ArrayList<>(List.of(productId)));
    }

    /** This seller's rows grouped by code, in code order of creation. */
    private static Map<Object, List<LinkedHashMap<String, Object>>> codes(int sellerId, String code) {
        Map<Object, List<LinkedHashMap<String, Object>>> out = new LinkedHashMap<>();
        for (LinkedHashMap<String, Object> c : Store.table("promocodes").all()) {
            if ((sellerId == 0 || Objects.equals(c.get("user_id"), sellerId))
                    && (code == null || code.equals(c.get("code")))) {
                out.computeIfAbsent(c.get("code"), k -> new ArrayList<>()).add(c);
            }
        }
        return out;
    }

    /** A code's terms as the seller screens read them, with its products as the caller adds them. */
    private static Map<String, Object> terms(Map<String, Object> c) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("promocode_id", c.get("id"));
        out.put("promocode", c.get("code"));
        out.put("percentage", BigDecimal.valueOf((double) c.get("percentage")).stripTrailingZeros().toPlainString());
        out.put("from_date", c.get("start_date"));
        out.put("to_date", c.get("end_date"));
        return out;
    }

    private static Reply promocodeList(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (List<LinkedHashMap<String, Object>> rows : codes(r.i("seller_id"), null).values()) {
            Map<String, Object> entry = terms(rows.get(0));
            List<Map<String, Object>> products = new ArrayList<>();
            for (Map<String, Object> c : rows) {
                for (Object id : (List<?>) c.get("product_ids")) {
                    Map<String, Object> p = Store.table("products").get((Integer) id);
                    products.add(Collections.singletonMap("name", p == null ? null : p.get("name")));
                }
            }
            entry.put("products", products);
            list.add(entry);
        }
        if (list.isEmpty()) {
            return Reply.fail("No promocodes");
        }
        return Reply.ok(Map.of("promocodes_list", list));
    }

    /** A code by its text: its terms and each product with the id of its row. */
    private static Reply promocodeDetail(Req r) {
        List<LinkedHashMap<String, Object>> rows = codes(0, r.p("promocode")).get(r.p("promocode"));
        if (rows == null) {
            return Reply.fail("Promocode not found");
        }
        Map<String, Object> entry = terms(rows.get(0));
        List<Map<String, Object>> products = new ArrayList<>();
        for (Map<String, Object> c : rows) {
            for (Object id : (List<?>) c.get("product_ids")) {
                products.add(Map.of("product_id", id, "promocode_id", c.get("id")));
            }
        }
        entry.put("products", products);
        return Reply.ok(Map.of("details", List.of(entry)));
    }

    /** New terms on the kept rows, rows for newly ticked products, unticked rows removed. */
    private static Reply promocodeUpdate(Req r) {
        List<String> kept = new ArrayList<>();
        for (Map<String, String> p : r.rows("products")) {
            String id = p.getOrDefault("promocode_id", "");
            Map<String, Object> row = id.isEmpty() ? null : Store.table("promocodes").get(Integer.parseInt(id));
            if (row == null) {
                addPromocode(r, Integer.parseInt(p.get("product_id")));
            } else {
                setTerms(row, r, Integer.parseInt(p.get("product_id")));
                kept.add(id);
            }
        }
        for (String id : r.values("promocode_ids")) {
            if (!kept.contains(id)) {
                Store.table("promocodes").remove(Integer.parseInt(id));
            }
        }
        return Reply.ok(null, "Promocode updated successfully");
    }

    /**
     * The seller's wallet entries, oldest first: a credit ("1") for each delivered line and a
     * debit ("2") for each pending or paid redeem request, each with the balance after it.
     */
    private static List<Map<String, Object>> transactions(int sellerId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : lines(sellerId, 0)) {
            if (step(l) == 5) {
                Map<String, Object> o = Store.table("orders").get((Integer) l.get("order_id"));
                Map<String, Object> p = Store.table("products").get((Integer) l.get("product_id"));
                out.add(entry(sellerId, l.getOrDefault("delivered_at", l.get("created_at")), lineTotal(l), "1", null,
                        "Sale of " + (p == null ? "a product" : p.get("name")) + " x " + l.get("quantity")
                                + " (order " + orderNumber(o) + ")"));
            }
        }
        for (Map<String, Object> q : requests(sellerId)) {
            out.add(entry(sellerId, q.get("created_at"), ((Number) q.get("amount")).doubleValue(), "2",
                    q.get("reference_number"), "Transfer to bank"));
        }
        out.sort(Comparator.comparing(t -> String.valueOf(t.get("date"))));
        double balance = 0;
        for (Map<String, Object> t : out) {
            balance += (t.get("type").equals("1") ? 1 : -1) * (double) t.get("amount");
            t.put("closing_balance", balance);
        }
        return out;
    }

    private static Map<String, Object> entry(int sellerId, Object date, double amount, String type, Object ref,
            String particulars) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("user_id", sellerId);
        t.put("date", date);
        t.put("amount", amount);
        t.put("type", type);
        t.put("ref_number", ref);
        t.put("particulars", particulars);
        return t;
    }

    /** Balance, entries (newest first, within from_date..to_date when sent) and redeem requests. */
    private static Reply walletList(Req r) {
        int seller = r.i("user_id");
        List<Map<String, Object>> entries = transactions(seller);
        List<Map<String, Object>> shown = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", i + 1);
            t.putAll(entries.get(i));
            String day = String.valueOf(t.get("date")).substring(0, 10);
            if ((r.p("from_date").isEmpty() || day.compareTo(r.p("from_date")) >= 0)
                    && (r.p("to_date").isEmpty() || day.compareTo(r.p("to_date")) <= 0)) {
                shown.add(0, t);
            }
        }
        List<Map<String, Object>> requests = new ArrayList<>();
        for (Map<String, Object> q : requests(seller)) {
            boolean paid = "paid".equals(q.get("status"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", q.get("id"));
            row.put("user_id", seller);
            row.put("amount", q.get("amount"));
            row.put("status", paid ? "4" : "1");
            row.put("requested_on", q.get("created_at"));
            row.put("reject_reason", null);
            row.put("updated_on", q.getOrDefault("updated_at", q.get("created_at")));
            row.put("process_on", paid ? q.getOrDefault("updated_at", q.get("created_at")) : null);
            row.put("processed_amt", paid ? q.get("amount") : null);
            row.put("reference_number", q.get("reference_number"));
            row.put("payment_mode", q.get("payment_mode"));
            requests.add(0, row);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("wallet_balance", balance(seller));
        out.put("wallet_transaction", shown);
        out.put("wallet_redeem_status", requests);
        return Reply.ok(out);
    }

    /** A pending redeem request; more than the balance is refused. */
    private static Reply redeemStore(Req r) {
        double amount = r.d("amount");
        if (amount > balance(r.i("user_id"))) {
            return Reply.fail("The amount is more than your wallet balance");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", r.i("user_id"));
        row.put("amount", amount);
        row.put("status", "pending");
        row.put("created_at", Store.now());
        Store.table("redeem_requests").insert(row);
        return Reply.ok(null, "Request sent successfully");
    }
}
