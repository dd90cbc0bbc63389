/*
 * Common insurance flow routes of the backend stand-in (see BackendStandIn): coupons, the general payment
 * (its gateways, the price to pay and the gateway, which answers unpaid). The older payment
 * asks the price at GET /api/payment/price?receiptID= .
 *   GET  /api/coupon/codes/{code}/validate            the code's discount if it is a known coupon, else 404
 *   POST /api/coupon/codes/{code}/reserve             reserves a known coupon or organisational code (once per receipt)
 *   POST /api/common/receipts/{receiptID}/gift-code/{code}  a referral (gift) code: digits of a known referrer
 * Codes live in memory (tests may add their own); a reservation is recorded in [reserved]. The app reads a
 * code's percent as a fraction (0.1 = 10 %) and its amount as the most it takes off; so do these answers.
 * The receipts are the travel and fire orders the stand-in holds; their price to pay includes the cost of the
 * delivery reserved with the receipt's shipment (see CommonFlowRoutes) and, when the general payment sends no
 * code, the code reserved for the receipt.
 */
package com.obbelix.bimito.stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.obbelix.bimito.stubs.backend.BackendStandIn.error;
import static com.obbelix.bimito.stubs.backend.BackendStandIn.ok;
import static com.obbelix.bimito.stubs.backend.BackendStandIn.rest;
import static com.obbelix.bimito.stubs.backend.BackendStandIn.str;

/**
 * Prices receipts from the travel and fire orders held by the same BackendStandIn, plus the
 * shipment reserved in commonFlow. The three built-in codes and the wallet balance live in memory.
 * The pay route only records the visit as unpaid, and no route here ever lowers walletBalance.
 */
public final class PaymentRoutes {

    /** Coupon codes: code -> {discountPercent, most taken off (toman), minCart}. */
    public final Map<String, long[]> coupons = new ConcurrentHashMap<>();
    /** Organisational codes: code -> {discountPercent, most taken off (toman)}. */
    public final Map<String, long[]> orgCodes = new ConcurrentHashMap<>();
    /** Referral (gift) codes: code -> {discountPercent, discount}. */
    public final Map<String, long[]> giftCodes = new ConcurrentHashMap<>();
    /** Reserved codes: code -> receipt id it was reserved for. */
    public final Map<String, String> reserved = new ConcurrentHashMap<>();
    /** Gift codes set on receipts: receipt id -> code. */
    public final Map<String, String> receiptGiftCodes = new ConcurrentHashMap<>();

    public PaymentRoutes() {
        coupons.put("BIMITO10", new long[]{10, 1_000_000, 0});
        orgCodes.put("ORG2024", new long[]{15, 1_000_000});
        giftCodes.put("12345678", new long[]{5, 50000});
    }

