/*
 * Zone routes of the pickers in the backend stand-in (see BackendStandIn):
 *   GET /api/common/orders/{orderId}/delivery-zones   provinces (with their cities) the order can be
 *                                                     delivered to
 * The provinces are AddressRoutes.ZONES limited to the delivery provinces; an order id the
 * stand-in has not been told about ({@link #deliveryByOrder}) gets all delivery provinces. The
 * order's delivery addresses (AddressRoutes) are those in the same provinces.
 * JSON names are DeliveryProvinceResponseDto's / DeliveryCityResponseDto's.
 */
package com.obbelix.bimito.stubs.backend;

import com.google.gson.JsonArray;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PickerRoutes {

    /** Province ids deliverable per order id (tests may set them). */
    public final Map<Long, List<Integer>> deliveryByOrder = new ConcurrentHashMap<>();

    /** The provinces the order of [req]'s path variable orderId is delivered to; null for an id that is no number. */
    List<Integer> deliveryOf(BackendStandIn s, BackendStandIn.Request req) {
        try {
            return deliveryByOrder.getOrDefault(Long.parseLong(req.vars.get("orderId")), s.addresses.deliveryProvinces);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    void register(BackendStandIn s) {
        s.route("GET", "/api/common/orders/{orderId}/delivery-zones", req -> {
            List<Integer> allowed = deliveryOf(s, req);
            if (allowed == null) return BackendStandIn.error(400, 400, "شناسه سفارش نامعتبر است");
            JsonArray provinces = AddressRoutes.zones(allowed::contains);
            return BackendStandIn.ok(BackendStandIn.rest(provinces.toString()));
        });
    }
}
