/*
 * Travel insurance routes of the backend stand-in (see BackendStandIn):
 *   GET  /api/travel-insurance/countries | travel-times | passenger-ages | rescuer-companies | cover-titles
 *   POST /api/travel-insurance/prices                  form: durationID, countryIDs*, passengerAgeIDs*, rescuerID?
 *        -> offers of three companies, each with one price per rescuer company; the price follows the
 *           inquiry (days of the chosen duration, number and zone of the countries, age band of each passenger)
 *   POST /api/travel-insurance/receipts                 {companyID, durationID, issueType, countriesID, passengerAgeIDs, zoneID, rescuerID}
 *        -> {result:{receiptID}}; the order is kept under that id (needs the access token)
 *   POST /api/travel-insurance/receipts/{id}/passengers {passengers:[...]} checked (passport 9 characters, ...) and stored
 *   GET  /api/travel-insurance/receipts/{id}/checkout | order-info   what the stored order costs and covers
 */
package com.obbelix.bimito.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class TravelRoutes {

    /** id, English title, Persian title, zone (1 neighbours, 2 Europe/Asia, 3 worldwide). */
    static final Object[][] COUNTRIES = {
            {1, "Turkey", "ترکیه", 1}, {2, "Iraq", "عراق", 1}, {3, "Armenia", "ارمنستان", 1},
            {4, "Germany", "آلمان", 2}, {5, "France", "فرانسه", 2}, {6, "Italy", "ایتالیا", 2},
            {7, "United States", "آمریکا", 3}, {8, "Canada", "کانادا", 3}, {9, "Japan", "ژاپن", 3},
    };
    /** id, title, days. */
    static final Object[][] TIMES = {
            {1, "تا ۷ روز", 7}, {2, "۸ تا ۱۵ روز", 15}, {3, "۱۶ تا ۳۱ روز", 31}, {4, "۳۲ تا ۹۲ روز", 92},
    };
    /** id, title, from age, to age, price factor in percent. */
    static final Object[][] AGES = {
            {1, "زیر ۱۲ سال", 0, 12, 50}, {2, "۱۳ تا ۶۵ سال", 13, 65, 100}, {3, "۶۶ تا ۷۰ سال", 66, 70, 200},
            {4, "۷۱ تا ۸۰ سال", 71, 80, 300},
    };
    /** id, title, price factor in percent. */
    static final Object[][] RESCUERS = {{1, "کمک‌رسان ایران", 100}, {2, "تحفه", 110}};
    /** company id, title (as in the app's InsuranceCompaniesRawData.json), price factor in percent, satisfaction. */
    static final Object[][] COMPANIES = {{1, "بیمه ایران", 120, 4.1}, {2, "بیمه آسیا", 100, 3.8}, {3, "بیمه البرز", 90, 3.5}};
    static final Object[][] COVER_TITLES = {{1, "هزینه‌های پزشکی"}, {2, "انتقال پزشکی"}, {3, "مفقود شدن گذرنامه"}};

    /** Orders by receipt id: the request the app sent, plus "passengers" once stored. */
    public final Map<Long, JsonObject> receipts = new ConcurrentHashMap<>();
    private final AtomicLong nextReceipt = new AtomicLong(5000);

    /** The price (rial) of one offer for the inquiry. */
    static long price(int durationId, List<Integer> countries, List<Integer> ages, int companyFactor, int rescuerFactor) {
        int days = 7;
        for (Object[] t : TIMES) if ((int) t[0] == durationId) days = (int) t[2];
        int zone = 1;
        for (int c : countries) for (Object[] k : COUNTRIES) if ((int) k[0] == c) zone = Math.max(zone, (int) k[3]);
        long perPerson = 100_000L * days * zone + 200_000L * Math.max(0, countries.size() - 1);
        long total = 0;
        for (int a : ages) for (Object[] g : AGES) if ((int) g[0] == a) total += perPerson * (int) g[4] / 100;
        return total * companyFactor / 100 * rescuerFactor / 100;
    }

    static Map<String, List<String>> form(String body) {
        Map<String, List<String>> m = new ConcurrentHashMap<>();
        if (body == null) return m;
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }

    static List<Integer> ints(List<String> values) {
        List<Integer> out = new ArrayList<>();
        if (values != null) for (String v : values) if (!v.isEmpty()) out.add(Integer.parseInt(v));
        return out;
    }

    static List<Integer> ints(JsonElement array) {
        List<Integer> out = new ArrayList<>();
        if (array != null && array.isJsonArray()) for (JsonElement e : array.getAsJsonArray()) out.add(e.getAsInt());
        return out;
    }

    static JsonObject covers(long total, int zone) {
        JsonObject holder = new JsonObject();
        JsonArray covers = new JsonArray();
        for (Object[] c : COVER_TITLES) {
            JsonObject o = new JsonObject();
            o.addProperty("id", (int) c[0]);
            o.addProperty("coverTitleId", (int) c[0]);
            o.addProperty("title", (String) c[1]);
            o.addProperty("description", (String) c[1]);
            o.addProperty("amount", (int) c[0] == 1 ? 50_000 * zone : 5_000 * zone);
            o.addProperty("zoneId", zone);
            covers.add(o);
        }
        holder.add("covers", covers);
        holder.addProperty("coverTotalPrice", String.valueOf(total));
        return holder;
    }

    static JsonArray list(Object[][] rows, String... names) {
        JsonArray a = new JsonArray();
        for (Object[] r : rows) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < names.length; i++) {
                if (names[i] == null) continue;
                if (r[i] instanceof Number) o.addProperty(names[i], (Number) r[i]);
                else o.addProperty(names[i], String.valueOf(r[i]));
            }
            a.add(o);
        }
        return a;
    }

    /** What the stored order [id] costs and covers: {mainAttribute, detailedAttribute}, or null when unknown. */
    JsonObject orderInfo(long id) {
        JsonObject order = receipts.get(id);
        if (order == null) return null;
        int companyId = order.get("companyID").getAsInt();
        int durationId = order.get("durationID").getAsInt();
        List<Integer> countries = ints(order.get("countriesID"));
        List<Integer> ages = ints(order.get("passengerAgeIDs"));
        int rescuerId = order.has("rescuerID") ? order.get("rescuerID").getAsInt() : 1;
        int zone = 1;
        for (int c : countries) for (Object[] k : COUNTRIES) if ((int) k[0] == c) zone = Math.max(zone, (int) k[3]);
        JsonObject main = new JsonObject();
        long price = 0;
        for (Object[] co : COMPANIES) {
            if ((int) co[0] != companyId) continue;
            main.addProperty("companyTitle", (String) co[1]);
            for (Object[] re : RESCUERS) if ((int) re[0] == rescuerId) price = price(durationId, countries, ages, (int) co[2], (int) re[2]);
        }
        main.addProperty("companyID", companyId);
        main.addProperty("serviceStatusID", 1);
        main.addProperty("serviceStatusTitle", "در انتظار پرداخت");
        main.addProperty("price", price);
        main.addProperty("discountedPrice", price);
        main.addProperty("onlinePayment", price);
        main.addProperty("validPrice", true);
        JsonObject detail = new JsonObject();
        detail.addProperty("durationID", durationId);
        for (Object[] t : TIMES) if ((int) t[0] == durationId) detail.addProperty("durationTitle", (String) t[1]);
        detail.addProperty("zoneID", zone);
        detail.addProperty("zoneTitle", "منطقه " + zone);
        detail.addProperty("rescuerID", rescuerId);
        for (Object[] re : RESCUERS) if ((int) re[0] == rescuerId) detail.addProperty("rescuerTitle", (String) re[1]);
        detail.addProperty("coverTotalPrice", 50_000 * zone);
        JsonArray countryData = new JsonArray();
        for (int c : countries) for (Object[] k : COUNTRIES) if ((int) k[0] == c) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c);
            o.addProperty("title", (String) k[2]);
            o.addProperty("englishTitle", (String) k[1]);
            countryData.add(o);
        }
        detail.add("countryData", countryData);
        JsonArray travellers = new JsonArray();
        if (order.has("passengers")) for (JsonElement e : order.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (p.has("firstName")) p.addProperty("name", p.get("firstName").getAsString() + " " + p.get("lastName").getAsString());
            travellers.add(p);
        }
        detail.add("travelPassengers", travellers);
        JsonObject info = new JsonObject();
        info.add("mainAttribute", main);
        info.add("detailedAttribute", detail);
        return info;
    }

    void register(BackendStandIn s) {
        s.route("GET", "/api/travel-insurance/countries", req ->
                BackendStandIn.ok(list(COUNTRIES, "id", "englishTitle", "title", null).toString()));
        s.route("GET", "/api/travel-insurance/travel-times", req ->
                BackendStandIn.ok(list(TIMES, "id", "title", "durationOfStay").toString()));
        s.route("GET", "/api/travel-insurance/passenger-ages", req ->
                BackendStandIn.ok(list(AGES, "id", "title", "startAge", "endAge", null).toString()));
        s.route("GET", "/api/travel-insurance/rescuer-companies", req ->
                BackendStandIn.ok(list(RESCUERS, "id", "title", null).toString()));
        s.route("GET", "/api/travel-insurance/cover-titles", req ->
                BackendStandIn.ok(list(COVER_TITLES, "id", "title").toString()));
        s.route("POST", "/api/travel-insurance/prices", req -> {
            Map<String, List<String>> f = form(req.body);
            List<Integer> duration = ints(f.get("durationID"));
            List<Integer> countries = ints(f.get("countryIDs"));
            List<Integer> ages = ints(f.get("passengerAgeIDs"));
            List<Integer> rescuer = ints(f.get("rescuerID"));
            if (duration.isEmpty() || countries.isEmpty() || ages.isEmpty())
                return BackendStandIn.error(400, 400, "مقصد، مدت سفر و سن مسافران لازم است");
            int zone = 1;
            for (int c : countries) for (Object[] k : COUNTRIES) if ((int) k[0] == c) zone = Math.max(zone, (int) k[3]);
            JsonObject answer = new JsonObject();
            answer.addProperty("requestId", "travel-" + duration.get(0) + "-" + countries + "-" + ages);
            answer.addProperty("requestStatus", "Done");
            JsonArray responses = new JsonArray();
            for (Object[] co : COMPANIES) {
                JsonObject r = new JsonObject();
                r.addProperty("companyId", (int) co[0]);
                r.addProperty("title", (String) co[1]);
                r.addProperty("branchNumber", 100 + (int) co[0]);
                r.addProperty("complaint", 1.0 + (int) co[0]);
                r.addProperty("satisfaction", (double) co[3]);
                r.addProperty("wealthLevel", 1.0 * (int) co[0]);
                JsonArray inst = new JsonArray();
                JsonObject i3 = new JsonObject();
                i3.addProperty("month", 3);
                i3.addProperty("percent", 25.0);
                inst.add(i3);
                r.add("installments", inst);
                JsonArray prices = new JsonArray();
                for (Object[] re : RESCUERS) {
                    if (!rescuer.isEmpty() && !rescuer.contains((Integer) re[0])) continue;
                    long p = price(duration.get(0), countries, ages, (int) co[2], (int) re[2]);
                    JsonObject o = covers(p, zone);
                    o.addProperty("price", p);
                    o.addProperty("discountedPrice", p);
                    o.addProperty("durationId", duration.get(0));
                    for (Object[] t : TIMES) if ((int) t[0] == duration.get(0)) o.addProperty("durationTitle", (String) t[1]);
                    o.addProperty("rescuerId", (int) re[0]);
                    o.addProperty("rescuerTitle", (String) re[1]);
                    o.addProperty("zoneId", zone);
                    o.addProperty("zoneTitle", "منطقه " + zone);
                    JsonObject data = new JsonObject();
                    data.addProperty("issueType", "Normal");
                    o.add("priceDataDTO", data);
                    prices.add(o);
                }
                r.add("prices", prices);
                responses.add(r);
            }
            answer.add("responses", responses);
            return BackendStandIn.ok(answer.toString());
        });
        s.route("POST", "/api/travel-insurance/receipts", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            JsonObject sent = JsonParser.parseString(req.body == null ? "{}" : req.body).getAsJsonObject();
            if (!sent.has("companyID") || ints(sent.get("passengerAgeIDs")).isEmpty() || ints(sent.get("countriesID")).isEmpty())
                return BackendStandIn.error(400, 400, "پیشنهاد انتخاب شده کامل نیست");
            long id = nextReceipt.incrementAndGet();
            receipts.put(id, sent);
            JsonObject result = new JsonObject();
            result.addProperty("receiptID", id);
            JsonObject answer = new JsonObject();
            answer.add("result", result);
            return BackendStandIn.ok(answer.toString());
        });
        s.route("POST", "/api/travel-insurance/receipts/{id}/passengers", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            JsonObject order = receipts.get(Long.parseLong(req.vars.get("id")));
            if (order == null) return BackendStandIn.error(404, 404, "سفارش پیدا نشد");
            JsonArray passengers = JsonParser.parseString(req.body).getAsJsonObject().getAsJsonArray("passengers");
            if (passengers == null || passengers.size() != ints(order.get("passengerAgeIDs")).size())
                return BackendStandIn.error(400, 400, "اطلاعات همه مسافران لازم است");
            for (JsonElement e : passengers) {
                JsonObject p = e.getAsJsonObject();
                String passport = p.has("passportNumber") ? p.get("passportNumber").getAsString() : "";
                if (passport.length() != 9) return BackendStandIn.error(400, 400, "شماره گذرنامه باید ۹ کاراکتر باشد");
            }
            order.add("passengers", passengers);
            return BackendStandIn.ok(BackendStandIn.plain("اطلاعات مسافران ثبت شد"));
        });
        for (String kind : new String[]{"checkout", "order-info"}) {
            s.route("GET", "/api/travel-insurance/receipts/{id}/" + kind, req -> {
                if (!s.authorised(req)) return BackendStandIn.unauthorised();
                JsonObject info = orderInfo(Long.parseLong(req.vars.get("id")));
                if (info == null) return BackendStandIn.error(404, 404, "سفارش پیدا نشد");
                return BackendStandIn.ok(BackendStandIn.rest(info.toString()));
            });
        }
    }
}
