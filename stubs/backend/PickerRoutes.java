/*
 * Zone routes of the pickers in the backend stand-in (see BackendStandIn):
 *   GET /api/common/orders/{orderId}/delivery-zones   provinces (with their cities) the order can be
 *                                                     delivered to
 * The provinces are AddressRoutes.ZONES limited to the delivery provinces; an order id the
 * stand-in has not been told about ({@link #deliveryByOrder}) gets all delivery provinces.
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

    void register(BackendStandIn s) {
        s.route("GET", "/api/common/orders/{orderId}/delivery-zones", req -> {
            long orderId;
            try {
                orderId = Long.parseLong(req.vars.get("orderId"));
            } catch (NumberFormatException e) {
                return BackendStandIn.error(400, 400, "شناسه سفارش نامعتبر است");
            }
            List<Integer> allowed = deliveryByOrder.getOrDefault(orderId, s.addresses.deliveryProvinces);
            JsonArray provinces = AddressRoutes.zones(allowed::contains);
            return BackendStandIn.ok(BackendStandIn.rest(provinces.toString()));
        });
    }
}
