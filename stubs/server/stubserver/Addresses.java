package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in, the buyer's delivery addresses (2.1-2.4). Table "addresses".
 */
public final class Addresses {

    /** The fields address/store sends, kept as sent (latitude and longitude as numbers). */
    private static final String[] FIELDS = {"address_type", "name", "phone", "alternate_phone", "house_no",
            "locality", "landmark", "city", "state", "pin", "country"};

    private Addresses() {
    }

    static void register() {
        StubServer.on("user/address/list", Addresses::list);
        StubServer.on("user/address/edit", Addresses::edit);
        StubServer.on("user/address/store", Addresses::store);
        StubServer.on("user/address/remove", Addresses::remove);
    }

    /** The user's addresses, the default one last (checkout takes the last); none is a failure. */
    private static Reply list(Req r) {
        List<Map<String, Object>> list = new ArrayList<>(Store.table("addresses")
                .where(a -> a.get("user_id").equals(r.i("user_id"))));
        if (list.isEmpty()) {
            return Reply.fail("No address found");
        }
        list.sort((a, b) -> a.get("default_address").toString().compareTo(b.get("default_address").toString()));
        return Reply.ok(list);
    }

    /** One address by id. */
    private static Reply edit(Req r) {
        Map<String, Object> a = Store.table("addresses").get(r.i("id"));
        return a == null ? Reply.fail("Address not found") : Reply.ok(a);
    }

    /** Creates an address, or updates the one whose id is given; a new default clears the others. */
    private static Reply store(Req r) {
        Store.Table table = Store.table("addresses");
        Map<String, Object> a = r.p("id").isEmpty() ? new LinkedHashMap<>() : table.get(r.i("id"));
        if (a == null) {
            return Reply.fail("Address not found");
        }
        a.put("user_id", r.i("user_id"));
        for (String f : FIELDS) {
            a.put(f, r.p(f));
        }
        a.put("latitude", r.d("latitude"));
        a.put("longitude", r.d("longitude"));
        a.put("default_address", r.p("default_address").equals("1") ? "1" : "0");
        if (a.get("default_address").equals("1")) {
            for (Map<String, Object> other : table.where(o -> o.get("user_id").equals(r.i("user_id")))) {
                other.put("default_address", "0");
            }
            a.put("default_address", "1");
        }
        if (r.p("id").isEmpty()) {
            a = table.get(table.insert(a));
        }
        return Reply.ok(a, "Address saved");
    }

    private static Reply remove(Req r) {
        return Store.table("addresses").remove(r.i("id")) ? Reply.ok(null, "Address removed")
                : Reply.fail("Address not found");
    }
}
