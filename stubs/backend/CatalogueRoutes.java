/*
 * Catalogue and marketer-wage routes of the backend stand-in (see BackendStandIn):
 *   GET  /api/common/insurance-orgs      RestResponse with the organisation insurances [orgs]
 *   POST /api/marketer/paid-list         {startDate, endDate} (Persian "yyyy-MM-dd"): RestResponse
 *        {partnerDemand, shares}, the deposits of [deposits] checked out within the range (both
 *        ends included), newest first; needs the session's access token; a range whose start is
 *        after its end, or a malformed date, is refused (400).
 * The FAQ by tag is BackendStandIn's own route.
 */
package com.obbelix.bimito.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public final class CatalogueRoutes {

    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

    /** Organisation insurances (InsuranceListResponseDto JSON): id, name, icon, active, insureOrder, bazaryabWage. */
    public final List<JsonObject> orgs = new CopyOnWriteArrayList<>();
    /** Deposits paid to the marketer (ShareDto JSON: partnerCheckoutDate "yyyy-MM-dd HH:mm", partnerShare, sharesDetailed). */
    public final List<JsonObject> deposits = new CopyOnWriteArrayList<>();
    /** What the company still owes the marketer (toman). */
    public volatile long partnerDemand = 0;

    CatalogueRoutes(BackendStandIn s) {
        orgs.add(org(10, "بیمه سازمانی", 1));
        register(s);
    }

    /** An organisation insurance entry. */
    public static JsonObject org(long id, String name, long order) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("icon", "http://127.0.0.1/icons/org-" + id + ".png");
        o.addProperty("active", true);
        o.addProperty("insureOrder", order);
        o.addProperty("bazaryabWage", 0.1f);
        return o;
    }

    /**
     * A deposit of [checkoutDate] ("1403-01-05 10:30"), made of the insurances [bought], each
     * {typeTitle, branchPrice, percent}; its amount is the sum of the shares (price * percent / 100).
     */
    public static JsonObject deposit(String checkoutDate, Object[]... bought) {
        JsonArray details = new JsonArray();
        long total = 0;
        long receipt = 1000;
        for (Object[] b : bought) {
            long price = ((Number) b[1]).longValue();
            double percent = ((Number) b[2]).doubleValue();
            long share = Math.round(price * percent / 100);
            total += share;
            JsonObject d = new JsonObject();
            d.addProperty("partnerShare", share);
            d.addProperty("partnerPercent", percent);
            d.addProperty("requestInsureID", receipt++);
            d.addProperty("requestInsureType", 1);
            d.addProperty("requestInsureTypeTitle", (String) b[0]);
            d.addProperty("branchPrice", price);
            details.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("partnerCheckoutDate", checkoutDate);
        o.addProperty("partnerShare", total);
        o.add("sharesDetailed", details);
        return o;
    }

    void register(BackendStandIn s) {
        s.route("GET", "/api/common/insurance-orgs", req -> {
            JsonArray list = new JsonArray();
            orgs.stream().sorted(Comparator.comparingLong(o -> o.get("insureOrder").getAsLong())).forEach(list::add);
            return BackendStandIn.ok(BackendStandIn.rest(list.toString()));
        });
        s.route("POST", "/api/marketer/paid-list", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            JsonObject sent;
            try {
                sent = JsonParser.parseString(req.body).getAsJsonObject();
            } catch (RuntimeException e) {
                return BackendStandIn.error(400, 400, "اطلاعات ارسال نشده است");
            }
            String start = sent.has("startDate") && !sent.get("startDate").isJsonNull() ? sent.get("startDate").getAsString() : "";
            String end = sent.has("endDate") && !sent.get("endDate").isJsonNull() ? sent.get("endDate").getAsString() : "";
            if (!DATE.matcher(start).matches() || !DATE.matcher(end).matches()) {
                return BackendStandIn.error(400, 400, "تاریخ وارد شده معتبر نیست");
            }
            if (start.compareTo(end) > 0) {
                return BackendStandIn.error(400, 400, "تاریخ شروع نباید بعد از تاریخ پایان باشد");
            }
            List<JsonObject> inRange = new ArrayList<>();
            for (JsonObject d : deposits) {
                String day = d.get("partnerCheckoutDate").getAsString().split(" ")[0];
                if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) inRange.add(d);
            }
            inRange.sort(Comparator.comparing((JsonObject d) -> d.get("partnerCheckoutDate").getAsString()).reversed());
            JsonArray shares = new JsonArray();
            inRange.forEach(shares::add);
            JsonObject result = new JsonObject();
            result.addProperty("partnerDemand", partnerDemand);
            result.add("shares", shares);
            return BackendStandIn.ok(BackendStandIn.rest(result.toString()));
        });
    }
}
