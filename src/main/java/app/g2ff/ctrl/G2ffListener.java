package app.g2ff.ctrl;

import app.trade.enums.Message;

/**
 * Receiver of a GatewayController's login results and messages.
 */
public interface G2ffListener {
    void onG2FFLoginResult(GatewayController controller, int requestId, ResultCode result, Message message);

    void onG2FFMessage(GatewayController controller, Message message);
}
