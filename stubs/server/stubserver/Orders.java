package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in, the buyer's cart, checkout and orders (4.1-4.10). Tables "cart", "orders" and
 * "order_products"; reads "products", "variants", "users", "addresses" and "promocodes". The app's
 * product_id is the product's id (each product has one variant, see Catalogue).
 */
public final class Orders {

    /** Order statuses the order list knows. */
    private static final Map<Integer, String> ORDER_STATUS = Map.of(8, "Order Placed", 2, "Rejected",
            6, "Delivered", 7, "Cancelled");
    /** Order line steps 1..5 and their timestamp columns; 7 is a cancelled line. */
    private static final Map<Integer, String> LINE_STATUS = Map.of(1, "Order Placed", 2, "Order Received",
            3, "Packed", 4, "Dispatched", 5, "Delivered", 7, "Cancelled");
    private static final String[] STEPS = {null, "placed_at", "received_at", "packed_at", "dispatched_at", "delivered_at"};
    private static final String[] PAYMENT_MODES = {null, "Cash on Delivery", "Online Payment", "Wallet"};

    private Orders() {
    }

    static void register() {
        StubServer.on("rest/cart/list", Orders::cartList);
        StubServer.on("rest/cart/store", Orders::cartStore);
        StubServer.on("rest/cart/remove", r -> Store.table("cart").remove(r.i("id"))
                ? Reply.ok(null, "Removed from cart") : Reply.fail("Item not found"));
        StubServer.on("rest/place_order/list", Orders::placeOrderList);
        StubServer.on("rest/order/store", Orders::store);
        StubServer.on("rest/order/promocode_list", Orders::promocodeList);
        StubServer.on("rest/order/list", Orders::list);
        StubServer.on("rest/order/cancel", Orders::cancel);
        StubServer.on("rest/order/order_detail", Orders::detail);
        StubServer.on("rest/order/update_product_status", Orders::updateProductStatus);
        Users.profileParts.add((userId, profile) -> {
            if (profile.containsKey("cart")) {
                profile.put("cart", cart(userId).size());
            }
        });
    }

    /** Rounded to paise. */
    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A stored number or numeric text as a double, 0 when neither. */
    static double num(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The user's cart rows whose variant and product still exist. */
    private static List<LinkedHashMap<String, Object>> cart(int userId) {
        return Store.table("cart").where(c -> c.get("user_id").equals(userId)
                && Store.table("variants").get((Integer) c.get("variant_id")) != null
                && Store.table("products").get((Integer) c.get("product_id")) != null);
    }

    private static Object image(Map<String, Object> product) {
        List<?> images = (List<?>) product.get("images");
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    /** The seller's fields that checkout and the order details read. */
    private static Map<String, Object> seller(Object sellerId) {
        Map<String, Object> u = sellerId == null ? null : Store.table("users").get((Integer) sellerId);
        Map<String, Object> s = new LinkedHashMap<>();
        for (String f : new String[] {"name", "phone", "latitude", "longitude", "delivery_radius", "order_delivery"}) {
            Object v = u == null ? null : u.get(f);
            if ((f.equals("latitude") || f.equals("longitude")) && v != null) {
                v = v.toString().isEmpty() ? null : num(v);
            }
            s.put(f, v);
        }
        return s;
    }

    /** A cart row as cart/list and place_order/list answer it: list price, an offer as a flat amount off. */
    private static Map<String, Object> item(Map<String, Object> c) {
        Map<String, Object> v = Store.table("variants").get((Integer) c.get("variant_id"));
        Map<String, Object> p = Store.table("products").get((Integer) c.get("product_id"));
        double price = num(v.get("price"));
        List<Object> offer = new ArrayList<>();
        if (Catalogue.unitPrice(v) < price) {
            offer.add(Map.of("product_offers", Map.of("offer_type", "0", "offer_price", money(Catalogue.unitPrice(v)),
                    "value_price", money(price - Catalogue.unitPrice(v)))));
        }
        Map<String, Object> flat = new LinkedHashMap<>();
        flat.put("cash_on_delivery", p.get("cash_on_delivery"));
        flat.put("online_payment", p.get("online_payment"));
        flat.put("seller_detail", seller(p.get("user_id")));
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("offer", offer);
        product.put("product_flat1", List.of(flat));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", c.get("id"));
        out.put("product_id", c.get("product_id"));
        out.put("quantity", c.get("quantity"));
        out.put("image", image(p));
        out.put("name", p.get("name"));
        out.put("actual_price", money(price));
        out.put("total_price", money(price * (Integer) c.get("quantity")));
        out.put("product", product);
        return out;
    }

    /** A stored date's "yyyy-MM-dd" part. */
    private static String day(Object date) {
        String s = String.valueOf(date);
        return s.length() > 10 ? s.substring(0, 10) : s;
    }

    /** An order's status {id, name}. */
    private static Map<String, Object> status(Map<String, Object> o) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", o.get("status"));
        s.put("name", ORDER_STATUS.get(o.get("status")));
        return s;
    }

    /** The promocode rows valid today that cover this product. */
    private static List<Map<String, Object>> promocodes(Object productId) {
        String today = Store.now().substring(0, 10);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> pc : Store.table("promocodes").all()) {
            List<?> ids = (List<?>) pc.get("product_ids");
            boolean covers = ids != null && ids.stream().anyMatch(id -> id.toString().equals(productId.toString()));
            if (covers && day(pc.get("start_date")).compareTo(today) <= 0 && day(pc.get("end_date")).compareTo(today) >= 0) {
                out.add(pc);
            }
        }
        return out;
    }

