/*
 * Login routes of the backend stand-in (see BackendStandIn); the real sign-in service cannot be
 * reached here. Accounts live in memory; no SMS is sent: each code issued is kept in [codes]
 * (tests and tries read it there) and only that code is accepted, for [CODE_LIFETIME_MS].
 *   POST /api/auth/check-login-availability {phoneNumber}  200 = account with a password;
 *        unknown number: a registration code is issued and messageCode 201 answers
 *   POST /api/auth/register {firstName,lastName,phoneNumber,password,verifyCode,sellerReferralCode}
 *   POST /api/auth/login {phoneNumber,password}            tokens (LoginResponseDto) or 400
 *   POST /api/auth/login-with-verify-code {phoneNumber}    issues a sign-in code (known number)
 *   POST /api/auth/register-with-verify-code {phoneNumber} issues a code for any valid number
 *   POST /api/auth/verify-login {phoneNumber,verifyCode}   tokens (VerifyCodeResponseDto); a new
 *        number becomes an account without password
 *   POST /api/auth/forget-password {phoneNumber}           issues a reset code (known number)
 *   POST /api/auth/reset-password-with-verify-code {phoneNumber,newPassword,verifyCode}
 * Tokens issued become the stand-in's session (accessToken / refreshToken).
 */
package com.obbelix.bimito.stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Accepts only codes it drew itself with SecureRandom and printed to standard output. takeCode
 * uses up a matching code even when it has expired, so a late code cannot be tried twice. Each
 * successful sign-in overwrites the single accessToken and refreshToken pair held on the shared
 * BackendStandIn.
 */
public final class LoginRoutes {

    private static final Pattern MOBILE = Pattern.compile("09\\d{9}");
    public static final long CODE_LIFETIME_MS = 120_000;

    /** An account: its password (null = signs in with codes only) and names. */
    public static final class Account {
        public volatile String password;
        public volatile String firstName;
        public volatile String lastName;

        Account(String password) {
            this.password = password;
        }
    }

    /** Accounts by mobile number. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The code last issued per mobile number, and when it expires. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final Map<String, Long> codeExpiry = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int sessions = 0;

    /** Adds an account with [password] (tests). */
    public void addAccount(String phoneNumber, String password) {
        accounts.put(phoneNumber, new Account(password));
    }

