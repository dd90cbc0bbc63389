/*
 * Fire insurance routes of the backend stand-in (see BackendStandIn), for the price comparison:
 *   POST /api/fire-insurance/prices          form FirePriceRequestEns (area, buildPrice = area x cost
 *        per metre, thingPrice, estate, buildType, buildAge, the 8 cover flags, unit, provinceID,
 *        cityID) -> RestResponse [FirePriceResponseDto] one offer per company; the premium follows
 *        the sent building: construction and contents value, structure, age, zone, units and covers
 *   GET  /api/insurance-companies/rates      RestResponse [RateResponseDto] the companies' ratings
 * and for the order, signed in only:
 *   POST /api/fire-insurance/orders          JSON SetOrderInformationRequestEns (the offer's company and
 *        the building) -> RestResponse {receiptID}; the order is kept under the new receipt id
 *   GET  /api/fire-insurance/orders?receiptID=   the kept order (GetOrderInformationResponseDto): its
 *        building as sent, the zone's names, and what POST .../orders/building added
 *   POST /api/fire-insurance/orders/building JSON BuildingInformationRequestEns, merged into the order
 *   GET  /api/fire-insurance/orders/checkout?receiptID=  FireCheckoutInfoResponseDto: attributes of
 *        the kept order and one history entry, the company's premium for that building
 * The general payment (PaymentRoutes) asks what a kept order costs through finalPrice.
 */
package com.obbelix.bimito.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Prices every request with the one formula in premium and the three companies built into
 * COMPANIES, and keeps each order in memory as the JSON the app sent. The order, checkout and
 * finalPrice paths all recompute the premium from that kept JSON through form. A building update
 * that changes a priced field, such as area or buildPrice, therefore also changes every later
 * price of that order.
 */
public final class FireRoutes {

    /** id, name, price factor %, branches, satisfaction, complaint, portion, discount %, rating. */
    static final Object[][] COMPANIES = {
            {7, "ایران", 100, 320, 4.1, 2.0, 30.5, 0, 4.2f},
            {3, "آسیا", 92, 210, 3.8, 2.6, 12.0, 10, 3.9f},
            {18, "رازی", 105, 140, 4.4, 1.4, 6.5, 0, 4.5f},
    };

    /** Cover flag -> extra premium %. */
    static final Object[][] COVERS = {
            {"earthquake", 35}, {"pipeExplotion", 10}, {"earthSummit", 8}, {"airplanFall", 3},
            {"storm", 6}, {"flood", 9}, {"harz", 12}, {"snowRain", 5},
    };

    /** The price requests received (form fields), oldest first. */
    public final List<Map<String, List<String>>> priceRequests = new CopyOnWriteArrayList<>();

    /** Saved orders (what the app sent, plus the building information) by receipt id. */
    public final Map<Long, JsonObject> orders = new ConcurrentHashMap<>();
    private final AtomicLong nextReceipt = new AtomicLong(7000);

    static final Map<Integer, String> STRUCTURES = Map.of(2, "آجری", 3, "بتنی", 4, "فلزی");
    static final Map<Integer, String> ESTATES = Map.of(1, "آپارتمان تک واحدی", 2, "مجتمع مسکونی چند واحدی", 3, "ساختمان ویلایی");

    /** An order's fields as the price form has them (for [premium]). */
    static Map<String, List<String>> form(JsonObject order) {
        Map<String, List<String>> f = new LinkedHashMap<>();
        for (String k : order.keySet())
            if (order.get(k).isJsonPrimitive()) f.put(k, new ArrayList<>(List.of(order.get(k).getAsString())));
        return f;
    }

    /** The order of the query's receiptID, or null. */
    JsonObject order(BackendStandIn.Request req) {
        String q = req.vars.getOrDefault("?query", "");
        for (String part : q.split("&"))
            if (part.startsWith("receiptID=")) {
                try { return orders.get(Long.parseLong(part.substring(10))); } catch (NumberFormatException e) { return null; }
            }
        return null;
    }