    /** The cart's lines under "0".."count-1" and its totals; the code takes its percentage off its products' lines. */
    private static Map<String, Object> summary(int userId, String code) {
        List<LinkedHashMap<String, Object>> rows = cart(userId);
        Map<String, Object> data = new LinkedHashMap<>();
        double sub = 0, discount = 0, promo = 0;
        Object promocodeId = null;
        for (int i = 0; i < rows.size(); i++) {
            Map<String, Object> c = rows.get(i);
            Map<String, Object> v = Store.table("variants").get((Integer) c.get("variant_id"));
            int q = (Integer) c.get("quantity");
            sub += num(v.get("price")) * q;
            discount += (num(v.get("price")) - Catalogue.unitPrice(v)) * q;
            for (Map<String, Object> pc : promocodes(c.get("product_id"))) {
                if (code.equals(pc.get("code"))) {
                    promo += Catalogue.unitPrice(v) * q * num(pc.get("percentage")) / 100;
                    promocodeId = pc.get("id");
                    break;
                }
            }
            data.put(String.valueOf(i), item(c));
        }
        data.put("count", rows.size());
        data.put("sub_total", money(sub));
        data.put("dicount_amount", money(discount));
        data.put("promocode_discount", money(promo));
        data.put("grand_total", money(sub - discount - promo));
        data.put("wallet_amount", Wallet.balance(userId));
        data.put("promocode_id", promocodeId);
        return data;
    }

