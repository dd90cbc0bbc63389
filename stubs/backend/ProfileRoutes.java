/*
 * Profile routes of the backend stand-in (see BackendStandIn): the customer's profile
 *   GET  /api/profile                        RestResponse with the stored profile
 *   PUT  /api/profile                        the fields sent (text values, "null" = none) are stored
 *   PUT  /api/profile/phone-number           {oldPhoneNumber, newPhoneNumber, password}; the password
 *        must be the account's (as at login); a code is texted to the new number, and its
 *        verify-login keeps the account (see carryOver)
 * and the seller's (marketer's) profile
 *   GET  /api/marketer/profile               RestResponse {customerInfo, insureCount, phoneNumber}
 *   GET  /api/marketer/contract-document-type
 * Every route needs the session's access token. Profiles live in memory per session, keyed by the
 * session's refresh token (it outlives the access tokens the app renews with it), so a GET answers
 * with what earlier PUTs stored.
 */
package com.obbelix.bimito.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class ProfileRoutes {

    private static final Pattern MOBILE = Pattern.compile("09\\d{9}");
    private static final Pattern NATIONAL_ID = Pattern.compile("\\d{10}");

    /** PUT /api/profile: key sent -> {profile field, kind (S text, I number, B yes/no)}. */
    private static final String[][] UPDATE_FIELDS = {
            {"address", "address", "S"}, {"birthDay", "birthDay", "S"}, {"city", "city", "S"},
            {"cityID", "cityID", "I"}, {"coInsureId", "companyLifeInsuranceId", "I"}, {"email", "email", "S"},
            {"firstName", "firstName", "S"}, {"hInsure", "hasLifeInsurance", "B"},
            {"hLoAccount", "hasLongAccount", "B"}, {"hLoAccountId", "companyLongAccountId", "I"},
            {"hShAccount", "hasShortAccount", "B"}, {"hShAccountId", "companyShortAccountId", "I"},
            {"lastName", "lastName", "S"}, {"nationalID", "nationalID", "S"}, {"occupation", "occupation", "S"},
            {"province", "province", "S"},
    };

    /** Customer profiles (ProfileResponseDto JSON) by session. */
    public final Map<String, JsonObject> customers = new ConcurrentHashMap<>();
    /** Seller profiles (SellerProfileResponseDto JSON) by session; none means "not a seller". */
    public final Map<String, JsonObject> sellers = new ConcurrentHashMap<>();

    /** Numbers changed to, waiting for the code texted to them: new number -> session. */
    public final Map<String, String> pendingNumbers = new ConcurrentHashMap<>();
    /** Seller profiles by mobile number (tests): the session that signs in with it gets it. */
    public final Map<String, JsonObject> sellersByNumber = new ConcurrentHashMap<>();

    /**
     * Sign-in of [number] made the session [newSession]. When [number] is a changed number of
     * [oldSession], the profiles and the account (with its password) go with it; otherwise the
     * new session's profile holds the account's number and name (and its seller profile, if any).
     */
    void signedIn(String number, String oldSession, String newSession, LoginRoutes logins) {
        if (!oldSession.equals(pendingNumbers.remove(number))) {
            LoginRoutes.Account a = logins.accounts.get(number);
            registerAccount(newSession, number, a == null ? null : a.firstName, a == null ? null : a.lastName);
            JsonObject seller = sellersByNumber.get(number);
            if (seller != null) sellers.put(newSession, seller);
            return;
        }
        JsonObject customer = customers.remove(oldSession);
        if (customer != null) customers.put(newSession, customer);
        JsonObject seller = sellers.remove(oldSession);
        if (seller != null) sellers.put(newSession, seller);
        String[] account = accounts.remove(oldSession);
        if (account != null) accounts.put(newSession, new String[]{number, account[1], account[2]});
        LoginRoutes.Account old = account == null ? null : logins.accounts.remove(account[0]);
        if (old != null) logins.accounts.put(number, old);
    }

    /** Registered accounts by session: {phoneNumber, firstName, lastName}. */
    public final Map<String, String[]> accounts = new ConcurrentHashMap<>();

    /**
     * Records the account behind [session] (a sign-up or sign-in); its customer profile then holds
     * the account's number and name.
     */
    public void registerAccount(String session, String phoneNumber, String firstName, String lastName) {
        accounts.put(session, new String[]{phoneNumber, firstName, lastName});
        JsonObject p = customers.get(session);
        if (p != null) fillAccount(p, session);
    }

    private void fillAccount(JsonObject p, String session) {
        String[] account = accounts.get(session);
        if (account == null) return;
        p.addProperty("phoneNumber", account[0]);
        p.addProperty("firstName", account[1]);
        p.addProperty("lastName", account[2]);
    }

    /**
     * The customer profile of [session], made on first use from the session's account (number and
     * name; no insurances yet).
     */
    public JsonObject customer(String session) {
        return customers.computeIfAbsent(session, k -> {
            JsonObject p = new JsonObject();
            fillAccount(p, k);
            p.addProperty("alarmsNum", 0);
            p.addProperty("insuranceBoughtNum", 0);
            p.addProperty("insuranceClosedNum", 0);
            p.addProperty("insuranceOpenNum", 0);
            p.addProperty("hasLifeInsurance", false);
            p.addProperty("hasLongAccount", false);
            p.addProperty("hasShortAccount", false);
            return p;
        });
    }

    /** The seller profile of [session]; a customer who is no seller gets one without customerInfo. */
    public JsonObject seller(String session) {
        JsonObject stored = sellers.get(session);
        if (stored != null) return stored;
        JsonObject p = new JsonObject();
        p.add("customerInfo", JsonNull.INSTANCE);
        p.addProperty("insureCount", 0);
        p.add("phoneNumber", customer(session).get("phoneNumber"));
        return p;
    }

    void register(BackendStandIn s) {
        // The stand-in's initial session (the tokens tests sign in with) belongs to this account.
        registerAccount(s.refreshToken, "09121234567", "سارا", "محمدی");
        s.route("GET", "/api/profile", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            return BackendStandIn.ok(BackendStandIn.rest(customer(s.refreshToken).toString()));
        });
        s.route("PUT", "/api/profile", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            JsonObject sent = parse(req.body);
            if (sent == null) return BackendStandIn.error(400, 400, "اطلاعات ارسال نشده است");
            JsonObject changed = customer(s.refreshToken).deepCopy();
            for (String[] f : UPDATE_FIELDS) {
                if (!sent.has(f[0])) continue;
                String text = sent.get(f[0]).isJsonNull() ? null : sent.get(f[0]).getAsString();
                if (text == null || text.isEmpty() || text.equals("null")) {
                    changed.add(f[1], JsonNull.INSTANCE);
                } else if (f[2].equals("I")) {
                    try {
                        changed.addProperty(f[1], Integer.parseInt(text.trim()));
                    } catch (NumberFormatException e) {
                        return BackendStandIn.error(400, 400, "مقدار " + f[0] + " نامعتبر است");
                    }
                } else if (f[2].equals("B")) {
                    changed.addProperty(f[1], Boolean.parseBoolean(text.trim()));
                } else {
                    changed.addProperty(f[1], text);
                }
            }
            JsonElement nationalId = changed.get("nationalID");
            if (nationalId != null && !nationalId.isJsonNull() && !NATIONAL_ID.matcher(nationalId.getAsString()).matches()) {
                return BackendStandIn.error(400, 400, "کد ملی نامعتبر است");
            }
            customers.put(s.refreshToken, changed);
            return BackendStandIn.ok(BackendStandIn.plain("اطلاعات حساب کاربری ثبت شد"));
        });
        s.route("PUT", "/api/profile/phone-number", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            JsonObject sent = parse(req.body);
            String password = text(sent, "password");
            String oldNumber = text(sent, "oldPhoneNumber");
            String newNumber = text(sent, "newPhoneNumber");
            if (password == null || password.isBlank()) return BackendStandIn.error(400, 400, "رمز عبور را وارد کنید");
            JsonObject profile = customer(s.refreshToken);
            String current = text(profile, "phoneNumber");
            if (current != null && !current.equals(oldNumber)) {
                return BackendStandIn.error(400, 400, "شماره موبایل فعلی درست نیست");
            }
            LoginRoutes.Account account = s.logins.accounts.get(String.valueOf(oldNumber));
            if (account == null || account.password == null || !account.password.equals(password)) {
                return BackendStandIn.error(400, 400, "شماره موبایل یا رمز عبور نادرست است"); // as the login route
            }
            if (newNumber == null || !MOBILE.matcher(newNumber).matches()) {
                return BackendStandIn.error(400, 400, "شماره موبایل جدید نامعتبر است");
            }
            profile.addProperty("phoneNumber", newNumber);
            pendingNumbers.put(newNumber, s.refreshToken);
            s.logins.issueCode(newNumber);
            return BackendStandIn.ok(BackendStandIn.plain("شماره موبایل تغییر کرد"));
        });
        s.route("GET", "/api/marketer/profile", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            return BackendStandIn.ok(BackendStandIn.rest(seller(s.refreshToken).toString()));
        });
        s.route("GET", "/api/marketer/contract-document-type", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            JsonElement info = seller(s.refreshToken).get("customerInfo");
            JsonElement customerId = info != null && info.isJsonObject() && info.getAsJsonObject().has("id")
                    ? info.getAsJsonObject().get("id") : JsonNull.INSTANCE;
            JsonObject answer = new JsonObject();
            answer.addProperty("modelID", 1);
            answer.add("customerID", customerId);
            answer.addProperty("fileModelID", 1);
            answer.addProperty("title", "قرارداد همکاری");
            answer.addProperty("optional", false);
            answer.addProperty("viewOnly", true);
            answer.addProperty("messageCode", 200);
            answer.add("message", new JsonPrimitive(""));
            return BackendStandIn.ok(answer.toString());
        });
    }

    /** The JSON object in [body], or null when there is none. */
    private static JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body == null ? "" : body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Text of [key] in [o], or null when [o] or the value is missing. */
    private static String text(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        return o.get(key).getAsString();
    }
}
