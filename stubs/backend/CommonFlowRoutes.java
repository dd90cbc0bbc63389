/*
 * Common insurance flow routes of the backend stand-in (see BackendStandIn): the receiver step
 * and the delivery service's days and times.
 *   POST /api/common/receiver                      the receiver's details of a receipt (a form map); the email is checked
 *   POST /api/delivery/times                       delivery days of a city (cityId) with departments and periods
 *   POST /api/delivery/shipments                   sets up an order's shipment; a printed policy needs a delivery city
 *                                                  and a period with room left (each reservation takes one place)
 *   GET  /api/delivery/shipments/{shipmentOrderId} the order's shipment once set up, else "no receiver info" (code 404)
 * The delivery service answers in its own envelope {code, message, data}. State lives in memory.
 */
package com.obbelix.bimito.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CommonFlowRoutes {

    private static final String[] WEEK_DAYS = {"دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه", "یکشنبه"};
    /** Periods of each delivery day: {slot, start, end, price (toman)}. */
    private static final Object[][] SLOTS = {{1, "09:00", "13:00", 0}, {2, "16:00", "20:00", 30000}};

    private final BackendStandIn s;
    /** Receiver details sent per receipt id (the form map as JSON). */
    public final Map<String, JsonObject> receivers = new ConcurrentHashMap<>();
    /** Shipments set up, by order id. */
    public final Map<String, JsonObject> shipments = new ConcurrentHashMap<>();
    /** Places left per period id (a period not listed has [DEFAULT_CAPACITY]); tests may fill a period. */
    public final Map<Integer, Integer> capacity = new ConcurrentHashMap<>();
    public static final int DEFAULT_CAPACITY = 3;
    /** Period id -> {date, start, end, price} of the periods handed out. */
    private final Map<Integer, Object[]> periods = new ConcurrentHashMap<>();

    CommonFlowRoutes(BackendStandIn s) {
        this.s = s;
    }

    private static String shipping(int code, String message, String data) {
        return "{\"code\":" + code + ",\"message\":" + BackendStandIn.str(message) + ",\"data\":" + data + "}";
    }

    private static JsonObject json(String body) {
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private boolean deliversTo(int cityId) {
        for (Object[] p : AddressRoutes.ZONES)
            for (Object[] c : (Object[][]) p[4])
                if ((Integer) c[0] == cityId) return s.addresses.deliveryProvinces.contains((Integer) p[0]);
        return false;
    }

    /** The next three days from today with the department of the city and its periods. */
    private JsonArray days(int cityId) {
        JsonArray days = new JsonArray();
        if (!deliversTo(cityId)) return days;
        for (int i = 1; i <= 3; i++) {
            LocalDate date = LocalDate.now().plusDays(i);
            JsonObject day = new JsonObject();
            day.addProperty("date", date.toString());
            day.addProperty("persianDate", date.toString().replace('-', '/'));
            day.addProperty("dayOfWeek", date.getDayOfWeek().getValue());
            day.addProperty("day", date.getDayOfWeek().toString());
            day.addProperty("persianDay", WEEK_DAYS[date.getDayOfWeek().getValue() - 1]);
            JsonArray reservable = new JsonArray();
            for (Object[] slot : SLOTS) {
                int id = i * 10 + (Integer) slot[0];
                periods.put(id, new Object[]{date.toString(), slot[1], slot[2], slot[3]});
                JsonObject period = new JsonObject();
                period.addProperty("id", id);
                period.addProperty("start", (String) slot[1]);
                period.addProperty("end", (String) slot[2]);
                period.addProperty("price", (Integer) slot[3]);
                period.addProperty("capacity", capacity.getOrDefault(id, DEFAULT_CAPACITY));
                reservable.add(period);
            }
            JsonObject department = new JsonObject();
            department.addProperty("id", 1);
            department.addProperty("name", "پیک بیمه");
            department.addProperty("logoAddress", "");
            department.add("reservablePeriods", reservable);
            JsonArray departments = new JsonArray();
            departments.add(department);
            day.add("departments", departments);
            days.add(day);
        }
        return days;
    }

    void register() {
        s.route("POST", "/api/common/receiver", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            JsonObject sent = json(req.body);
            String receipt = text(sent, "receiptID");
            if (receipt == null) return BackendStandIn.error(400, 400, "شماره سفارش ارسال نشده است");
            String email = text(sent, "email");
            if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) return BackendStandIn.error(400, 400, "ایمیل معتبر نیست");
            receivers.put(receipt, sent);
            return BackendStandIn.ok(BackendStandIn.plain("اطلاعات تحویل گیرنده ثبت شد"));
        });
        s.route("POST", "/api/delivery/times", req -> {
            JsonObject sent = json(req.body);
            int cityId;
            try { cityId = Integer.parseInt(text(sent, "cityId")); } catch (RuntimeException e) { cityId = 0; }
            return BackendStandIn.ok(shipping(200, "", days(cityId).toString()));
        });
        s.route("POST", "/api/delivery/shipments", req -> {
            JsonObject sent = json(req.body);
            String order = text(sent, "orderId");
            if (order == null || order.equals("null")) return BackendStandIn.ok(shipping(400, "شماره سفارش ارسال نشده است", "null"));
            JsonObject shipment = new JsonObject();
            shipment.addProperty("id", shipments.size() + 1);
            shipment.addProperty("orderId", Long.parseLong(order));
            shipment.addProperty("insuranceType", text(sent, "insuranceType") == null ? 0 : Integer.parseInt(text(sent, "insuranceType")));
            boolean printed = !"false".equals(text(sent, "hasShipping"));
            shipment.addProperty("hasShipping", printed);
            shipment.addProperty("nikan", "true".equals(text(sent, "nikan")));
            shipment.addProperty("chargeWallet", "true".equals(text(sent, "chargeWallet")));
            shipment.addProperty("shippingPrice", 0);
            shipment.addProperty("status", "reserved");
            if (printed) {
                JsonObject address = sent.has("address") && sent.get("address").isJsonObject() ? sent.getAsJsonObject("address") : null;
                int cityId;
                try { cityId = Integer.parseInt(text(address, "cityID")); } catch (RuntimeException e) { cityId = 0; }
                if (!deliversTo(cityId)) return BackendStandIn.ok(shipping(400, "ارسال به شهر انتخاب شده ممکن نیست", "null"));
                int periodId;
                try { periodId = Integer.parseInt(text(sent, "reservePeriodId")); } catch (RuntimeException e) { periodId = 0; }
                Object[] period = periods.get(periodId);
                int left = capacity.getOrDefault(periodId, DEFAULT_CAPACITY);
                if (period == null || left <= 0)
                    return BackendStandIn.ok(shipping(409, "ظرفیت این زمان تکمیل شده است. لطفا صفحه را رفرش کرده و زمان دیگری انتخاب کنید", "null"));
                capacity.put(periodId, left - 1);
                shipment.add("address", address);
                shipment.addProperty("reservePeriodId", periodId);
                shipment.addProperty("departmentId", 1);
                shipment.addProperty("date", (String) period[0]);
                shipment.addProperty("persianDate", ((String) period[0]).replace('-', '/'));
                shipment.addProperty("persianDay", WEEK_DAYS[LocalDate.parse((String) period[0]).getDayOfWeek().getValue() - 1]);
                shipment.addProperty("start", (String) period[1]);
                shipment.addProperty("end", (String) period[2]);
                shipment.addProperty("shippingPrice", (Integer) period[3]);
            }
            shipments.put(order, shipment);
            return BackendStandIn.ok(shipping(200, "", shipment.toString()));
        });
        s.route("GET", "/api/delivery/shipments/{shipmentOrderId}", req -> {
            JsonObject shipment = shipments.get(req.vars.get("shipmentOrderId"));
            if (shipment == null) return BackendStandIn.ok(shipping(404, "اطلاعات تحویل گیرنده وجود ندارد.", "null"));
            return BackendStandIn.ok(shipping(200, "", shipment.toString()));
        });
    }
}
