/*
 * Fire insurance routes of the backend stand-in (see BackendStandIn), for the price comparison (J48):
 *   POST /api/fire-insurance/prices          form FirePriceRequestEns (area, buildPrice = area x cost
 *        per metre, thingPrice, estate, buildType, buildAge, the 8 cover flags, unit, provinceID,
 *        cityID) -> RestResponse [FirePriceResponseDto] one offer per company; the premium follows
 *        the sent building: construction and contents value, structure, age, zone, units and covers
 *   GET  /api/insurance-companies/rates      RestResponse [RateResponseDto] the companies' ratings
 */
package com.obbelix.bimito.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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

    void register(BackendStandIn s) {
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
