/*
 * Gives access to shared singletons and looks up quotes in the stock cache by code. The
 * constructor sets the static region flags from the app settings, so each new instance overwrites
 * them for every user of the class.
 */
package app.trade.sync;

import app.config.AppSettings;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.StockCache;
import app.config.loader.TaskQueues;
import app.data.context.Quote;
import app.field.Country;
import app.format.StockHelper;
import app.compat.StringUtils;

public class ConnectionManager {
    public Thread worker;
    public TaskQueues taskQueues = TaskQueues.getInstance();
    public AppSettings appSettings = AppSettings.getInstance();
    public SessionState userSettings = SessionState.getInstance();
    public StockCache tradeCache = StockCache.getInstance();
    public PortfolioCache dataStore = PortfolioCache.getInstance();
    /**
     * This flag stays true until a constructor runs and sets it from the configured region.
     */
    public static boolean isHongKong = true;
    public static boolean isVietnam = false;
    public static boolean isReady = false;
    public PermissionManager configSource = PermissionManager.getInstance();

    public ConnectionManager() {
        isVietnam = this.appSettings.region == Country.VN;
        isHongKong = this.appSettings.region == Country.HK;
    }

    /**
     * Returns null for a null or empty code. Otherwise it returns the quote from
     * getQuoteItem(code, true). The index type is derived from the code only when hasQuote
     * reported the code absent before that call, so quotes already in the cache keep their index
     * type.
     */
    public Quote findOrCreateItem(String code) {
        Quote item = null;
        if (!StringUtils.isEmpty(code)) {
            Boolean alreadyExist = this.tradeCache.hasQuote(code);
            item = this.tradeCache.getQuoteItem(code, true);
            if (alreadyExist == false) {
                item.setIndexType(StockHelper.getIndexType(code));
            }
        }

        return item;
    }

    public Quote getQuote(String code) {
        return findOrCreateItem(code);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
