package app.trade.sync;

import app.model2.Market;
import app.net2.DataRecord;

/**
 * The handler of the info stream's records; AppDelegate creates one at start, next to the trade,
 * G2FF and web handlers. NetworkManager.onQuoteData puts every record of the info stream on
 * TaskQueues.alertQueue, and this handler's NewsQueueThread takes them one at a time.
 */
public class ResourceLoader extends ConnectionManager {

    public ResourceLoader() {
        super();
        // As in the other handlers, a new worker starts only when none exists or the last one ended.
        if (worker == null || worker.getState() == Thread.State.TERMINATED) {
            worker = new NewsQueueThread(this, "InfoProcessThread");
            worker.start();
        }
    }

    /**
     * An "SM" record carries the info server's date (key 1106) and time (key 1201); they become
     * the server date and time of the SI_InfoSCS market, which logging out resets to now.
     */
    public void onRecord(DataRecord record) {
        if (record == null || !"SM".equals(record.label))
            return;

        Market market = userSettings.getStock("SI_InfoSCS");
        if (market == null)
            return;
        if (record.hasKey(1106))
            market.setSrvDate(record.dateAt(1106));
        if (record.hasKey(1201))
            market.setSrvTime(record.timeAt(1201));
    }
}
