/*
 * Zone routes of the pickers (J23) in the backend stand-in (see BackendStandIn):
 *   GET /api/common/orders/{orderId}/delivery-zones   provinces (with their cities) the order can be
 *                                                     delivered to
 * The provinces are AddressRoutes.ZONES limited to the delivery provinces; an order id the
 * stand-in has not been told about ({@link #deliveryByOrder}) gets all delivery provinces.
 * JSON names are DeliveryProvinceResponseDto's / DeliveryCityResponseDto's.
 */
package com.obbelix.bimito.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PickerRoutes {

    /** Province ids deliverable per order id (tests may set them). */
    public final Map<Long, List<Integer>> deliveryByOrder = new ConcurrentHashMap<>();

    void register(BackendStandIn s) {
        s.route("GET", "/api/common/orders/{orderId}/delivery-zones", req -> {
            long orderId;
            try {
                orderId = Long.parseLong(req.vars.get("orderId"));
            } catch (NumberFormatException e) {
                return BackendStandIn.error(400, 400, "شناسه سفارش نامعتبر است");
            }
            List<Integer> allowed = deliveryByOrder.getOrDefault(orderId, s.addresses.deliveryProvinces);
            JsonArray provinces = new JsonArray();
            for (Object[] p : AddressRoutes.ZONES) {
                if (!allowed.contains((Integer) p[0])) continue;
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
            return BackendStandIn.ok(BackendStandIn.rest(provinces.toString()));
        });
    }
}
