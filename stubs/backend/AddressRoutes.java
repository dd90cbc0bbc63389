/*
 * Address routes of the backend stand-in (see BackendStandIn), per signed-in user (the session's
 * refresh token, as ProfileRoutes keys its profiles):
 *   GET    /api/common/users/{userId}/addresses          the user's saved addresses
 *   GET    /api/common/orders/{orderId}/delivery-addresses  the user's addresses in a province the order is
 *                                                   delivered to (PickerRoutes.deliveryOf)
 *   POST   /api/common/addresses                         saves one (id -1 or unknown = new, else edits it)
 *   DELETE /api/common/addresses/{addressId}             removes one of the user's addresses
 *   GET    /api/common/zones                             provinces with their cities
 * A saved address comes back in the lists; fields are checked as the real server would (city known,
 * address given, 10-digit postal code, mobile 09xxxxxxxxx). JSON names are AddressResponseDto's.
 */
package com.obbelix.bimito.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class AddressRoutes {

    /** Provinces {id, code, name, capital} and their cities {id, name}. */
    public static final Object[][] ZONES = {
            {1, "021", "تهران", "تهران", new Object[][]{{101, "تهران"}, {102, "شمیرانات"}}},
            {2, "031", "اصفهان", "اصفهان", new Object[][]{{201, "اصفهان"}, {202, "کاشان"}}},
            {3, "051", "خراسان رضوی", "مشهد", new Object[][]{{301, "مشهد"}}},
    };
    /** Provinces that the delivery service reaches (delivery addresses are those in them). */
    public final List<Integer> deliveryProvinces = new CopyOnWriteArrayList<>(List.of(1, 2));

    /** Saved addresses (AddressResponseDto JSON) by session. */
    public final Map<String, List<JsonObject>> addresses = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    public List<JsonObject> of(String session) {
        return addresses.computeIfAbsent(session, k -> new CopyOnWriteArrayList<>());
    }

    /** The provinces of [ZONES] that [keep] accepts, with their cities, as the app reads them. */
    static JsonArray zones(java.util.function.IntPredicate keep) {
        JsonArray provinces = new JsonArray();
        for (Object[] p : ZONES) {
            if (!keep.test((Integer) p[0])) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", (Integer) p[0]);
            o.addProperty("code", (String) p[1]);
            o.addProperty("name", (String) p[2]);
            o.addProperty("capital", (String) p[3]);
            JsonArray cities = new JsonArray();
            for (Object[] c : (Object[][]) p[4]) {
                JsonObject city = new JsonObject();
                city.addProperty("id", (Integer) c[0]);
                city.addProperty("name", (String) c[1]);
                city.addProperty("provinceID", (Integer) p[0]);
                cities.add(city);
            }
            o.add("cities", cities);
            provinces.add(o);
        }
        return provinces;
    }

    void register(BackendStandIn s) {
        s.route("GET", "/api/common/zones", req -> BackendStandIn.ok(BackendStandIn.rest(zones(id -> true).toString())));
        s.route("GET", "/api/common/users/{userId}/addresses", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            return BackendStandIn.ok(BackendStandIn.rest(array(of(s.refreshToken), null)));
        });
        s.route("GET", "/api/common/orders/{orderId}/delivery-addresses", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            List<Integer> provinces = s.pickers.deliveryOf(s, req);
            if (provinces == null) return BackendStandIn.error(400, 400, "شناسه سفارش نامعتبر است");
            return BackendStandIn.ok(BackendStandIn.rest(array(of(s.refreshToken), provinces)));
        });
        s.route("POST", "/api/common/addresses", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            JsonObject sent;
            try {
                sent = JsonParser.parseString(req.body).getAsJsonObject();
            } catch (RuntimeException e) {
                return BackendStandIn.error(400, 400, "اطلاعات آدرس ارسال نشده است");
            }
            Object[] province = null;
            Object[] city = null;
            int cityId = num(sent, "cityID");
            for (Object[] p : ZONES) for (Object[] c : (Object[][]) p[4]) if ((Integer) c[0] == cityId) { province = p; city = c; }
            if (city == null) return BackendStandIn.error(400, 400, "شهر انتخاب شده معتبر نیست");
            if (text(sent, "address").isBlank()) return BackendStandIn.error(400, 400, "آدرس را وارد کنید");
            if (!text(sent, "zipCode").matches("\\d{10}")) return BackendStandIn.error(400, 400, "کد پستی باید ۱۰ رقم باشد");
            if (!text(sent, "mobilePhoneNumber").matches("09\\d{9}")) return BackendStandIn.error(400, 400, "شماره موبایل معتبر نیست");
            List<JsonObject> mine = of(s.refreshToken);
            long id = num(sent, "id");
            JsonObject existing = find(mine, id);
            JsonObject a = new JsonObject();
            a.addProperty("id", existing != null ? id : nextId.getAndIncrement());
            a.addProperty("customerID", 1);
            for (String f : new String[]{"customerName", "mobilePhoneNumber", "phoneNumber", "district", "address", "zipCode"}) {
                a.addProperty(f, text(sent, f));
            }
            a.addProperty("provinceID", (Integer) province[0]);
            a.addProperty("province", (String) province[2]);
            a.addProperty("cityID", (Integer) city[0]);
            a.addProperty("city", (String) city[1]);
            a.addProperty("lat", dbl(sent, "lat"));
            a.addProperty("lng", dbl(sent, "lng"));
            if (existing != null) mine.set(mine.indexOf(existing), a); else mine.add(a);
            return BackendStandIn.ok("{\"messageCode\":200,\"message\":"
                    + BackendStandIn.str(existing != null ? "آدرس ویرایش شد" : "آدرس ثبت شد") + ",\"result\":" + a + "}");
        });
        s.route("DELETE", "/api/common/addresses/{addressId}", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            List<JsonObject> mine = of(s.refreshToken);
            JsonObject a = find(mine, Long.parseLong(req.vars.get("addressId")));
            if (a == null) return BackendStandIn.error(404, 404, "آدرس پیدا نشد");
            mine.remove(a);
            return BackendStandIn.ok(BackendStandIn.plain("آدرس حذف شد"));
        });
    }

    private static String array(List<JsonObject> list, List<Integer> provinces) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list) if (provinces == null || provinces.contains(a.get("provinceID").getAsInt())) out.add(a);
        return out.toString();
    }

    private static JsonObject find(List<JsonObject> list, long id) {
        for (JsonObject a : list) if (a.get("id").getAsLong() == id) return a;
        return null;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        try { return (int) Double.parseDouble(text(o, key)); } catch (NumberFormatException e) { return -1; }
    }

    private static double dbl(JsonObject o, String key) {
        try { return Double.parseDouble(text(o, key)); } catch (NumberFormatException e) { return 0; }
    }
}