    String issueCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        codeExpiry.put(phone, System.currentTimeMillis() + CODE_LIFETIME_MS);
        System.out.println("[backend stand-in] code for " + phone + ": " + code);
        return code;
    }

    /** True (and the code used up) when [code] is the live code issued to [phone]. */
    private boolean takeCode(String phone, String code) {
        String issued = codes.get(phone);
        Long expiry = codeExpiry.get(phone);
        if (issued == null || expiry == null || code == null || !issued.equals(code)) return false;
        codes.remove(phone);
        codeExpiry.remove(phone);
        return System.currentTimeMillis() <= expiry;
    }

    private synchronized void newSession(BackendStandIn s) {
        sessions++;
        s.accessToken = "access-login-" + sessions + "-" + Integer.toHexString(random.nextInt());
        s.refreshToken = "refresh-login-" + sessions + "-" + Integer.toHexString(random.nextInt());
    }

    private static JsonObject body(BackendStandIn.Request req) {
        try {
            return JsonParser.parseString(req.body).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static BackendStandIn.Response refused(int code, String message) {
        return BackendStandIn.ok("{\"messageCode\":" + code + ",\"message\":" + BackendStandIn.str(message) + ",\"result\":null}");
    }

    void register(BackendStandIn s) {
        s.route("POST", "/api/auth/check-login-availability", req -> {
            String phone = text(body(req), "phoneNumber");
            if (phone == null || !MOBILE.matcher(phone).matches()) return refused(400, "شماره موبایل معتبر نیست");
            Account a = accounts.get(phone);
            if (a != null && a.password != null) return BackendStandIn.ok(BackendStandIn.rest("null"));
            issueCode(phone);
            return refused(201, "کد تایید برای ثبت‌نام ارسال شد");
        });
        s.route("POST", "/api/auth/register", req -> {
            JsonObject b = body(req);
            String phone = text(b, "phoneNumber");
            String password = text(b, "password");
            if (phone == null || !MOBILE.matcher(phone).matches()) return refused(400, "شماره موبایل معتبر نیست");
            if (password == null || password.length() < 4) return refused(400, "رمز عبور کوتاه است");
            if (!takeCode(phone, text(b, "verifyCode"))) return refused(400, "کد تایید نادرست یا منقضی است");
            Account a = new Account(password);
            a.firstName = text(b, "firstName");
            a.lastName = text(b, "lastName");
            accounts.put(phone, a);
            return BackendStandIn.ok(BackendStandIn.rest("{\"password\":null,\"verifyCode\":null}"));
        });
        s.route("POST", "/api/auth/login", req -> {
            JsonObject b = body(req);
            Account a = accounts.get(String.valueOf(text(b, "phoneNumber")));
            String password = text(b, "password");
            if (a == null || a.password == null || !a.password.equals(password)) {
                return BackendStandIn.error(400, 400, "شماره موبایل یا رمز عبور نادرست است");
            }
            String previousSession = s.refreshToken;
            newSession(s);
            s.profiles.signedIn(text(b, "phoneNumber"), previousSession, s.refreshToken, this);
            return BackendStandIn.ok("{\"access_token\":" + BackendStandIn.str(s.accessToken) + ",\"refresh_token\":"
                    + BackendStandIn.str(s.refreshToken) + ",\"token_type\":\"Bearer \",\"expires_in\":3600,\"scope\":\"app\","
                    + "\"messageCode\":200,\"message\":\"\"}");
        });
        s.route("POST", "/api/auth/login-with-verify-code", req -> {
            String phone = text(body(req), "phoneNumber");
            String number = phone == null ? null : phone.replaceFirst("^broker_", "");
            if (number == null || !accounts.containsKey(number)) return refused(400, "حسابی با این شماره نیست");
            issueCode(number);
            return BackendStandIn.ok(BackendStandIn.rest("null"));
        });
        s.route("POST", "/api/auth/register-with-verify-code", req -> {
            String phone = text(body(req), "phoneNumber");
            if (phone == null || !MOBILE.matcher(phone).matches()) return refused(400, "شماره موبایل معتبر نیست");
            issueCode(phone);
            return BackendStandIn.ok(BackendStandIn.rest("null"));
        });
        s.route("POST", "/api/auth/verify-login", req -> {
            JsonObject b = body(req);
            String phone = text(b, "phoneNumber");
            String number = phone == null ? "" : phone.replaceFirst("^broker_", "");
            if (!takeCode(number, text(b, "verifyCode"))) return refused(400, "کد تایید نادرست یا منقضی است");
            accounts.computeIfAbsent(number, k -> new Account(null));
            String previousSession = s.refreshToken;
            newSession(s);
            s.profiles.signedIn(number, previousSession, s.refreshToken, this);
            return BackendStandIn.ok(BackendStandIn.rest("{\"access_token\":" + BackendStandIn.str(s.accessToken)
                    + ",\"refresh_token\":" + BackendStandIn.str(s.refreshToken)
                    + ",\"token_type\":\"Bearer \",\"expires_in\":3600,\"scope\":\"app\"}"));
        });
        s.route("POST", "/api/auth/forget-password", req -> {
            String phone = text(body(req), "phoneNumber");
            if (phone == null || !accounts.containsKey(phone)) return refused(400, "حسابی با این شماره نیست");
            issueCode(phone);
            return BackendStandIn.ok(BackendStandIn.rest("null"));
        });
        s.route("POST", "/api/auth/reset-password-with-verify-code", req -> {
            JsonObject b = body(req);
            String phone = text(b, "phoneNumber");
            String password = text(b, "newPassword");
            Account a = phone == null ? null : accounts.get(phone);
            if (a == null) return refused(400, "حسابی با این شماره نیست");
            if (password == null || password.length() < 4) return refused(400, "رمز عبور کوتاه است");
            if (!takeCode(phone, text(b, "verifyCode"))) return refused(400, "کد تایید نادرست یا منقضی است");
            a.password = password;
            return BackendStandIn.ok(BackendStandIn.rest("null"));
        });
    }
}