    static Object[] company(JsonObject order) {
        int id = order.has("companyID") && !order.get("companyID").isJsonNull() ? order.get("companyID").getAsInt() : -1;
        for (Object[] c : COMPANIES) if ((int) c[0] == id) return c;
        return null;
    }

    static String zoneName(JsonObject order, boolean province) {
        int cityId = order.has("cityID") ? order.get("cityID").getAsInt() : -1;
        for (Object[] p : AddressRoutes.ZONES)
            for (Object[] c : (Object[][]) p[4]) if ((Integer) c[0] == cityId) return (String) (province ? p[2] : c[1]);
        return null;
    }

    static long num(Map<String, List<String>> f, String key) {
        List<String> v = f.get(key);
        return v == null || v.isEmpty() || v.get(0).isEmpty() ? -1 : Long.parseLong(v.get(0));
    }

    /** The premium of the sent building before a company's factor. */
    static long premium(Map<String, List<String>> f) {
        long building = num(f, "buildPrice"), contents = Math.max(0, num(f, "thingPrice"));
        long structure = num(f, "buildType") == 3 ? 100 : 125;
        long age = Math.max(0, num(f, "buildAge"));
        long zone = 100 + (num(f, "provinceID") % 5) * 5;
        long covers = 100;
        for (Object[] c : COVERS) if (num(f, (String) c[0]) == 1) covers += (int) c[1];
        long units = Math.max(1, num(f, "unit"));
        long base = building * 4 / 10_000 * structure / 100 * (100 + age) / 100 + contents * 15 / 10_000;
        return Math.max(50_000, base * zone / 100 * covers / 100 + units * 10_000);
    }

    /** What the kept order of [receiptID] costs (its company's premium less its discount, as its checkout shows), or null. */
    Long finalPrice(String receiptID) {
        JsonObject order;
        try { order = orders.get(Long.parseLong(receiptID)); } catch (NumberFormatException e) { return null; }
        if (order == null) return null;
        Object[] c = company(order);
        return premium(form(order)) * (int) c[2] / 100 * (100 - (int) c[7]) / 100;
    }