    /** A top-level text field of a JSON body (null when absent or not JSON). */
    static String field(String body, String name) {
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Wallet credit of the signed-in user (toman), spent on a general payment when asked. */
    public volatile long walletBalance = 200000;
    /** Gateway visits of the general payment: receipt id -> state (the gateway never confirms: "unpaid"). */
    public final Map<String, String> gatewayPayments = new ConcurrentHashMap<>();
    /** Gateways of the general payment: type -> name (in order). */
    public final Map<Integer, String> gateways = new java.util.LinkedHashMap<>(Map.of(1, "درگاه بانک سامان"));
    /** Gateway asked for at the gateway visit: receipt id -> gateway type. */
    public final Map<String, String> gatewayTypes = new ConcurrentHashMap<>();
    /** Last price to pay quoted for a receipt: receipt id -> toman. */
    public final Map<String, Long> quoted = new ConcurrentHashMap<>();

    /** The query parameters of [req] (see BackendStandIn's "?query"). */
    static Map<String, String> query(BackendStandIn.Request req) {
        Map<String, String> q = new java.util.HashMap<>();
        String text = req.vars.get("?query");
        if (text == null || text.equals("null")) return q;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return q;
    }

    void register(BackendStandIn s) {
        // price to pay of a travel or fire receipt and its delivery: a known coupon (giftCode) and the wallet (useWallet) lower it;
        // [held]: asked with no code, the code reserved for the receipt (the general payment reads a named giftCode as the receipt's own)
        java.util.function.Function<Boolean, BackendStandIn.Route> quote = held -> req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            Map<String, String> q = query(req);
            JsonObject info;
            try { info = s.travel.orderInfo(Long.parseLong(req.vars.get("receiptID"))); } catch (NumberFormatException e) { info = null; }
            Long fire = info == null ? s.fire.finalPrice(req.vars.get("receiptID")) : null;
            if (info == null && fire == null) return error(404, 404, "سفارش پیدا نشد");
            // the travel order's price is in rial; the payment's models read toman (as the fire order's)
            long amount = fire != null ? fire : info.getAsJsonObject("mainAttribute").get("price").getAsLong() / 10;
            String sent = q.getOrDefault("giftCode", "").toUpperCase();
            String code = !sent.isEmpty() || !held ? sent : reserved.keySet().stream().filter(k -> k.endsWith("/" + req.vars.get("receiptID")))
                    .map(k -> k.substring(0, k.lastIndexOf('/'))).findFirst().orElse("");
            long[] c = coupons.get(code);
            // an organisational code counts once it has been reserved
            long[] org = orgCodes.get(code);
            if (c == null && org != null && reserved.keySet().stream().anyMatch(k -> k.startsWith(code + "/"))) c = new long[]{org[0], org[1], 0};
            if (c != null && amount < c[2]) c = null;
            long discount = c == null ? 0 : Math.min(c[1], amount * c[0] / 100);
            JsonObject shipment = s.commonFlow.shipments.get(req.vars.get("receiptID"));
            long shipping = shipment == null ? 0 : shipment.get("shippingPrice").getAsLong();
            long due = amount - discount + shipping;
            long toPay = due - ("true".equals(q.get("useWallet")) ? Math.min(walletBalance, due) : 0);
            quoted.put(req.vars.get("receiptID"), toPay);
            return ok(rest("{\"durationTitle\":null,\"amount\":" + amount + ",\"expressAmount\":0,\"shippingCost\":" + shipping + ",\"price\":"
                    + toPay + ",\"totalPenalty\":0,\"discountAmount\":" + discount + ",\"balance\":" + walletBalance
                    + ",\"giftAmount\":0,\"installmentAmount\":0,\"accessoryAmount\":0,\"giftCode\":" + str(c == null ? "-1" : code) + "}"));
        };
        s.route("GET", "/api/general-payment/receipts/{receiptID}/price", quote.apply(true));
        // the older payment's price to pay: the same quote, the receipt id in the query; a deleted code stays off
        BackendStandIn.Route price = quote.apply(false);
        s.route("GET", "/api/payment/price", req -> {
            Map<String, String> vars = new java.util.HashMap<>(req.vars);
            vars.put("receiptID", query(req).get("receiptID"));
            return price.handle(new BackendStandIn.Request(req.method, req.path, vars, req.headers, req.body));
        });
        // the gateways of a known receipt
        s.route("GET", "/api/general-payment/receipts/{receiptID}/ipgs", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            JsonObject info;
            try { info = s.travel.orderInfo(Long.parseLong(req.vars.get("receiptID"))); } catch (NumberFormatException e) { info = null; }
            if (info == null && s.fire.finalPrice(req.vars.get("receiptID")) == null) return error(404, 404, "سفارش پیدا نشد");
            StringBuilder list = new StringBuilder("[");
            for (Map.Entry<Integer, String> g : gateways.entrySet())
                list.append(list.length() > 1 ? "," : "").append("{\"type\":").append(g.getKey()).append(",\"name\":").append(str(g.getValue())).append(",\"icon\":\"\"}");
            return ok(rest(list.append("]").toString()));
        });
        // the payment gateway (a billing service): records the visit (and the gateway asked for); the payment stays unpaid
        s.route("GET", "/api/general-payment/receipts/{receiptID}/pay", req -> {
            String ipgType = query(req).get("ipgType");
            if (ipgType != null) gatewayTypes.put(req.vars.get("receiptID"), ipgType);
            gatewayPayments.put(req.vars.get("receiptID"), "unpaid");
            return ok("{\"receiptID\":" + str(req.vars.get("receiptID")) + ",\"amount\":" + str(query(req).get("amount")) + ",\"status\":\"unpaid\"}");
        });
        s.route("GET", "/api/coupon/codes/{code}/validate", req -> {
            long[] c = coupons.get(req.vars.get("code").toUpperCase());
            if (c == null) return error(404, 404, "کد تخفیف یافت نشد");
            return ok("{\"prefix\":{\"prefix\":\"BIM\"},\"code\":" + str(req.vars.get("code"))
                    + ",\"discountPercent\":" + c[0] / 100.0 + ",\"discountAmount\":" + c[1]
                    + ",\"minCart\":" + c[2] + ",\"insureCompanyId\":[]}");
        });
        s.route("POST", "/api/coupon/codes/{code}/reserve", req -> {
            String code = req.vars.get("code").toUpperCase();
            long[] c = orgCodes.containsKey(code) ? orgCodes.get(code) : coupons.get(code);
            if (c == null) return error(404, 404, "کد سازمانی یافت نشد");
            String receipt = field(req.body, "receiptId");
            String prior = reserved.putIfAbsent(code + "/" + receipt, String.valueOf(receipt));
            if (prior != null) return error(409, 409, "این کد قبلاً استفاده شده است");
            return ok("{\"discountPercent\":" + c[0] / 100.0 + ",\"discountAmount\":" + c[1] + ",\"code\":" + str(code) + "}");
        });
        s.route("POST", "/api/common/receipts/{receiptID}/gift-code/{code}", req -> {
            long[] c = giftCodes.get(req.vars.get("code"));
            if (c == null) return error(404, 404, "کد معرف یافت نشد");
            receiptGiftCodes.put(req.vars.get("receiptID"), req.vars.get("code"));
            return ok(rest("{\"discount\":" + c[1] + ",\"discountPercent\":" + c[0] / 100.0 + "}"));
        });
    }
}
