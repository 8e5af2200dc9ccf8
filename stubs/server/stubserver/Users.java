package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Server stand-in, users: sign-in by phone, the profile (buyer and seller fields) and the user's
 * notifications. Tables "users" and "notifications".
 */
public final class Users {

    /** The profile fields a POST may change; an empty location is ignored. */
    private static final String[] FIELDS = {"name", "email", "phone", "alt_phone", "latitude", "longitude",
            "is_seller", "delivery_radius", "about", "notify", "order_delivery"};

    /**
     * Other domains add here what they put into a profile GET (cart, seller,
     * products_pending_review): called with the user id and the profile being answered.
     */
    static final List<BiConsumer<Integer, Map<String, Object>>> profileParts = new ArrayList<>();

    private Users() {
    }

    static void register() {
        StubServer.on("user/authentication/signin/login", Users::login);
        StubServer.on("user/authentication/signin/login_otp", Users::loginOtp);
        StubServer.on("user/authentication/signin/profile", Users::profile);
        StubServer.on("user/notifications/list", Users::notifications);
    }

    /** Adds a notification to the user's list (1.4). */
    public static void notify(int userId, String title, String message) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", userId);
        row.put("notification_type", "general");
        row.put("datetime", Store.now());
        row.put("notification_title", title);
        row.put("notification_message", message);
        Store.table("notifications").insert(row);
    }

    /** The user with this phone, made on first sign-in. */
    private static Map<String, Object> byPhone(String phone) {
        List<? extends Map<String, Object>> found = Store.table("users").where(u -> phone.equals(u.get("phone")));
        if (!found.isEmpty()) {
            return found.get(0);
        }
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("phone", phone);
        for (String f : new String[] {"name", "email", "alt_phone", "image", "latitude", "longitude",
                "delivery_radius", "about", "order_delivery", "fcm_token", "firebase_id", "last_login"}) {
            u.put(f, null);
        }
        u.put("is_seller", "0");
        u.put("notify", "0");
        u.put("created_at", Store.now());
        return Store.table("users").get(Store.table("users").insert(u));
    }

    /** Sign-in: finds or makes the user by phone, records the login and the FCM token. */
    private static Reply login(Req r) {
        if (r.p("phone").isEmpty()) {
            return Reply.fail("Please enter your phone number");
        }
        Map<String, Object> u = byPhone(r.p("phone"));
        u.put("last_login", Store.now());
        if (r.has("fcm_token")) {
            u.put("fcm_token", r.p("fcm_token"));
        }
        if (r.has("firebase_id")) {
            u.put("firebase_id", r.p("firebase_id"));
        }
        return Reply.ok(Map.of("user", u), "OTP sent");
    }

    /** The OTP is checked by the phone sign-in on the device: any value is accepted. */
    private static Reply loginOtp(Req r) {
        if (r.p("phone").isEmpty()) {
            return Reply.fail("Please enter your phone number");
        }
        return Reply.ok(byPhone(r.p("phone")), "Login successful");
    }

    /** GET reads the profile; POST (form or multipart) changes the fields sent. */
    private static Reply profile(Req r) {
        Map<String, Object> u = Store.table("users").get(r.i("user_id"));
        if (u == null) {
            return Reply.fail("User not found");
        }
        if (r.method.equals("POST")) {
            for (String f : FIELDS) {
                boolean location = f.equals("latitude") || f.equals("longitude");
                if (r.has(f) && !(location && r.p(f).isEmpty())) {
                    u.put(f, r.p(f));
                }
            }
            Req.Part image = r.file("image");
            if (image != null) {
                u.put("image", Store.saveFile(r, image.bytes, image.fileName));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>(u);
        out.put("cart", 0);
        out.put("seller", null);
        out.put("notifications", Store.table("notifications").where(n -> u.get("id").equals(n.get("user_id"))).size());
        out.put("products_pending_review", false);
        for (BiConsumer<Integer, Map<String, Object>> part : profileParts) {
            part.accept((Integer) u.get("id"), out);
        }
        return Reply.ok(out, r.method.equals("POST") ? "Profile updated successfully" : "");
    }

    /** The user's notifications, newest first; none is a failure (the no-data layout). */
    private static Reply notifications(Req r) {
        List<Map<String, Object>> list = new ArrayList<>(Store.table("notifications")
                .where(n -> n.get("user_id").equals(r.i("user_id"))));
        if (list.isEmpty()) {
            return Reply.fail("No notifications");
        }
        Collections.reverse(list);
        return Reply.ok(list);
    }
}
