/*
 * A timer task that, when run, reports a stored result code for a target quote client to the
 * owner's listener as a NetworkManager status callback, passing an empty message and null.
 */
package app.common.stock;

import app.trade.sync.NetworkManager;

import java.util.TimerTask;

public class DelayedTask extends TimerTask {
      public final QuoteClient owner;
      public final ResultCode payload;
      public final QuoteClient target;

      public DelayedTask(QuoteClient owner, QuoteClient target, ResultCode payload) {
            this.owner = owner;
            this.target = target;
            this.payload = payload;
      }

      public void run() {
            Listener listener = this.owner.listener;
            // Nothing is reported if the owner has no listener.
            if (listener != null) {
                  NetworkManager manager = (NetworkManager)listener;
                  QuoteClient target = this.target;
                  ResultCode payload = this.payload;
                  manager.onQuoteStatus(target, payload, "", null);
            }

      }
}
