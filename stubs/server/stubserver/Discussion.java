package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Server stand-in, the discussion platform: categories, subscriptions, posts, likes and comments.
 * Tables "discussion_categories", "discussion_subscriptions", "discussion_posts",
 * "discussion_likes" and "discussion_comments".
 */
public final class Discussion {

    private Discussion() {
    }

    static void register() {
        String base = "rest/discussion_platform/";
        StubServer.on(base + "category/list", Discussion::categories);
        StubServer.on(base + "posts/list", Discussion::posts);
        StubServer.on(base + "posts/store", Discussion::postStore);
        StubServer.on(base + "subscribe/list", Discussion::feeds);
        StubServer.on(base + "subscribe/store", r -> toggle(r, "discussion_subscriptions", "category_id", true));
        StubServer.on(base + "subscribe/remove", r -> toggle(r, "discussion_subscriptions", "category_id", false));
        StubServer.on(base + "likes/store", r -> toggle(r, "discussion_likes", "post_id", true));
        StubServer.on(base + "likes/remove", r -> toggle(r, "discussion_likes", "post_id", false));
        StubServer.on(base + "posts/comments/list", Discussion::comments);
        StubServer.on(base + "posts/comments/store", Discussion::commentStore);
    }

    /** Adds a category (the app has no call for it) and gives its id. */
    public static int addCategory(String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("name", name);
        row.put("image", null);
        row.put("created_at", Store.now());
        return Store.table("discussion_categories").insert(row);
    }

    /** The rows of a user-to-item table for this user and item id. */
    private static List<LinkedHashMap<String, Object>> links(String table, String key, int userId, Object id) {
        return Store.table(table).where(l -> Objects.equals(l.get("user_id"), userId) && Objects.equals(l.get(key), id));
    }

    /** Subscribe/like (store) or unsubscribe/unlike (remove); done twice it changes nothing. */
    private static Reply toggle(Req r, String table, String key, boolean on) {
        String target = key.equals("post_id") ? "discussion_posts" : "discussion_categories";
        if (Store.table(target).get(r.i(key)) == null) {
            return Reply.fail("Not found");
        }
        List<LinkedHashMap<String, Object>> found = links(table, key, r.i("user_id"), r.i(key));
        if (on && found.isEmpty()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", r.i("user_id"));
            row.put(key, r.i(key));
            Store.table(table).insert(row);
        }
        if (!on) {
            found.forEach(l -> Store.table(table).remove((Integer) l.get("id")));
        }
        return Reply.ok(null);
    }

    /** Every category with this user's subscribed flag and the subscriber count. */
    private static Reply categories(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : Store.table("discussion_categories").all()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", c.get("id"));
            row.put("name", c.get("name"));
            row.put("imageUrl", c.get("image"));
            boolean mine = !links("discussion_subscriptions", "category_id", r.i("user_id"), c.get("id")).isEmpty();
            row.put("subscribed", mine ? "1" : "0");
            row.put("subscribers", Store.table("discussion_subscriptions")
                    .where(s -> s.get("category_id").equals(c.get("id"))).size());
            out.add(row);
        }
        return Reply.ok(out);
    }

    /** A category's posts, newest first, with this user's like flag under the given key. */
    private static List<Map<String, Object>> postsOf(Object categoryId, int userId, String likeKey) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : Store.table("discussion_posts")
                .where(p -> p.get("category_id").equals(categoryId))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", p.get("id"));
            row.put("user_id", p.get("user_id"));
            row.put("title", p.get("title"));
            row.put("description", p.get("description"));
            row.put("imageUrl", p.get("image"));
            row.put(likeKey, links("discussion_likes", "post_id", userId, p.get("id")).isEmpty() ? "0" : "1");
            out.add(0, row);
        }
        return out;
    }

    /** A category's posts; none is a failure (the no-data layout). */
    private static Reply posts(Req r) {
        List<Map<String, Object>> out = postsOf(r.i("category_id"), r.i("user_id"), "like");
        return out.isEmpty() ? Reply.fail("No posts") : Reply.ok(out);
    }

    /** "My feeds": the user's subscriptions, each with its category's posts. */
    private static Reply feeds(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : Store.table("discussion_subscriptions")
                .where(s -> s.get("user_id").equals(r.i("user_id")))) {
            Map<String, Object> c = Store.table("discussion_categories").get((Integer) s.get("category_id"));
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("id", c.get("id"));
            category.put("name", c.get("name"));
            category.put("posts", postsOf(c.get("id"), r.i("user_id"), "liked"));
            out.add(Map.of("id", s.get("id"), "category", category));
        }
        return out.isEmpty() ? Reply.fail("No subscriptions") : Reply.ok(out);
    }

    /** A new post (multipart) with its image kept as an upload. */
    private static Reply postStore(Req r) {
        if (Store.table("discussion_categories").get(r.i("category_id")) == null) {
            return Reply.fail("Category not found");
        }
        Req.Part image = r.file("image");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", r.i("user_id"));
        row.put("category_id", r.i("category_id"));
        row.put("title", r.p("title"));
        row.put("description", r.p("description"));
        row.put("image", image == null ? null : Store.saveFile(r, image.bytes, image.fileName));
        row.put("created_at", Store.now());
        return Reply.ok(Map.of("id", Store.table("discussion_posts").insert(row)), "Post created successfully");
    }

    /** A post's comments, oldest first, with the commenter's name. */
    private static Reply comments(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : Store.table("discussion_comments")
                .where(c -> c.get("post_id").equals(r.i("post_id")))) {
            Map<String, Object> u = Store.table("users").get((Integer) c.get("user_id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", c.get("id"));
            row.put("comments", c.get("comments"));
            row.put("user_id", c.get("user_id"));
            row.put("username", u == null ? null : u.get("name"));
            row.put("created_at", c.get("created_at"));
            out.add(row);
        }
        return Reply.ok(out);
    }

    private static Reply commentStore(Req r) {
        if (Store.table("discussion_posts").get(r.i("post_id")) == null) {
            return Reply.fail("Post not found");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("post_id", r.i("post_id"));
        row.put("user_id", r.i("user_id"));
        row.put("comments", r.p("comments"));
        row.put("created_at", Store.now());
        Store.table("discussion_comments").insert(row);
        return Reply.ok(null);
    }
}