    void register(BackendStandIn s) {
        s.route("POST", "/api/fire-insurance/orders", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            JsonObject sent = JsonParser.parseString(req.body == null ? "{}" : req.body).getAsJsonObject();
            if (company(sent) == null || zoneName(sent, false) == null || num(form(sent), "area") <= 0)
                return BackendStandIn.error(400, 400, "پیشنهاد انتخاب شده کامل نیست");
            long id = nextReceipt.incrementAndGet();
            orders.put(id, sent);
            JsonObject result = new JsonObject();
            result.addProperty("receiptID", id);
            return BackendStandIn.ok(BackendStandIn.rest(result.toString()));
        });
        s.route("GET", "/api/fire-insurance/orders", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            JsonObject order = order(req);
            if (order == null) return BackendStandIn.error(404, 404, "سفارش پیدا نشد");
            JsonObject o = order.deepCopy();
            o.addProperty("city", zoneName(order, false));
            o.addProperty("province", zoneName(order, true));
            int structure = order.get("buildType").getAsInt(), estate = order.get("estate").getAsInt();
            o.addProperty("buildTypeID", structure);
            o.addProperty("buildType", STRUCTURES.getOrDefault(structure, ""));
            o.addProperty("estateID", estate);
            o.addProperty("estate", ESTATES.getOrDefault(estate, ""));
            return BackendStandIn.ok(BackendStandIn.rest(o.toString()));
        });
        s.route("POST", "/api/fire-insurance/orders/building", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            JsonObject sent = JsonParser.parseString(req.body == null ? "{}" : req.body).getAsJsonObject();
            JsonObject order = sent.has("receiptID") ? orders.get(sent.get("receiptID").getAsLong()) : null;
            if (order == null) return BackendStandIn.error(404, 404, "سفارش پیدا نشد");
            for (String k : sent.keySet()) if (!k.equals("receiptID")) order.add(k, sent.get(k));
            return BackendStandIn.ok(BackendStandIn.plain("اطلاعات ساختمان ثبت شد"));
        });
        s.route("GET", "/api/fire-insurance/orders/checkout", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            JsonObject order = order(req);
            if (order == null) return BackendStandIn.error(404, 404, "سفارش پیدا نشد");
            Object[] c = company(order);
            long price = premium(form(order)) * (int) c[2] / 100;
            JsonObject attributes = order.deepCopy();
            int structure = order.get("buildType").getAsInt(), estate = order.get("estate").getAsInt();
            attributes.addProperty("buildType", STRUCTURES.getOrDefault(structure, ""));
            attributes.addProperty("buildTypeID", structure);
            attributes.addProperty("estate", ESTATES.getOrDefault(estate, ""));
            attributes.addProperty("estateID", estate);
            attributes.addProperty("buildUsage", "مسکونی");
            attributes.addProperty("city", zoneName(order, false));
            attributes.addProperty("province", zoneName(order, true));
            JsonObject history = new JsonObject();
            for (Object[] cover : COVERS) history.add((String) cover[0], order.get((String) cover[0]));
            history.addProperty("insureCompany", (String) c[1]);
            history.addProperty("insureCompanyID", (int) c[0]);
            history.addProperty("price", price);
            history.addProperty("finalPrice", price * (100 - (int) c[7]) / 100);
            history.add("installment", new JsonArray());
            JsonArray histories = new JsonArray();
            histories.add(history);
            JsonObject info = new JsonObject();
            info.add("attributes", attributes);
            info.add("history", histories);
            return BackendStandIn.ok(BackendStandIn.rest(info.toString()));
        });
        s.route("POST", "/api/fire-insurance/prices", req -> {
            Map<String, List<String>> f = TravelRoutes.form(req.body);
            priceRequests.add(f);
            if (num(f, "area") <= 0 || num(f, "buildPrice") <= 0 || num(f, "provinceID") < 0 || num(f, "cityID") < 0)
                return BackendStandIn.error(400, 400, "متراژ، هزینه‌ی ساخت و شهر ساختمان لازم است");
            long premium = premium(f);
            JsonArray offers = new JsonArray();
            for (Object[] c : COMPANIES) {
                long price = premium * (int) c[2] / 100;
                JsonObject o = new JsonObject();
                o.addProperty("id", (int) c[0]);
                o.addProperty("companyName", (String) c[1]);
                o.addProperty("branch", (int) c[3]);
                o.addProperty("satisfaction", (double) c[4]);
                o.addProperty("complaint", (double) c[5]);
                o.addProperty("portion", (double) c[6]);
                o.addProperty("description", "بیمه‌ی آتش‌سوزی " + c[1]);
                o.addProperty("discountTitle", (int) c[7] > 0 ? c[7] + "% تخفیف" : "");
                o.addProperty("icon", "");
                o.addProperty("price", price);
                o.addProperty("finalPrice", price * (100 - (int) c[7]) / 100);
                o.addProperty("installmentPrice", price * 110 / 100);
                JsonArray inst = new JsonArray();
                JsonObject i = new JsonObject();
                i.addProperty("date", 3);
                i.addProperty("percent", 50.0);
                inst.add(i);
                o.add("installment", inst);
                offers.add(o);
            }
            return BackendStandIn.ok(BackendStandIn.rest(offers.toString()));
        });
        s.route("GET", "/api/insurance-companies/rates", req -> {
            JsonArray rates = new JsonArray();
            for (Object[] c : COMPANIES) {
                JsonObject o = new JsonObject();
                o.addProperty("id", (int) c[0]);
                o.addProperty("companyName", (String) c[1]);
                o.addProperty("rate", (float) c[8]);
                o.addProperty("totalReviews", 100 + (int) c[3]);
                o.addProperty("premiumAmountRate", 4);
                o.addProperty("insuranceCoverageRate", 4);
                o.addProperty("supportRate", 3);
                o.addProperty("amountDamageRate", 4);
                rates.add(o);
            }
            return BackendStandIn.ok(BackendStandIn.rest(rates.toString()));
        });
    }
}
