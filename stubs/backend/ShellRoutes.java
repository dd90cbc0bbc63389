/*
 * Main-shell routes of the backend stand-in (see BackendStandIn): the wallet the "more" menu
 * shows
 *   GET /api/wallet/balance     {"totalBalance": rials, "messageCode": 200} of the session's wallet
 * Needs the session's access token. Wallets live in memory per session (keyed by the session's
 * refresh token, like ProfileRoutes); a session without a wallet has a balance of 0.
 */
package com.obbelix.bimito.stubs.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ShellRoutes {

    /** Wallet balances in rials by session. */
    public final Map<String, Long> wallets = new ConcurrentHashMap<>();

    ShellRoutes(BackendStandIn s) {
        s.route("GET", "/api/wallet/balance", req -> {
            if (!s.authorised(req)) return BackendStandIn.unauthorised();
            long balance = wallets.getOrDefault(s.refreshToken, 0L);
            return BackendStandIn.ok("{\"totalBalance\":" + balance + ",\"messageCode\":200,\"message\":\"\"}");
        });
    }
}