    /** The cart; an empty one is a failure (the empty-cart layout). */
    private static Reply cartList(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : cart(r.i("user_id"))) {
            list.add(item(c));
        }
        return list.isEmpty() ? Reply.fail("Your cart is empty") : Reply.ok(list);
    }

    /** Without id adds the variant (or more of it); with id sets that row's quantity. */
    private static Reply cartStore(Req r) {
        Map<String, Object> v = Store.table("products").get(r.i("product_id")) == null ? null : Catalogue.variant(r.i("product_id"));
        if (v == null || r.i("quantity") < 1) {
            return Reply.fail("Product not available");
        }
        int userId = r.i("user_id");
        if (!r.p("id").isEmpty()) {
            Map<String, Object> c = Store.table("cart").get(r.i("id"));
            if (c == null) {
                return Reply.fail("Item not found");
            }
            c.put("quantity", r.i("quantity"));
            return Reply.ok(c, "Cart updated");
        }
        for (Map<String, Object> c : cart(userId)) {
            if (c.get("variant_id").equals(v.get("id"))) {
                c.put("quantity", (Integer) c.get("quantity") + r.i("quantity"));
                return Reply.ok(c, "Cart updated");
            }
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("user_id", userId);
        c.put("product_id", v.get("product_id"));
        c.put("variant_id", v.get("id"));
        c.put("quantity", r.i("quantity"));
        return Reply.ok(Store.table("cart").get(Store.table("cart").insert(c)), "Added to cart");
    }

    /** The checkout summary with the code applied. */
    private static Reply placeOrderList(Req r) {
        if (cart(r.i("user_id")).isEmpty()) {
            return Reply.fail("Your cart is empty");
        }
        return Reply.ok(summary(r.i("user_id"), r.p("promocode")));
    }

    /** Places the cart as an order: its lines, the wallet part debited, the cart emptied, the buyer notified. */
    private static Reply store(Req r) {
        int userId = r.i("user_id");
        int mode = r.i("payment_mode_id");
        List<LinkedHashMap<String, Object>> rows = cart(userId);
        if (rows.isEmpty() || mode < 1 || mode > 3) {
            return Reply.fail(rows.isEmpty() ? "Your cart is empty" : "Please select a payment mode");
        }
        Map<String, Object> s = summary(userId, r.p("promocode"));
        double total = (Double) s.get("grand_total");
        double wallet = Math.min(r.d("wallet_amount"), total);
        if (wallet > Wallet.balance(userId)) {
            return Reply.fail("Not enough balance in the wallet");
        }
        Map<String, Object> address = r.p("delivery_address_id").isEmpty() ? null
                : Store.table("addresses").get(r.i("delivery_address_id"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("user_id", userId);
        o.put("address_id", address == null ? null : address.get("id"));
        o.put("address", address == null ? null : new LinkedHashMap<>(address));
        o.put("payment_mode_id", mode);
        o.put("payment_mode", PAYMENT_MODES[mode]);
        o.put("sub_total", s.get("sub_total"));
        o.put("discount", money((Double) s.get("dicount_amount") + (Double) s.get("promocode_discount")));
        o.put("promocode_discount", s.get("promocode_discount"));
        o.put("wallet_amount", money(wallet));
        o.put("total", total);
        o.put("promocode_id", s.get("promocode_id"));
        o.put("status", 8);
        o.put("reason", null);
        o.put("created_at", Store.now());
        int id = Store.table("orders").insert(o);
        String number = "ORD" + (100000 + id);
        Store.table("orders").get(id).put("order_number", number);
        for (Map<String, Object> c : rows) {
            Map<String, Object> v = Store.table("variants").get((Integer) c.get("variant_id"));
            Map<String, Object> p = Store.table("products").get((Integer) c.get("product_id"));
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("order_id", id);
            line.put("user_id", userId);
            line.put("seller_id", p.get("user_id"));
            line.put("product_id", p.get("id"));
            line.put("variant_id", v.get("id"));
            line.put("name", p.get("name"));
            line.put("image", image(p));
            line.put("quantity", c.get("quantity"));
            line.put("price", money(Catalogue.unitPrice(v)));
            line.put("status", 1);
            for (int step = 1; step < STEPS.length; step++) {
                line.put(STEPS[step], step == 1 ? Store.now() : null);
            }
            line.put("created_at", Store.now());
            Store.table("order_products").insert(line);
            Store.table("cart").remove((Integer) c.get("id"));
        }
        if (wallet > 0) {
            Wallet.add(userId, wallet, "debit", "Paid for order " + number);
        }
        Users.notify(userId, "Order placed", "Your order " + number + " of Rs " + total + " has been placed.");
        return Reply.ok(Map.of("id", id, "order_number", number), "Order placed successfully");
    }

    /** Codes valid today for the products in the user's cart, one per code; none is a failure. */
    private static Reply promocodeList(Req r) {
        Map<Object, Map<String, Object>> byCode = new LinkedHashMap<>();
        for (Map<String, Object> c : cart(r.i("user_id"))) {
            for (Map<String, Object> pc : promocodes(c.get("product_id"))) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("promocode_id", pc.get("id"));
                out.put("promocode", pc.get("code"));
                out.put("percentage", pc.get("percentage"));
                out.put("from_date", pc.get("start_date"));
                out.put("to_date", pc.get("end_date"));
                byCode.putIfAbsent(pc.get("code"), out);
            }
        }
        if (byCode.isEmpty()) {
            return Reply.fail("No promocodes available");
        }
        return Reply.ok(Map.of("promocode_list", new ArrayList<>(byCode.values())));
    }

    /** The user's orders, newest first; none is a failure (the no-data layout). */
    private static Reply list(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : Store.table("orders").where(o -> o.get("user_id").equals(r.i("user_id")))) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", o.get("id"));
            out.put("order_number", o.get("order_number"));
            out.put("grand_total", o.get("total"));
            out.put("order_date", day(o.get("created_at")));
            out.put("order_status", status(o));
            out.put("payment_mode", Map.of("description", o.get("payment_mode")));
            list.add(out);
        }
        if (list.isEmpty()) {
            return Reply.fail("No orders found");
        }
        Collections.reverse(list);
        return Reply.ok(list);
    }

    /** Cancels a placed order of the user's, its lines too, and gives the wallet part back. */
    private static Reply cancel(Req r) {
        Map<String, Object> o = Store.table("orders").get(r.i("id"));
        if (o == null || !o.get("user_id").equals(r.i("user_id")) || !o.get("status").equals(8)) {
            return Reply.fail("This order can't be cancelled");
        }
        o.put("status", 7);
        o.put("reason", r.p("reason"));
        for (Map<String, Object> line : Store.table("order_products").where(l -> l.get("order_id").equals(o.get("id")))) {
            line.put("status", 7);
        }
        if (num(o.get("wallet_amount")) > 0) {
            Wallet.add(r.i("user_id"), num(o.get("wallet_amount")), "credit", "Refund for order " + o.get("order_number"));
        }
        return Reply.ok(null, "Order cancelled");
    }

    /** The order's totals, status, address (null when none) and lines "0".."count-1" with their steps. */
    private static Reply detail(Req r) {
        Map<String, Object> o = Store.table("orders").get(r.i("order_id"));
        if (o == null) {
            return Reply.fail("Order not found");
        }
        List<LinkedHashMap<String, Object>> lines = Store.table("order_products")
                .where(l -> l.get("order_id").equals(o.get("id")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", lines.size());
        data.put("total", o.get("sub_total"));
        data.put("discount_price", o.get("discount"));
        data.put("grand_total", o.get("total"));
        data.put("order_status", status(o));
        data.put("address", o.get("address"));
        for (int i = 0; i < lines.size(); i++) {
            Map<String, Object> l = lines.get(i);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", l.get("id"));
            out.put("name", l.get("name"));
            out.put("image", l.get("image"));
            out.put("quantity", l.get("quantity"));
            out.put("actual_price", l.get("price"));
            out.put("status", LINE_STATUS.get(l.get("status")));
            out.put("product_status_id", l.get("status"));
            for (int step = 1; step < STEPS.length; step++) {
                out.put(STEPS[step], l.get(STEPS[step]));
            }
            Map<String, Object> flat = new LinkedHashMap<>();
            flat.put("seller_detail", seller(l.get("seller_id")));
            out.put("product", Map.of("product_flat1", List.of(flat)));
            data.put(String.valueOf(i), out);
        }
        return Reply.ok(data);
    }

    /** Moves a line to step 1..5 with its time; the order is delivered when all its lines are. */
    private static Reply updateProductStatus(Req r) {
        Map<String, Object> line = Store.table("order_products").get(r.i("id"));
        int step = r.i("product_status_id");
        if (line == null || step < 1 || step > 5 || line.get("status").equals(7)) {
            return Reply.fail("Status not updated");
        }
        line.put("status", step);
        line.put(STEPS[step], Store.now());
        if (Store.table("order_products").where(l -> l.get("order_id").equals(line.get("order_id"))
                && !l.get("status").equals(5)).isEmpty()) {
            Store.table("orders").get((Integer) line.get("order_id")).put("status", 6);
        }
        return Reply.ok(null, "Status updated");
    }
}
