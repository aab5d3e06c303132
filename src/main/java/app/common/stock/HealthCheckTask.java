package app.common.stock;

import app.compat.StringUtils;
import app.logging.LogLevel;
import app.logging.LogScope;
import app.logging.Logger;
import app.trade.sync.NetworkManager;
import java.util.Date;
import java.util.TimerTask;

public class HealthCheckTask extends TimerTask {
	public final QuoteClient owner;
	public QuoteClient connection = null;	// 현재 연결 된 connection object

	public HealthCheckTask(QuoteClient owner, QuoteClient connection) {
		this.owner = owner;
		this.connection = connection;
	}

	@Override
	public void run() {
		// Stops the timer for good once the owner has gone back to Init.
		if (owner.state == ConnState.Init) {
			cancel();
			return;
		}

		// 조회가 되어야 될 시점을 지난 후 0을 넘긴 Time조회가 안되었을 경우
		// Read once: the receive thread clears connectTime when a packet arrives, which between two
		// reads would count a live stream's time from the epoch.
		Date since = new Date(owner.connectTime.getTime());
		if (!StringUtils.isNullDate(since)) {
			Date cur = StringUtils.now();
			long diff = (cur.getTime() - since.getTime()) / 1000;
			Logger.log(LogLevel.Error, LogScope.Zero, QuoteClient.TAG, "Health Check Count: %d", diff);
			// Reports a receive timeout on every run after timeoutSec seconds have passed since
			// connectTime; it keeps firing until connectTime is cleared or the state returns to
			// Init.
			if (diff > owner.timeoutSec) {
				if (owner.listener != null) {
					((NetworkManager) owner.listener).onQuoteStatus(connection, ResultCode.ERR_TIMEOUT_RECV, "", null);
				}
			}
		}
	}

}
