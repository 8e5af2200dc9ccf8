package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Server stand-in, catalogue: categories, products with their variant and offer, product reviews and
 * the wishlist. Tables "categories", "products", "variants", "reviews", "wishlist". Each size a seller
 * adds is its own product (the app's product_id) with one variant; the sizes added together share a
 * family_id, which product/detail lists as sizes.
 */
public final class Catalogue {

    /** The seller fields product/detail sends. */
    private static final String[] SELLER = {"id", "name", "phone", "email", "about", "image", "order_delivery",
            "latitude", "longitude"};

    private Catalogue() {
    }

    static void register() {
        StubServer.on("rest/category/list", Catalogue::categories);
        StubServer.on("rest/product/list", Catalogue::list);
        StubServer.on("rest/product/search", Catalogue::search);
        StubServer.on("rest/product/detail", Catalogue::detail);
        StubServer.on("rest/product/my_list", Catalogue::sellerProducts);
        StubServer.on("rest/product/new/store", Catalogue::create);
        StubServer.on("rest/product/update", Catalogue::update);
        StubServer.on("rest/offer/remove", Catalogue::removeOffer);
        StubServer.on("rest/review/store", Catalogue::storeReviews);
        StubServer.on("rest/wishlist/list", Catalogue::wishlist);
        StubServer.on("rest/wishlist/store", Catalogue::addWish);
        StubServer.on("rest/wishlist/remove", Catalogue::removeWish);
        Users.profileParts.add(Catalogue::pendingReviews);
    }

    /** Adds a category (the app has no call for it) and gives its id. */
    public static int addCategory(String name, String imageUrl) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("name", name);
        row.put("image", imageUrl);
        return Store.table("categories").insert(row);
    }

    /** A product's variant: its size (name), price and offer. */
    public static LinkedHashMap<String, Object> variant(int productId) {
        List<LinkedHashMap<String, Object>> list = Store.table("variants").where(v -> v.get("product_id").equals(productId));
        return list.isEmpty() ? null : list.get(0);
    }

    /** What one of the variant costs: the offer price if any, else the price. */
    public static double unitPrice(Map<String, Object> variant) {
        double offer = (Double) variant.get("offer_price");
        return offer > 0 ? offer : (Double) variant.get("price");
    }

    /** The product's first image URL, or null. */
    public static String image(Map<String, Object> product) {
        List<String> images = images(product);
        return images.isEmpty() ? null : images.get(0);
    }

    /**
     * A product as the lists send it, for the user's wishlist flag: both price keys, the offer at the
     * top and under "product", the seller's location as "user".
     */
    public static Map<String, Object> item(Map<String, Object> p, int userId) {
        int id = (Integer) p.get("id");
        Map<String, Object> v = variant(id);
        Map<String, Object> seller = Store.table("users").get((Integer) p.get("user_id"));
        List<LinkedHashMap<String, Object>> reviews = Store.table("reviews").where(x -> x.get("product_id").equals(id));
        double sum = 0;
        for (Map<String, Object> x : reviews) {
            sum += (Double) x.get("rating");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("latitude", seller == null ? null : seller.get("latitude"));
        user.put("longitude", seller == null ? null : seller.get("longitude"));
        List<Object> offer = wrap(offer(v), "product_offers");
        String image = image(p);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", id);
        out.put("product_id", id);
        out.put("name", p.get("name"));
        out.put("image", image);
        out.put("image_one", image == null ? null : Map.of("url", image));
        out.put("actual_price", v.get("price"));
        out.put("price", v.get("price"));
        out.put("size_label", v.get("name"));
        out.put("rating_count", reviews.size());
        out.put("rating", reviews.isEmpty() ? null : sum / reviews.size());
        out.put("wishlist", wish(userId, id));
        out.put("user", user);
        out.put("offer", offer);
        out.put("product", Map.of("offer", offer));
        return out;
    }

    /** The haversine distance in km between two points given as numbers or text, or null if one is missing. */
    public static Double distance(Object lat1, Object lon1, Object lat2, Object lon2) {
        Double a = num(lat1), b = num(lon1), c = num(lat2), d = num(lon2);
        if (a == null || b == null || c == null || d == null) {
            return null;
        }
        double h = Math.pow(Math.sin(Math.toRadians(c - a) / 2), 2)
                + Math.cos(Math.toRadians(a)) * Math.cos(Math.toRadians(c))
                * Math.pow(Math.sin(Math.toRadians(d - b) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** A number given as a number or text, or null. */
    static Double num(Object o) {
        try {
            return o == null ? null : Double.valueOf(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A list answer: with pagination=required only the page asked for; an empty answer is a failure. */
    static Reply page(Req r, List<Map<String, Object>> rows, String none) {
        if (r.p("pagination").equals("required")) {
            int limit = r.i("limit") > 0 ? r.i("limit") : 10;
            int from = Math.min(Math.max(r.i("page") - 1, 0) * limit, rows.size());
            rows = new ArrayList<>(rows.subList(from, Math.min(from + limit, rows.size())));
        }
        return rows.isEmpty() ? Reply.fail(none) : Reply.ok(rows);
    }

    /** The products passing the test, newest first. */
    static List<LinkedHashMap<String, Object>> products(Predicate<Map<String, Object>> test) {
        List<LinkedHashMap<String, Object>> list = Store.table("products").where(test);
        Collections.reverse(list);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static List<String> images(Map<String, Object> product) {
        return (List<String>) product.get("images");
    }

    /** The user's wishlist row id for the product, or null. */
    private static Object wish(int userId, int productId) {
        List<LinkedHashMap<String, Object>> list = Store.table("wishlist")
                .where(w -> w.get("user_id").equals(userId) && w.get("product_id").equals(productId));
        return list.isEmpty() ? null : list.get(0).get("id");
    }

    /**
     * The variant's offer as the app reads it (offer_price is the percent), or null without one; a row
     * with only the SCHEMA columns is a value offer of price - offer_price.
     */
    private static Map<String, Object> offer(Map<String, Object> v) {
        if ((Double) v.get("offer_price") <= 0) {
            return null;
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", v.get("id"));
        o.put("offer_type", v.getOrDefault("offer_type", "0"));
        o.put("offer_price", v.get("offer_percent"));
        o.put("value_price", v.getOrDefault("value_price", (Double) v.get("price") - (Double) v.get("offer_price")));
        o.put("from_date", v.get("from_date"));
        o.put("to_date", v.get("to_date"));
        return o;
    }

    /** [{key: offer}], or [] without an offer. */
    private static List<Object> wrap(Map<String, Object> offer, String key) {
        return offer == null ? List.of() : List.of(Map.of(key, offer));
    }

    /** The part of the price an offer takes off, 0 to 1. */
    private static double off(Map<String, Object> v) {
        double price = (Double) v.get("price");
        return price > 0 ? (price - unitPrice(v)) / price : 0;
    }

    /** Sets the variant's price and offer from the fields as the app sends them (offer_type "": none). */
    private static void price(Map<String, Object> v, Map<String, String> f) {
        double price = num(f.get("price")) == null ? 0 : num(f.get("price"));
        String type = f.getOrDefault("offer_type", "");
        Double percent = num(f.get("offer_price")), value = num(f.get("value_price"));
        v.put("price", price);
        v.put("offer_type", type);
        v.put("offer_percent", f.getOrDefault("offer_price", ""));
        v.put("value_price", f.getOrDefault("value_price", ""));
        v.put("from_date", f.getOrDefault("from_date", ""));
        v.put("to_date", f.getOrDefault("to_date", ""));
        /** offer_price here is the price after the offer, 0 without one. */
        double offer = 0;
        if (type.equals("1") && percent != null) {
            offer = price - price * percent / 100;
        } else if (type.equals("0") && value != null) {
            offer = price - value;
        }
        v.put("offer_price", offer);
    }

    private static Reply categories(Req r) {
        List<Map<String, Object>> list = new ArrayList<>(Store.table("categories").all());
        return list.isEmpty() ? Reply.fail("No categories") : Reply.ok(list);
    }

    /** The home feed: every product, newest first, paged. */
    private static Reply list(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : products(p -> true)) {
            rows.add(item(p, r.i("user_id")));
        }
        return page(r, rows, "No products");
    }

    /**
     * Search, category page and offers: text in the name or description, category_id, certified=1,
     * offer=1; sorted by price=asc, rating=1, distance=1 (from latitude/longitude) or offer_sort=percentage.
     */
    private static Reply search(Req r) {
        String text = r.p("search_param").trim().toLowerCase();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : products(p -> true)) {
            Map<String, Object> v = variant((Integer) p.get("id"));
            boolean found = (p.get("name") + " " + p.get("description")).toLowerCase().contains(text);
            if (!found || (r.p("certified").equals("1") && !"1".equals(p.get("certified")))
                    || (r.p("offer").equals("1") && offer(v) == null)
                    || (!r.p("category_id").isEmpty() && !r.p("category_id").equals(String.valueOf(p.get("category_id"))))) {
                continue;
            }
            Map<String, Object> row = item(p, r.i("user_id"));
            Map<?, ?> seller = (Map<?, ?>) row.get("user");
            Double km = distance(r.p("latitude"), r.p("longitude"), seller.get("latitude"), seller.get("longitude"));
            if (km != null) {
                row.put("distance", Math.round(km * 10) / 10.0);
            }
            rows.add(row);
        }
        Comparator<Map<String, Object>> order = null;
        if (r.p("price").equals("asc")) {
            order = Comparator.comparingDouble(x -> unitPrice(variant((Integer) x.get("id"))));
        } else if (r.p("rating").equals("1")) {
            order = Comparator.comparingDouble(x -> x.get("rating") == null ? 0 : -(Double) x.get("rating"));
        } else if (r.p("distance").equals("1")) {
            order = Comparator.comparingDouble(x -> x.containsKey("distance") ? (Double) x.get("distance")
                    : Double.MAX_VALUE);
        } else if (r.p("offer_sort").equals("percentage")) {
            order = Comparator.comparingDouble(x -> -off(variant((Integer) x.get("id"))));
        }
        if (order != null) {
            rows.sort(order);
        }
        return page(r, rows, "No products found");
    }

    /** One product: its images, seller, offer, the family's sizes and the seller's other products. */
    private static Reply detail(Req r) {
        Map<String, Object> p = Store.table("products").get(r.i("product_id"));
        if (p == null) {
            return Reply.fail("Product not found");
        }
        int id = (Integer) p.get("id");
        Map<String, Object> v = variant(id);
        Map<String, Object> seller = Store.table("users").get((Integer) p.get("user_id"));
        Map<String, Object> out = item(p, r.i("user_id"));
        List<Object> images = new ArrayList<>();
        for (String url : images(p)) {
            images.add(Map.of("url", url));
        }
        out.put("images", images);
        out.put("category", List.of(Map.of("id", p.get("category_id"))));
        Map<String, Object> flat = new LinkedHashMap<>();
        flat.put("product_id", id);
        flat.put("size_label", v.get("name"));
        for (String f : new String[] {"description", "benefits", "cash_on_delivery", "online_payment"}) {
            flat.put(f, p.get(f));
        }
        /** The seller's image is a full URL already. */
        flat.put("seller_image_path", "");
        Map<String, Object> s = null;
        if (seller != null) {
            s = new LinkedHashMap<>();
            for (String f : SELLER) {
                s.put(f, seller.get(f));
            }
        }
        flat.put("seller", s);
        out.put("product_flat", List.of(flat));
        Map<String, Object> offer = offer(v);
        List<Object> offers = new ArrayList<>();
        if (offer != null) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("offer_id", offer.get("id"));
            o.put("product_offer", offer);
            offers.add(o);
        }
        out.put("offer", offers);
        List<Object> sizes = new ArrayList<>();
        for (Map<String, Object> q : Store.table("products").where(q -> q.get("family_id").equals(p.get("family_id")))) {
            Map<String, Object> qv = variant((Integer) q.get("id"));
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("product_id", q.get("id"));
            one.put("name", q.get("name"));
            one.put("price", qv.get("price"));
            one.put("size_label", qv.get("name"));
            Map<String, Object> size = new LinkedHashMap<>();
            size.put("offer", offer(qv) == null ? List.of() : List.of(offer(qv)));
            size.put("product_flat1", List.of(one));
            sizes.add(size);
        }
        out.put("sizes", sizes);
        List<Object> others = new ArrayList<>();
        for (Map<String, Object> q : products(q -> q.get("user_id").equals(p.get("user_id"))
                && !q.get("family_id").equals(p.get("family_id")))) {
            others.add(item(q, r.i("user_id")));
        }
        out.put("other_products", others.isEmpty() ? false : others);
        return Reply.ok(out);
    }

    /** The products of the seller user_id (my_list, and shops/product/list for a shop's owner). */
    static Reply sellerProducts(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : products(p -> p.get("user_id").equals(r.i("user_id")))) {
            rows.add(item(p, r.i("user_id")));
        }
        return rows.isEmpty() ? Reply.fail("No products") : Reply.ok(rows);
    }

    /** A new product: one product and variant per variants[i] (or the top-level fields), sharing the images. */
    private static Reply create(Req r) {
        List<Map<String, String>> sizes = r.rows("variants");
        if (sizes.isEmpty()) {
            sizes = List.of(r.params);
        }
        List<String> images = new ArrayList<>();
        r.files.forEach((field, parts) -> {
            if (field.startsWith("images")) {
                for (Req.Part f : parts) {
                    images.add(Store.saveFile(r, f.bytes, f.fileName));
                }
            }
        });
        List<LinkedHashMap<String, Object>> shops = Store.table("shops").where(s -> s.get("user_id").equals(r.i("user_id")));
        Object family = null;
        for (Map<String, String> size : sizes) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("user_id", r.i("user_id"));
            p.put("shop_id", shops.isEmpty() ? null : shops.get(0).get("id"));
            p.put("category_id", r.i("category_id"));
            p.put("name", size.getOrDefault("name", r.p("name")));
            for (String f : new String[] {"description", "benefits", "cash_on_delivery", "online_payment", "certified"}) {
                p.put(f, r.p(f));
            }
            p.put("images", new ArrayList<>(images));
            p.put("created_at", Store.now());
            int id = Store.table("products").insert(p);
            family = family == null ? id : family;
            Store.table("products").get(id).put("family_id", family);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("product_id", id);
            v.put("name", size.getOrDefault("size_label", ""));
            price(v, size);
            Store.table("variants").insert(v);
        }
        return Reply.ok(null, "Product added");
    }

    /** Changes a product's fields, price and offer; new images[] are added to its images. */
    private static Reply update(Req r) {
        Map<String, Object> p = Store.table("products").get(r.i("id"));
        if (p == null) {
            return Reply.fail("Product not found");
        }
        for (String f : new String[] {"name", "description", "benefits", "cash_on_delivery", "online_payment"}) {
            if (r.has(f)) {
                p.put(f, r.p(f));
            }
        }
        price(variant(r.i("id")), r.params);
        for (Req.Part f : r.files.getOrDefault("images[]", List.of())) {
            images(p).add(Store.saveFile(r, f.bytes, f.fileName));
        }
        return Reply.ok(null, "Product updated");
    }

    /** Removes an offer; its id is the variant's. */
    private static Reply removeOffer(Req r) {
        Map<String, Object> v = Store.table("variants").get(r.i("id"));
        if (v == null || offer(v) == null) {
            return Reply.fail("Offer not found");
        }
        price(v, Map.of("price", String.valueOf(v.get("price"))));
        return Reply.ok(null, "Offer removed");
    }

    /** The user's delivered order lines (status 5) that have no review yet. */
    private static List<LinkedHashMap<String, Object>> pending(int userId) {
        return Store.table("order_products").where(l -> l.get("user_id").equals(userId)
                && String.valueOf(l.get("status")).equals("5")
                && Store.table("reviews").where(x -> l.get("id").equals(x.get("order_product_id"))).isEmpty());
    }

    /** Profile part: products_pending_review, the delivered lines not yet reviewed (left false if none). */
    private static void pendingReviews(Integer userId, Map<String, Object> profile) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : pending(userId)) {
            Map<String, Object> p = Store.table("products").get((Integer) l.get("product_id"));
            Map<String, Object> order = Store.table("orders").get((Integer) l.get("order_id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("product_id", p.get("id"));
            row.put("product_name", p.get("name"));
            row.put("product_image", image(p));
            row.put("order_number", order == null || order.get("order_number") == null ? l.get("order_id")
                    : order.get("order_number"));
            out.add(row);
        }
        if (!out.isEmpty()) {
            profile.put("products_pending_review", out);
        }
    }

    /** Reviews in a batch (reviews_array[i][user_id, product_id, rating, description]), each tied to a pending line. */
    private static Reply storeReviews(Req r) {
        List<Map<String, String>> batch = r.rows("reviews_array");
        if (batch.isEmpty()) {
            return Reply.fail("No reviews");
        }
        for (Map<String, String> x : batch) {
            int user = num(x.get("user_id")).intValue(), product = num(x.get("product_id")).intValue();
            Object line = null;
            for (Map<String, Object> l : pending(user)) {
                if (l.get("product_id").equals(product)) {
                    line = l.get("id");
                    break;
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", user);
            row.put("product_id", product);
            row.put("order_product_id", line);
            row.put("rating", num(x.get("rating")));
            row.put("review", x.getOrDefault("description", ""));
            row.put("created_at", Store.now());
            Store.table("reviews").insert(row);
        }
        return Reply.ok(null, "Thank you for your review");
    }

    /** The user's wishlist, newest first; id is the wishlist row's. Empty is a failure (the no-data layout). */
    private static Reply wishlist(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<LinkedHashMap<String, Object>> wishes = Store.table("wishlist")
                .where(w -> w.get("user_id").equals(r.i("user_id")));
        Collections.reverse(wishes);
        for (Map<String, Object> w : wishes) {
            Map<String, Object> row = item(Store.table("products").get((Integer) w.get("product_id")), r.i("user_id"));
            row.put("id", w.get("id"));
            rows.add(row);
        }
        return rows.isEmpty() ? Reply.fail("Your wishlist is empty") : Reply.ok(rows);
    }

    /** Adds the product to the user's wishlist, once. */
    private static Reply addWish(Req r) {
        int user = r.i("user_id"), product = r.i("product_id");
        if (Store.table("products").get(product) == null) {
            return Reply.fail("Product not found");
        }
        if (wish(user, product) == null) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", user);
            row.put("product_id", product);
            row.put("variant_id", variant(product).get("id"));
            Store.table("wishlist").insert(row);
        }
        return Reply.ok(null, "Added to wishlist");
    }

    /** Removes the product (by user and product) from the wishlist. */
    private static Reply removeWish(Req r) {
        for (Map<String, Object> w : Store.table("wishlist")
                .where(w -> w.get("user_id").equals(r.i("user_id")) && w.get("product_id").equals(r.i("product_id")))) {
            Store.table("wishlist").remove((Integer) w.get("id"));
        }
        return Reply.ok(null, "Removed from wishlist");
    }
}
