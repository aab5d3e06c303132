package app.g2ff.core;

import app.trade.cache.FixMessage;

/**
 * Owner of a SessionClient: hears the login results and the trade messages of the G2 session.
 */
public interface SessionCallback {
    void onG2LoginResult(int statusCode, ResultCode result, FixMessage message);

    void onTradeRequest(int statusCode, FixMessage message);
}
