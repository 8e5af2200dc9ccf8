package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in, shops: the sellers' shops with their photos, the nearby list, a shop owner's products
 * and the shop reviews. Tables "shops" and "shop_reviews".
 */
public final class Shops {

    private Shops() {
    }

    static void register() {
        StubServer.on("rest/shops/list", Shops::list);
        StubServer.on("rest/shops/detail", Shops::detail);
        StubServer.on("rest/shops/store", Shops::store);
        StubServer.on("rest/shops/product/list", Catalogue::sellerProducts);
        StubServer.on("rest/shop_review/list", Shops::reviews);
        StubServer.on("rest/shop_review/store", Shops::storeReview);
    }

    private static List<LinkedHashMap<String, Object>> reviewsOf(Object shopId) {
        return Store.table("shop_reviews").where(x -> x.get("shop_id").equals(shopId));
    }

    /** A shop as the app reads it: the first photo as image, the km from the caller's location, the average rating. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> row(Map<String, Object> s, Req r) {
        List<String> images = (List<String>) s.get("images");
        List<LinkedHashMap<String, Object>> reviews = reviewsOf(s.get("id"));
        double sum = 0;
        for (Map<String, Object> x : reviews) {
            sum += (Double) x.get("rating");
        }
        Map<String, Object> out = new LinkedHashMap<>(s);
        out.put("image", images.isEmpty() ? null : images.get(0));
        out.put("distance", Catalogue.distance(r.p("latitude"), r.p("longitude"), s.get("latitude"), s.get("longitude")));
        out.put("rating_count", reviews.size());
        out.put("rating", reviews.isEmpty() ? null : sum / reviews.size());
        return out;
    }

    /** With user_id that seller's shops; without, every shop, nearest first. Paged with pagination=required. */
    private static Reply list(Req r) {
        boolean mine = !r.p("user_id").isEmpty();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> s : Store.table("shops").where(s -> !mine || s.get("user_id").equals(r.i("user_id")))) {
            rows.add(row(s, r));
        }
        if (!mine) {
            rows.sort(Comparator.comparingDouble(x -> x.get("distance") == null ? Double.MAX_VALUE
                    : (Double) x.get("distance")));
        }
        return Catalogue.page(r, rows, "No shops");
    }

    /** One shop, as an array (the edit screen reads the last element). */
    private static Reply detail(Req r) {
        Map<String, Object> s = Store.table("shops").get(r.i("id"));
        return s == null ? Reply.fail("Shop not found") : Reply.ok(List.of(row(s, r)));
    }

    /** Creates a shop, or changes the one whose id is given; photos images[] replace its images, none keeps them. */
    @SuppressWarnings("unchecked")
    private static Reply store(Req r) {
        Map<String, Object> s;
        if (r.p("id").isEmpty()) {
            s = new LinkedHashMap<>();
            s.put("user_id", r.i("user_id"));
            s.put("images", new ArrayList<String>());
            s.put("created_at", Store.now());
            s = Store.table("shops").get(Store.table("shops").insert(s));
        } else {
            s = Store.table("shops").get(r.i("id"));
            if (s == null) {
                return Reply.fail("Shop not found");
            }
        }
        for (String f : new String[] {"name", "phone", "address", "certified", "verified", "status"}) {
            s.put(f, r.p(f));
        }
        s.put("latitude", Catalogue.num(r.p("latitude")));
        s.put("longitude", Catalogue.num(r.p("longitude")));
        if (r.files.containsKey("images[]")) {
            ((List<String>) s.get("images")).clear();
        }
        for (Req.Part f : r.files.getOrDefault("images[]", List.of())) {
            ((List<String>) s.get("images")).add(Store.saveFile(r, f.bytes, f.fileName));
        }
        return Reply.ok(s, "Shop saved");
    }

    /** The shop's reviews, newest first; none is a failure (the no-data layout). */
    private static Reply reviews(Req r) {
        List<LinkedHashMap<String, Object>> list = reviewsOf(r.i("shop_id"));
        Collections.reverse(list);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> x : list) {
            Map<String, Object> u = Store.table("users").get((Integer) x.get("user_id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", x.get("id"));
            row.put("description", x.get("review"));
            row.put("rating", x.get("rating"));
            row.put("date", x.get("created_at"));
            row.put("user_name", u == null ? null : u.get("name"));
            rows.add(row);
        }
        return rows.isEmpty() ? Reply.fail("No reviews") : Reply.ok(rows);
    }

    /** Stores a review; a user's second review of a shop replaces the first. */
    private static Reply storeReview(Req r) {
        int user = r.i("user_id"), shop = r.i("shop_id");
        if (Store.table("shops").get(shop) == null) {
            return Reply.fail("Shop not found");
        }
        for (Map<String, Object> x : reviewsOf(shop)) {
            if (x.get("user_id").equals(user)) {
                Store.table("shop_reviews").remove((Integer) x.get("id"));
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", user);
        row.put("shop_id", shop);
        row.put("title", r.p("title"));
        row.put("rating", r.d("rating"));
        row.put("review", r.p("description"));
        row.put("created_at", Store.now());
        Store.table("shop_reviews").insert(row);
        return Reply.ok(null, "Review updated successfully");
    }
}
