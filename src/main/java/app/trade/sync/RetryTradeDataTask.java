package app.trade.sync;

import app.logging.Logger;
import app.trade.cache.FixMessage;
import app.trade.cache.RequestType;

import java.util.Objects;

public class RetryTradeDataTask implements Runnable {
    public final FixMessage report;
    public final NetworkManager session;

    public RetryTradeDataTask(NetworkManager session, FixMessage report) {
        this.session = session;
        this.report = report;
    }

    @Override
    public void run() {
        NetworkManager monitor = this.session;
        FixMessage msg = this.report;
        // A null session throws NullPointerException before the message is looked at.
        Objects.requireNonNull(monitor);
        Boolean isSuccess = true;
        // A null message or one of type None does nothing. The instanceof test alone already
        // rejects null.
        if (msg instanceof FixMessage && msg != null && msg.messageType != RequestType.None) {
            // Re-issue the init request matching the message type; other types are not retried
            switch (msg.messageType) {
                case SystemParamList:
                    monitor.requestSystemParams();
                    break;
                case SpreadTable:
                    monitor.requestSpreadTable();
                    break;
                case InstrumentInfoAll:
                    monitor.requestInstrumentInfo();
                    break;
                default:
                    isSuccess = false;
            }

            // Only a request that was re-issued is logged, and only to the file. Unmatched types
            // end without output.
            if (isSuccess == true) {
                Logger.infoFileOnly("NetworkMgr", "RetryInitTradeDataReq: ", msg.messageType.toString());
            }
        }

    }
}
