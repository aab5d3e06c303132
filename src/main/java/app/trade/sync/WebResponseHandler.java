/*
 * Turns the raw byte responses of configuration, market-data, search and trading requests into
 * entries in the shared singleton caches (SessionState, StockCache, AppSettings and the
 * ConfigLoader statics), then notifies subscribers of what changed. onMessage is the entry point.
 * It looks up the pending request by message.requestId, switches on the ordinal of the request's
 * UrlKey flags to pick a parser, and finally calls config.decrementOrder for that id.
 * Configuration feeds report their outcome by moving a per-feed connState field to Connected,
 * Disconnected or End, and notify the matching DataKey only when that field actually changes.
 * Request-driven handlers instead build a record carrying the request's priority, kind, scope and
 * flags and pass it to app.themeManager.dispatch.
 */
package app.trade.sync;

import android.util.Log;

import app.cache.key.KeySource;
import app.cache.key.ScopedKey;
import app.cache.request.FlaggedRequest;
import app.cache.request.IndexedRequest;
import app.cache.request.RequestBase;
import app.common.ByteCodec;
import app.compat.StringUtils;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.config.AppSettings;
import app.config.SessionState;
import app.config.StockCache;
import app.config.loader.ConfigLoader;
import app.config.loader.ProfileManager;
import app.config.loader.UrlBuilder;
import app.config.loader.TaskQueues;
import app.config.loader.TickSizeTable;
import app.data.context.Bar;
import app.data.context.NewsItem;
import app.data.context.NewsSection;
import app.data.context.PriceBar;
import app.data.context.Quote;
import app.data.context.TradeLogEntry;
import app.data.context.SymbolList;
import app.feed.settings.ConfigInfoHandler;
import app.feed.settings.FunctionParser;
import app.feed.settings.HeadlineHandler;
import app.feed.settings.LanguageHandler;
import app.feed.settings.OhlcParser;
import app.feed.settings.ProfileHandler;
import app.feed.settings.StatementHandler;
import app.feed.settings.StockLookupHandler;
import app.feed.settings.StocksHandler;
import app.feed.settings.StoryHandler;
import app.feed.settings.MarketConfigHandler;
import app.feed.settings.WatchProfileConfigHandler;
import app.field.BrokerCode;
import app.field.ChartInterval;
import app.field.ClientApp;
import app.field.ConnectionState;
import app.field.Country;
import app.field.DataKey;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.field.UrlKey;
import app.format.StockHelper;
import app.logging.Logger;
import app.market.model.Spec;
import app.model2.Instrument;
import app.model2.Query;
import app.model2.record.BaseRecord;
import app.model2.record.ChartRecord;
import app.model2.record.ItemRecord;
import app.model2.record.LinkedRecord;
import app.model2.record.MultiRecord;
import app.model2.record.NamedRecord;
import app.account.model.Tagged;
import app.order.OrderItem;
import app.trade.cache.FixMessage;
import app.trade.cache.FixMessageParser;
import app.trade.cache.MessageFormat;
import app.trade.cache.RequestType;
import app.ui.BaseApplication;
import support.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class WebResponseHandler {

    /**
     * Shared singletons captured once in the constructor. Every handler below reads or writes
     * through these fields or through the ConfigLoader statics.
     */
    public BaseApplication app = null;
    public SessionState config = null;
    public AppSettings state = null;
    public StockCache quoteCache = null;
    /**
     * Holds app.userInfo. No method in this class reads it after construction.
     */
    public TaskQueues notifier = null;

    /**
     * Background OrderQueueThread that receives this handler. The constructor starts it and
     * finalize interrupts it and drops the reference.
     */
    public Thread worker = null;

    /**
     * The application context must already be a BaseApplication, because the cast and the
     * app.userInfo read happen before anything else.
     */
    public WebResponseHandler() {
        app = (BaseApplication)BaseApplication.appContext;
        notifier = app.userInfo;
        config = SessionState.getInstance();
        state = AppSettings.getInstance();
        quoteCache = StockCache.getInstance();
        // The returned instance is not kept; the singleton is only fetched here before the worker
        // thread starts.
        ProfileManager.getInstance();

        // Starts a new OrderQueueThread named WebProcessThread when no thread is held or the held
        // one has terminated. The thread is given this handler so it can call back into it.
        if (null == worker || worker.getState() == Thread.State.TERMINATED) {
            worker = new OrderQueueThread(this, "WebProcessThread");
            worker.start();
        }
    }

    /**
     * Replaces ConfigLoader.sessionState.stockListItems with the symbols from a newline-separated
     * body. Each row must be "first^second", and only the non-empty second field is kept,
     * normalised by StockHelper.formatSymbol with Exchange.None and realtime delay. For example,
     * "1^ABC\n2^" keeps one symbol built from ABC: "2^" splits to a single part because split
     * drops trailing empties.
     */
    public final void onStockList(byte[] data) {
        boolean flag = false;
        if (data != null && data.length > 0) {
            String content = StringUtils.decodeFrom(data, 0);
            // A body of exactly "-1", compared ignoring case, is treated like an empty body, so
            // the feed status becomes Disconnected and the old list stays untouched.
            if (!Utils.isEmpty(content) && !content.equalsIgnoreCase("-1")) {
                ArrayList<String> items = new ArrayList<>();
                // The pattern accepts both CRLF and LF line endings, so a trailing carriage return
                // never ends up inside a symbol.
                String[] rows = content.split("\\r?\\n");
                for (int p = 0; p < rows.length; p++) {
                    if (rows[p].length() > 0) {
                        // Pattern.quote is needed because a bare "^" is a regex anchor and would
                        // not split the row at all.
                        String[] parts = rows[p].split(Pattern.quote("^"));
                        if (parts.length == 2 && parts[1].length() > 0) {
                            items.add(StockHelper.formatSymbol(parts[1], Exchange.None, QuoteDelayMode.Realtime));
                        }
                    }
                }

                // The clear and the refill happen inside one synchronized block on the list, so
                // readers holding the same lock never see a half-built list.
                StockCache cache = ConfigLoader.sessionState;
                // refresh becomes true when old entries were dropped or a new one was added. An
                // empty old list combined with an empty result sends no StocklistCAS notification.
                boolean refresh = false;
                synchronized (cache.stockListItems) {
                    if (cache.stockListItems.size() > 0) {
                        cache.stockListItems.clear();
                        refresh = true;
                    }
                    if (items.size() > 0) {
                        for (String item : items) {
                            // Empty formatted symbols and repeats are skipped, so the list never
                            // holds duplicates even if the server repeats a row.
                            if (!Utils.isEmpty(item) && !cache.stockListItems.contains(item)) {
                                cache.stockListItems.add(item);
                                refresh = true;
                            }
                        }
                    }
                }
                if (refresh)
                    cache.notifySubscribers(DataKey.StocklistCAS);

                // Success depends only on having a usable body, not on how many rows parsed. A
                // body whose rows are all malformed still reports Connected with an emptied list.
                flag = true;
            }
        }

        // The notification fires only on a transition, so repeated successes or repeated failures
        // stay silent.
        ConnectionState status = flag ? ConnectionState.Connected : ConnectionState.Disconnected;
        if (config.connStateP != status) {
            config.connStateP = status;
            config.notifySubscribers(DataKey.CfgStocklistCASStatus);
        }
    }

    /**
     * Rebuilds ConfigLoader.dataCache.brokerNames from rows of the form
     * "name,name2,name3,id,id,...". Column 0 is stored for English, column 1 for
     * TraditionalChinese and column 2 for SimplifiedChinese, and a missing or empty column 1 or 2
     * falls back to column 0. Every id from column 3 onward maps to the same LocalizedStrings
     * instance. For example, "Alpha,,Beta,12,34" gives ids 12 and 34 the names Alpha, Alpha and
     * Beta.
     */
    public final void onBrokerList(byte[] data) {
        boolean flag = false;
        if (data != null && data.length > 0) {
            String content = StringUtils.decodeFrom(data, 0);
            if (!Utils.isEmpty(content)) {
                String[] rows = content.split("\\r?\\n");

                if (rows.length > 0) {
                    SessionState cache = ConfigLoader.dataCache;
                    // The map is emptied before any row is parsed, so a body with no valid row
                    // leaves it empty and the feed is then reported Disconnected.
                    synchronized (cache.brokerNames) {
                        if (cache.brokerNames.size() > 0)
                            cache.brokerNames.clear();
                    }

                    for (String row : rows) {
                        String[] parts = row.split(",");
                        if (parts.length > 0 && !Utils.isEmpty(parts[0])) {
                            String name = parts[0];
                            // The length checks prevent an index error on short rows such as a
                            // single name with no ids; such a row creates names but stores
                            // nothing, because the id loop never runs.
                            String nameVn = (parts.length >=2 && !Utils.isEmpty(parts[1])) ? parts[1] : name;
                            String nameVn_2 = (parts.length >=3 && !Utils.isEmpty(parts[2])) ? parts[2] : name;

                            LocalizedStrings lstrs = new LocalizedStrings();
                            lstrs.set(Language.English, name);
                            lstrs.set(Language.TraditionalChinese, nameVn);
                            lstrs.set(Language.SimplifiedChinese, nameVn_2);

                            // remaining columns are the broker ids sharing these names
                            for (int i=3; i<parts.length; i++) {
                                // The id comes from StringUtils.parseInteger. The same
                                // LocalizedStrings object is shared by all ids of the row, so a
                                // later change to one id's names would show under the others too.
                                Integer key = StringUtils.parseInteger(parts[i]);
                                cache = ConfigLoader.dataCache;
                                synchronized (cache.brokerNames) {
                                    cache.brokerNames.put(key, lstrs);
                                }
                            }
                        }
                    }
                }

                // Success is measured after loading by counting entries under the map's lock. A
                // non-empty body therefore counts as Connected only if at least one id was stored.
                SessionState cache = ConfigLoader.dataCache;
                Integer count;
                synchronized (cache.brokerNames) {
                    count = cache.brokerNames.size();
                }
                if (count > 0)
                    flag = true;
            }
        }

        // The connStateS transition is announced as CfgBrokerNameStatus, and only when the state
        // differs from the previous one.
        SessionState cache = config;
        ConnectionState status = flag ? ConnectionState.Connected : ConnectionState.Disconnected;
        if (cache.connStateS != status) {
            cache.connStateS = status;
            cache.notifySubscribers(DataKey.CfgBrokerNameStatus);
        }
    }

    /**
     * Groups codes by a numeric type from rows of the form "code,type", then merges the groups
     * into ConfigLoader.dataCache.indexSectors under the type's decimal string. For example,
     * "AAA,3\nBBB,3\nCCC,x" yields sector "3" holding AAA and BBB, while CCC is dropped because
     * its type does not parse. Bodies equal to NO_PROFILE or INTERNAL_ERROR, compared ignoring
     * case, count as failure.
     */
    public final void onIndexStatus(byte[] data) {
        boolean flag = false;
        if (data != null && data.length > 0) {
            String content = StringUtils.decodeFrom(data, 0);
            if (!content.equalsIgnoreCase("NO_PROFILE") && !content.equalsIgnoreCase("INTERNAL_ERROR")) {
                if (!Utils.isEmpty(content)) {
                    HashMap<Short, ArrayList<String>> map = new HashMap<>();
                    String[] rows = content.split("\\r?\\n");
                    for (int p = 0; p < rows.length; p++) {
                        if (rows[p].length() > 0) {
                            String[] parts = rows[p].split(",");
                            if (parts.length > 1 && !Utils.isEmpty(parts[0])) {
                                String code = parts[0];
                                // Short.MIN_VALUE is the fallback for an unparsable type. Rows
                                // that produce it are skipped, so the sentinel never becomes a
                                // key.
                                short type = StringUtils.parseShort(parts[1], Short.MIN_VALUE);
                                if (type != Short.MIN_VALUE) {
                                    Short key = type;
                                    if (!map.containsKey(key))
                                        map.put(key, new ArrayList<>());
                                    // The contains check keeps each code once per type even when
                                    // the body repeats a row.
                                    if (!map.get(key).contains(code))
                                        map.get(key).add(code);
                                }
                            }
                        }
                    }
                    // The cache is only touched when at least one group parsed. A body with no
                    // usable row keeps the previous sectors but still reports Disconnected.
                    flag = (map.size() > 0);

                    if (flag) {
                        SessionState cache = ConfigLoader.dataCache;
                        synchronized (cache.indexSectors) {
                            // All old sectors are removed first, so sectors missing from this
                            // response disappear instead of lingering.
                            cache.indexSectors.clear();
                        }

                        for (Short key : map.keySet()) {
                            cache = ConfigLoader.dataCache;
                            short type = key;
                            ArrayList<String> items = map.get(key);
                            if (type == Short.MIN_VALUE)
                                continue;

                            // Keys are stored as strings, so type 3 becomes "3" and readers must
                            // look sectors up by that text form.
                            String sectorKey = String.valueOf(type);
                            boolean hasItems = items != null && items.size() > 0;
                            synchronized (cache.indexSectors) {
                                if (!cache.indexSectors.containsKey(sectorKey))
                                    cache.indexSectors.put(sectorKey, new ArrayList<>());
                                if (hasItems) {
                                    ArrayList<String> sectorItems = cache.indexSectors.get(sectorKey);
                                    // Each sector list has its own lock, taken while the map lock
                                    // is held. Other code that touches both must take them in the
                                    // same order, map first.
                                    synchronized (sectorItems) {
                                        for (String item : items) {
                                            if (!Utils.isEmpty(item) && !sectorItems.contains(item))
                                                sectorItems.add(item);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        SessionState cache = config;
        ConnectionState status = flag ? ConnectionState.Connected : ConnectionState.Disconnected;
        if (cache.connStateZ != status) {
            cache.connStateZ = status;
            cache.notifySubscribers(DataKey.CfgIndexStatus);
        }
    }

    /**
     * Reads the first comma column of each row as a constituent code, removing duplicates, and
     * stores the list on the quote for profile via setRicList. Existing quotes for those codes
     * also get their index type from StockHelper.getIndexType. NO_PROFILE, INTERNAL_ERROR and
     * NO_PERMISSION bodies, compared ignoring case, count as failure, and an empty body gives a
     * null list and therefore failure.
     */
    public final void onProfileList(byte[] data, String profile) {
        boolean flag = false;
        if (data != null && data.length > 0 && !Utils.isEmpty(profile)) {
            String content = StringUtils.decodeFrom(data, 0);
            if (!content.equalsIgnoreCase("NO_PROFILE") && !content.equalsIgnoreCase("INTERNAL_ERROR") &&
                    !content.equalsIgnoreCase("NO_PERMISSION")) {
                ArrayList<String> items;
                if (Utils.isEmpty(content)) {
                    items = null;
                }
                else {
                    items = new ArrayList<>();
                    String[] rows = content.split("\\r?\\n");
                    for (int p = 0; p < rows.length; p++) {
                        if (rows[p].length() > 0) {
                            String[] parts = rows[p].split(",");
                            if (parts != null && parts.length > 0) {
                                String code = parts[0];
                                if (!Utils.isEmpty(code) && !items.contains(code))
                                    items.add(code);
                            }
                        }
                    }
                }
                if (items != null && items.size() > 0) {
                    flag = true;

                    // getQuoteItem with true creates the profile quote if it is missing, so a
                    // successful response always leaves a quote holding the list, with its size
                    // and 0 passed alongside.
                    quoteCache.getQuoteItem(profile, true).setRicList(items, items.size(), 0);

                    for (String code : items) {
                        // Passing false means only quotes already in the cache are updated; codes
                        // without a cached quote are not created here.
                        Quote q = quoteCache.getQuoteItem(code, false);
                        if (q != null)
                            q.setIndexType(StockHelper.getIndexType(code));
                    }
                }
            }
        }

        ConnectionState status = flag ? ConnectionState.Connected : ConnectionState.Disconnected;
        // Only the two profile names used by onMessage, HNX30IDX and VN30IDX, have a status field.
        // Any other profile name updates the quote data but changes no status.
        if (!profile.equals("HNX30IDX")) {
            if (profile.equals("VN30IDX")) {
                if (this.config.connStateAb != status) {
                    this.config.connStateAb = status;
                    this.config.notifySubscribers(DataKey.CfgVN30Status);
                }
            }
        }
        else {
            if (this.config.connStateAc != status) {
                this.config.connStateAc = status;
                this.config.notifySubscribers(DataKey.CfgHNX30Status);
            }
        }
    }

    /**
     * Merges instrument names for one language from a headered CSV body into
     * ConfigLoader.dataCache.instruments. Columns are code, type, data1, name and name_2. For
     * example, "ABC,8,2,Long" gives type 8, data1 2 and name Long, with name_2 falling back to
     * Long. data1 and name are read only when at least four columns exist; otherwise data1 is
     * Short.MIN_VALUE and name is null.
     */
    public final void onSLStatus(byte[] data, Language region) {
        if (data != null && data.length > 0) {
            String content = StringUtils.decodeFrom(data, 0);
            if (!Utils.isEmpty(content) && region != Language.None) {
                String[] rows = content.split("\\r?\\n");
                // first row is a header
                for (int p=1; p<rows.length; p++) {
                    if (rows[p].length() > 0) {
                        String[] parts = rows[p].split(",");
                        if (parts != null && parts.length > 1) {
                            String code = parts[0];
                            short type = StringUtils.toShort(parts[1]);
                            short data1 = (parts.length > 3) ? StringUtils.toShort(parts[2]) : Short.MIN_VALUE;
                            String name = (parts.length > 3) ? parts[3] : null;
                            String name_2 = (parts.length > 4) ? parts[4] : name;

                            if (!Utils.isEmpty(code)) {
                                boolean found = false;
                                // A new Instrument is built only as a search probe. The loop swaps
                                // it for the cached one when equals matches, so names are written
                                // onto the existing object and duplicates are avoided.
                                Instrument obj = new Instrument(code);
                                for (int i=0; i<ConfigLoader.dataCache.instruments.size(); i++) {
                                    if (obj.equals(ConfigLoader.dataCache.instruments.get(i))) {
                                        found = true;
                                        obj = ConfigLoader.dataCache.instruments.get(i);
                                        break;
                                    }
                                }

                                if (!Utils.isEmpty(name))
                                    obj.setLongName(name, region);
                                // setNames is given both names, so when only column 3 exists the
                                // same text is passed twice.
                                if (!Utils.isEmpty(name_2))
                                    obj.setNames(name, name_2, region);

                                // Unmatched codes are appended, so the list grows with each new
                                // code and every later lookup scans it linearly.
                                if (!found)
                                    ConfigLoader.dataCache.instruments.add(obj);

                                // Rows of type 8 also create or fetch a quote and copy the type
                                // and data1 onto it as the record type and exchange. A
                                // three-column row therefore gives Short.MIN_VALUE as the
                                // exchange.
                                if (type == 8) {
                                    Quote quote = ConfigLoader.sessionState.getQuoteItem(code, true);
                                    quote.setRecType(type);
                                    quote.setExchange(data1);

                                    Log.d(">>>>>", String.format(Locale.US, ">>> %s", code));
                                }
                            }
                        }
                    }
                }
            }
        }

        ConnectionState status = ConnectionState.Disconnected;
        // onMessage passes English for case 41 and Vietnam for case 42. Ordinal 0 drives
        // connStateV and CfgSLStatusEN, ordinal 4 drives connStateW and CfgSLStatusVN, and any
        // other ordinal changes nothing.
        switch (region.ordinal()) {
            case 0:
                if (config.connStateV != status) {
                    config.connStateV = status;
                    config.notifySubscribers(DataKey.CfgSLStatusEN);
                }
                break;
            case 4:
                if (config.connStateW != status) {
                    config.connStateW = status;
                    config.notifySubscribers(DataKey.CfgSLStatusVN);
                }
                break;
        }
    }

    /**
     * Handles a paged stock search: it updates the stored search words, total and result list in
     * quoteCache, then dispatches an ItemRecord with the parse outcome. Requests that are not
     * IndexedRequest, or responses with no data, return at once without dispatching. Parsing
     * succeeds only when parseBytes returns true and the handler ended inside its text tag.
     */
    public final void onStockSearch(byte[] data, RequestBase order) {
        if (null == data || !(order instanceof IndexedRequest))
            return;

        IndexedRequest req = (IndexedRequest)order;

        StockLookupHandler handler = new StockLookupHandler();
        boolean flag = (handler.parseBytes(data) && handler.inTextTag);

        //searchWords
        String value = req.indexName;
        // The comparison treats a null stored value or a null request value as a change, so a
        // search without words notifies every time.
        if (null == quoteCache.searchWords || null == value || !quoteCache.searchWords.equals(value)) {
            quoteCache.searchWords = value;
            quoteCache.notifySubscribers(DataKey.StockSearchWords);
        }

        //searchTotal
        int total = (flag) ? handler.total : 0;
        if (quoteCache.searchTotal != total) {
            quoteCache.searchTotal = total;
            quoteCache.notifySubscribers(DataKey.StockSearchTotal);
        }

        //searchResults
        ArrayList<Instrument> items = (flag) ? handler.items : null;

        boolean flag_items = false;
        // Results are wiped on failure or when req.index is 1. For any other index the new items
        // are appended to what earlier responses left, so successive responses accumulate.
        boolean clear = (!flag || req.index == 1);
        synchronized (quoteCache.searchResults) {
            if (clear && quoteCache.searchResults.size() > 0) {
                flag_items = true;
                quoteCache.searchResults.clear();
            }
            if (null != items && items.size() > 0) {
                for (int p = 0, size = items.size(); p < size; p++) {
                    Instrument item = items.get(p);
                    // An item equal to one already in the list updates that entry in place via
                    // update. This does not count as a list change, so no StockSearchResults
                    // notification is sent for it alone.
                    int index = quoteCache.searchResults.indexOf(item);
                    if (index > -1 && index < quoteCache.searchResults.size()) {
                        Instrument obj = (Instrument) quoteCache.searchResults.get(index);
                        obj.update(item);
                    }
                    else {
                        quoteCache.searchResults.add(item);
                        flag_items = true;
                    }
                }
            }
        }

        if (flag_items)
            quoteCache.notifySubscribers(DataKey.StockSearchResults);

        //dispatch
        ItemRecord rec = new ItemRecord(req.priority, flag);
        rec.mode = req.kind;
        rec.screenMode = req.scope;
        rec.urlKey = req.flags;
        app.themeManager.dispatch(rec);
    }

    /**
     * Replaces quoteCache.queries with the sections parsed by StatementHandler(0), then dispatches
     * a BaseRecord whose hint is the request's single value. The list is cleared before the loop,
     * so indexOf can only match an earlier section from this same response. When a section
     * repeats, its filter and lastQueryTime are merged into the first copy instead of being added
     * twice.
     */
    public final void onMetricsRank(byte[] data, RequestBase order) {
        boolean flag = false;
        if (data != null && data.length > 0) {
            StatementHandler handler = new StatementHandler(0);
            flag = (handler.parseBytes(data) && handler.inTextTag);
            if (flag) {
                ArrayList<Query> sections = handler.sections;
                synchronized (quoteCache.queries) {
                    if (quoteCache.queries.size() > 0)
                        quoteCache.queries.clear();

                    if (null != sections && sections.size() > 0) {
                        for (int p=0, size=sections.size(); p<size; p++) {
                            Query query = sections.get(p);
                            int index = quoteCache.queries.indexOf(query);

                            if (index > -1 && index < quoteCache.queries.size()) {
                                Query obj = (Query) quoteCache.queries.get(index);

                                if (null != query && query.equals(obj)) {
                                    // The Heading notification fires only when the incoming filter
                                    // is non-null and differs from the stored one, so repeated
                                    // identical filters stay silent.
                                    if (null != query.filter && (null == obj.filter || !obj.filter.equals(query.filter))) {
                                        obj.filter = query.filter;
                                        obj.notifySubscribers(DataKey.Heading);
                                    }

                                    if (!Utils.isNull(query.lastQueryTime))
                                        obj.setLastQueryTime(query.lastQueryTime);
                                }
                            }
                            else {
                                quoteCache.queries.add(query);
                            }
                        }
                    }
                }
            }
        }

        //dispatch
        BaseRecord rec = new BaseRecord(order.priority, flag);
        rec.mode = order.kind;
        rec.screenMode = order.scope;
        rec.urlKey = order.flags;
        rec.hint = order.getSingleValue();
        app.themeManager.dispatch(rec);
    }

    /**
     * Loads headlines for one section. Each headline is copied into quoteCache's index items by
     * id, and the ids are attached to the section object fetched for req.category and the
     * request's single value. Afterwards the method drops every index item that no section in
     * stockMap still references. The request must be a FlaggedRequest because of the cast.
     */
    public final void onMetricsRankDelete(byte[] data, RequestBase order) {
        FlaggedRequest req = (FlaggedRequest)order;

        boolean flag = false;
        if (data != null && data.length > 0) {
            StringUtils.decode(data);

            HeadlineHandler handler = new HeadlineHandler(0);
            flag = (handler.parseBytes(data) && handler.inTextTag);

            if (flag) {
                ArrayList<NewsItem> items = handler.headlines;

                ArrayList<String> pnacs = new ArrayList<>();
                for (NewsItem item : items) {
                    // getIndexItem with true creates a missing entry. copyFrom is then called with
                    // false, so every headline is present in indexMap before the cleanup runs.
                    quoteCache.getIndexItem(item.id, true).copyFrom(item, false);
                    pnacs.add(item.id);
                }

                app.data.context.Instrument o1 = quoteCache.getStockItem(req.category, req.getSingleValue(), true);

                // flagged selects replace mode: existing ids are cleared and the new ones set.
                // Otherwise the new ids are appended after the old ones, skipping any already
                // present.
                boolean replace = req.flagged;
                boolean refresh = false;

                synchronized (o1.items) {
                    if (o1.items.size() > 0 && replace) {
                        o1.items.clear();
                        refresh = true;
                    }

                    if (pnacs.size() > 0) {
                        for (String tag : pnacs) {
                            if (!o1.items.contains(tag)) {
                                o1.items.add(tag);
                                refresh = true;
                            }
                        }
                    }
                }

                // Pnacs is notified once, after the lock is released, and only if the list really
                // changed.
                if (refresh)
                    o1.notifySubscribers(DataKey.Pnacs);

                // drop news items no longer referenced by any section
                ArrayList<String> removes = new ArrayList<>();
                // indexMap is locked first and stockMap second, inside it. Other code must not
                // take these locks in the opposite order.
                synchronized (quoteCache.indexMap) {
                    for (NewsItem item : (java.util.Collection<NewsItem>) quoteCache.indexMap.values()) {
                        String pnac = item.id;
                        boolean flag2 = false;
                        synchronized (quoteCache.stockMap) {
                            for (Object value : quoteCache.stockMap.values()) {
                                if (((app.data.context.Instrument) value).items.contains(pnac)) {
                                    flag2 = true;
                                    break;
                                }
                            }
                        }
                        // An id is removed only when none of the stockMap values lists it. An
                        // index item shared by two sections therefore survives as long as either
                        // section keeps it.
                        if (!flag2)
                            removes.add(pnac);
                    }
                    // Removal happens after the scan over values() finishes, because removing
                    // during that iteration would break the iterator.
                    for (int i = 0, size = removes.size(); i < size; i++)
                        quoteCache.indexMap.remove(removes.get(i));
                }
            }
        }

        // The dispatched record carries the parse outcome and the request's single value as the
        // hint, whether or not any headline was stored.
        BaseRecord rec = new BaseRecord(req.priority, flag);
        rec.mode = req.kind;
        rec.screenMode = req.scope;
        rec.urlKey = req.flags;
        rec.hint = req.getSingleValue();

        app.themeManager.dispatch(rec);
    }

    /**
     * Parses a stock list with StocksHandler(8). Only when the request's flags are
     * Url_PMetricsRank is quoteCache.tradeMap rebuilt from it. onMessage sends cases 18 and 19
     * here, so the other key only gets the parse result dispatched.
     */
    public final void onMetricsRankUpdate(byte[] data, RequestBase order) {
        boolean flag = false;
        if (data != null && data.length > 0) {
            StringUtils.decode(data);

            StocksHandler handler = new StocksHandler(8);
            flag = (handler.parseBytes(data) && handler.inTextTag);

            if (flag && order.flags == UrlKey.Url_PMetricsRank) {
                ArrayList<NewsSection> stocks = handler.stocks;
                synchronized (quoteCache.tradeMap) {
                    // The map is cleared before refilling. A later entry with the same id as an
                    // earlier one in this response is merged into it via copyFrom instead of
                    // replacing it.
                    if (quoteCache.tradeMap.size() > 0)
                        quoteCache.tradeMap.clear();

                    if (null != stocks && stocks.size() > 0) {
                        for (int p = 0, size = stocks.size(); p < size; p++) {
                            NewsSection item = stocks.get(p);
                            // Sections with an empty id are dropped, since they cannot be keyed.
                            if (!Utils.isEmpty(item.id)) {
                                NewsSection value = (NewsSection) quoteCache.tradeMap.get(item.id);
                                if (null != value)
                                    value.copyFrom(item);
                                else
                                    quoteCache.tradeMap.put(item.id, item);
                            }
                        }
                    }
                }
            }
        }

        //dispatch
        BaseRecord rec = new BaseRecord(order.priority, flag);
        rec.mode = order.kind;
        rec.screenMode = order.scope;
        rec.urlKey = order.flags;
        rec.hint = order.getSingleValue();
        app.themeManager.dispatch(rec);
    }

    /**
     * Rebuilds ConfigLoader.dataCache.ricMappings from rows of the form "pcode,cat". A row is kept
     * only when it has exactly two columns, pcode is non-empty and cat is longer than two
     * characters. For example, "A1,XYZ" is stored while "A1,XY" and "A1,XYZ,9" are skipped.
     */
    public final void onRicMapping(byte[] data) {
        boolean flag = false;
        if (data != null && data.length > 0) {
            String content = StringUtils.decode(data);

            SessionState cache = ConfigLoader.dataCache;
            // The old mappings are cleared before the body is checked, so a response with data but
            // no text content leaves the map empty.
            synchronized (cache.ricMappings) {
                if (cache.ricMappings.size() > 0)
                    cache.ricMappings.clear();
            }

            if (content != null && content.length() > 0) {
                // Success is set once content exists, even if every row is later rejected.
                flag = true;

                String[] rows = content.split("\\r?\\n");
                for (String row : rows) {
                    String[] arr = row.split(",");
                    if (arr.length == 2) {
                        String pcode = arr[0];
                        String cat = arr[1];
                        if (pcode.length() > 0 && cat.length() > 2) {
                            cache = ConfigLoader.dataCache;
                            synchronized (cache.ricMappings) {
                                if (!Utils.isEmpty(pcode) && !Utils.isEmpty(cat))
                                    cache.ricMappings.put(pcode, cat);
                            }
                        }
                    }
                }
            }
        }

        ConnectionState status = flag ? ConnectionState.Connected : ConnectionState.Disconnected;
        if (config.connStateL != status) {
            config.connStateL = status;
            config.notifySubscribers(DataKey.CfgRicMappingtStatus);
        }
    }

    /**
     * Interrupts and drops the worker thread when this handler is finalized, so the thread does
     * not keep running after its owner is collected.
     */
    @Override
    public void finalize() throws Throwable {
        if (null != worker) {
            worker.interrupt();
            worker = null;
        }
        super.finalize();
    }

    /**
     * Routes one response to its parser by the UrlKey ordinal of the request it answers. Responses
     * whose requestId has no pending request are ignored entirely: nothing is parsed, dispatched
     * or decremented. For a known request, decrementOrder runs after every case, including the
     * default.
     */
    public void onMessage(OrderItem message) {
        if (null == message)
            return;

        RequestBase order = config.getOrderById(message.requestId);
        if (null != order) {
            // flag is shared by the inline cases below. Each case starts from false because only
            // one case runs per call.
            boolean flag = false;
            // cases are UrlKey ordinals
            switch (order.flags.ordinal()) {
                case 6:
                    onMetricsRankDelete(message.data, order);
                    break;
                case 7: {
                    byte[] data = message.data;
                    if (null != data && data.length > 0) {
                        // Case 7 attaches parsed story content to an index item already in
                        // quoteCache. getIndexItem is called with false, so a story for an unknown
                        // id is parsed but dropped, while the dispatch still reports success.
                        StoryHandler handler = new StoryHandler(0);
                        boolean parsed = (handler.parseBytes(data) && handler.inTextTag);

                        if (parsed) {
                            NewsItem story = handler.storyData;
                            if (null != story) {
                                String pnac = story.id;
                                if (!Utils.isEmpty(pnac)) {
                                    NewsItem targetItem = quoteCache.getIndexItem(pnac, false);
                                    if (null != targetItem)
                                        targetItem.setStoryContent(handler.storyData.storyContent);
                                }
                            }
                        }
                        flag = parsed;
                    }

                    //dispatch
                    ItemRecord rec = new ItemRecord(order.priority, flag);
                    rec.mode = order.kind;
                    rec.screenMode = order.scope;
                    rec.urlKey = order.flags;
                    app.themeManager.dispatch(rec);
                    break;
                }
                case 9: {
                    byte[] data = message.data;
                    PriceBar price;
                    if (null != data && data.length > 0) {
                        // Case 9 dispatches the parsed bar in a LinkedRecord. priceBar is null
                        // whenever the data is missing or the parse fails, so receivers must check
                        // it alongside the success flag.
                        OhlcParser handler = new OhlcParser(0);
                        if (handler.parseBytes(data) && handler.inTextTag)
                            flag = true;

                        price = flag ? handler.bar : null;
                    }
                    else {
                        price = null;
                    }

                    //dispatch
                    LinkedRecord rec = new LinkedRecord(order.priority, flag);
                    rec.mode = order.kind;
                    rec.screenMode = order.scope;
                    rec.urlKey = order.flags;
                    rec.hint = order.getSingleValue();
                    rec.priceBar = price;
                    app.themeManager.dispatch(rec);
                    break;
                }
                case 10:
                    onStockSearch(message.data, order);
                    break;
                case 11: {
                    byte[] data = message.data;
                    boolean loaded = false;
                    if (null != data) {
                        String content = StringUtils.decode(data);
                        if (!Utils.isEmpty(content)) {
                            // Case 11 splits off the first line as a header. The body starts at
                            // the newline itself, because substring(index) keeps that character.
                            int index = content.indexOf("\n");
                            String header = index > 0 ? content.substring(0, index) : content;
                            String body = index > 0 && content.length() > index ? content.substring(index) : null;
                            // The -1 limit keeps trailing empty fields, so "OK,a,b,3," counts as
                            // five fields and passes the more-than-four check.
                            ArrayList<String> fields = new ArrayList<>(Arrays.asList(header.split(",", -1)));
                            if (fields.size() > 4) {
                                // The header must begin with OK in any case, and field 3 must be a
                                // positive count. For example, "ok,x,y,5,z" passes with a count of
                                // 5, while a count of 0 fails even when the body has rows.
                                boolean ok = fields.get(0).toUpperCase(Locale.US).equals("OK");
                                Date date = StringUtils.parseDate(fields.get(1), "yyyyMMdd-Hms", 8);
                                int count = StringUtils.parseInt(fields.get(3), 0);
                                if (ok && count > 0) {
                                    // The modify date and the saved app state change only when
                                    // ConfigLoader.loadStockList accepts the body, so a rejected
                                    // body leaves the previous date in place.
                                    if (ConfigLoader.loadStockList(body)) {
                                        loaded = true;
                                        config.slModifyDate = date;
                                        app.appInfo.saveState();
                                    }
                                }
                            }
                        }
                    }
                    // Any failure deletes the local symbol list file. The status then becomes End
                    // rather than Disconnected.
                    if (!loaded)
                        StringUtils.deleteFile(Utils.getFilePath(this.state.symbolListFile));

                    ConnectionState status = loaded ? ConnectionState.Connected : ConnectionState.End;
                    if (config.connStateX != status) {
                        config.connStateX = status;
                        config.notifySubscribers(DataKey.CfgSLStatusAll);
                    }
                    break;
                }
                case 12:
                    onStockPrices(message, order, false);
                    break;
                case 13:
                    onStockPrices(message, order, true);
                    break;
                case 14:
                    onDateRecords(message, order);
                    break;
                case 15:
                    onIndexStatus(message.data);
                    break;
                case 16: {
                    byte[] data = message.data;
                    if (null != data && data.length > 0) {
                        String content = StringUtils.decodeFrom(data, 0);
                        if (!content.equalsIgnoreCase("NO_PROFILE") && !content.equalsIgnoreCase("INTERNAL_ERROR")) {
                            // Case 16 reads rows of the form "code,type" and keeps only rows whose
                            // type parses to a positive value, -1 being the fallback. Each kept
                            // code gets a quote with record type 8 and exchange 4. The map here
                            // only decides success: it is true when at least one row was kept.
                            // Repeated codes are added again without a check.
                            HashMap<Short, ArrayList<String>> map = new HashMap<>();
                            if (!Utils.isEmpty(content)) {
                                String[] rows = content.split("\\r?\\n");
                                for (int p = 0; p < rows.length; p++) {
                                    if (rows[p].length() > 0) {
                                        String[] parts = rows[p].split(",");
                                        if (parts != null && parts.length > 1) {
                                            String code = parts[0];
                                            short type = StringUtils.parseShort(parts[1], (short) -1);
                                            if (type > 0) {
                                                Short key = new Short(type);
                                                ArrayList<String> items;
                                                if (map.containsKey(key)) {
                                                    items = map.get(key);
                                                }
                                                else {
                                                    items = new ArrayList<>();
                                                    map.put(key, items);
                                                }
                                                items.add(code);

                                                Quote quote = quoteCache.getQuoteItem(code, true);
                                                quote.setRecType((short) 8);
                                                quote.setExchange((short) 4);
                                            }
                                        }
                                    }
                                }
                                if (map.size() > 0)
                                    flag = true;
                            }
                        }
                    }

                    ConnectionState status = flag ? ConnectionState.Connected : ConnectionState.Disconnected;
                    if (config.connStateAa != status) {
                        config.connStateAa = status;
                        config.notifySubscribers(DataKey.CfgFutureStatus);
                    }
                    break;
                }
                case 17:
                    onMetricsRank(message.data, order);
                    break;
                case 18:
                case 19:
                    onMetricsRankUpdate(message.data, order);
                    break;
                case 20: {
                    byte[] data = message.data;
                    boolean parsed;
                    if (null != data && data.length > 0) {
                        if (data.length != 0) {
                            // Case 20 copies the parsed disclaimers into ConfigLoader.dataCache,
                            // then dispatches the parse outcome as an ItemRecord.
                            LanguageHandler handler = new LanguageHandler();
                            parsed = (handler.parseBytes(data) && handler.inTextTag);

                            if (parsed)
                                ConfigLoader.dataCache.disclaimers.copyFrom(handler.disclaimers);
                        }
                        else {
                            parsed = false;
                        }
                    }
                    else {
                        parsed = false;
                    }

                    //dispatch
                    ItemRecord rec = new ItemRecord(order.priority, parsed);
                    rec.mode = order.kind;
                    rec.screenMode = order.scope;
                    rec.urlKey = order.flags;
                    app.themeManager.dispatch(rec);
                    break;
                }
                case 21: {
                    byte[] data = message.data;
                    if (null != data && data.length > 0) {
                        String content = StringUtils.decodeFrom(data, 0);
                        if (!Utils.isEmpty(content)) {
                            String[] rows = content.split("\\r?\\n");

                            // Case 21 clears the announcements first, so languages missing from
                            // the new response are left empty.
                            ConfigLoader.dataCache.marketAnncs.clear();

                            for (String row : rows) {
                                if (row.contains("#ANNOUNCEMENT=")) {
                                    // Segments on the row map in order to English,
                                    // TraditionalChinese and SimplifiedChinese. Segments after the
                                    // third are ignored.
                                    Language[] regions = { Language.English, Language.TraditionalChinese, Language.SimplifiedChinese };
                                    int x2 = 0, index = 0;

                                    // one |"..."} block per language
                                    while (true) {
                                        // Each segment runs from just after a "|" up to the next
                                        // "}". Only the text inside double quotes is kept. For
                                        // example, "|\"a\"b\"c\"}" splits on the quotes into
                                        // empty, a, b and c; the odd positions give "ac".
                                        int x1 = row.indexOf("|", x2);
                                        x2 = row.indexOf("}", x2);
                                        if (x1 != -1 && x2 != -1) {
                                            x1++;
                                            String[] arr = row.substring(x1, x2).split("\"");
                                            StringBuilder sb = new StringBuilder();
                                            for (int x = 1; x < arr.length; x += 2)
                                                sb.append(arr[x]);

                                            String content_2 = sb.toString();
                                            if (!Utils.isEmpty(content_2))
                                                ConfigLoader.dataCache.marketAnncs.set(regions[index], content_2);

                                            // The search moves past the closing brace, and the
                                            // loop stops after three segments, at the end of the
                                            // row, or when either marker is missing.
                                            x2++;
                                            if (++index < 3 && x2 < row.length())
                                                continue;
                                            break;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    //dispatch
                    ItemRecord rec = new ItemRecord(order.priority, false);
                    rec.mode = order.kind;
                    rec.screenMode = order.scope;
                    rec.urlKey = order.flags;
                    app.themeManager.dispatch(rec);
                    break;
                }
                case 22: {
                    byte[] data = message.data;
                    // Cases 22 and 23 pass the raw bytes, with true, to
                    // ConfigLoader.loadSystemConfig and loadFuturesConfig. Missing data counts as
                    // not loaded.
                    boolean loaded = null != data && data.length > 0 ? ConfigLoader.loadSystemConfig(data, true) : false;

                    ConnectionState status = loaded ? ConnectionState.Connected : ConnectionState.Disconnected;
                    if (config.connStateI != status) {
                        config.connStateI = status;
                        config.notifySubscribers(DataKey.CfgTradeStatus);
                    }
                    break;
                }
                case 23: {
                    byte[] data = message.data;
                    boolean loaded = null != data && data.length > 0 ? ConfigLoader.loadFuturesConfig(data, true) : false;

                    ConnectionState status = loaded ? ConnectionState.Connected : ConnectionState.Disconnected;
                    if (config.connStateH != status) {
                        config.connStateH = status;
                        config.notifySubscribers(DataKey.CfgG2FFStatus);
                    }
                    break;
                }
                case 24: {
                    byte[] data = message.data;
                    boolean parsed;
                    if (null != data && data.length > 0) {
                        if (data.length != 0) {
                            // Case 24 applies the market configuration: chart flags, trade
                            // periods, day-begin and day-close flags, session window, open and
                            // close, messages, URLs, pages and app version data. Each list is
                            // cleared before refilling, and its notification fires only if the
                            // list held entries before the clear.
                            MarketConfigHandler handler = new MarketConfigHandler();
                            parsed = (handler.parseBytes(data) && handler.inTextTag);

                            if (parsed) {
                                SessionState cache = ConfigLoader.dataCache;
                                // platformFlag becomes true when ConfigLoader.loaded is already
                                // set or the response enables it, so a response cannot turn it off
                                // once ConfigLoader.loaded is true.
                                cache.platformFlag = ConfigLoader.loaded || handler.omdEnabled;
                                cache.useWebChart = handler.webChartEnabled;
                                ConfigLoader.serverConfig.extraName = handler.webChartUrl;

                                boolean refreshPeriods = false;
                                synchronized (cache.tradePeriods) {
                                    if (cache.tradePeriods.size() > 0) {
                                        cache.tradePeriods.clear();
                                        refreshPeriods = true;
                                    }
                                }
                                if (refreshPeriods)
                                    cache.notifySubscribers(DataKey.TradePeriods);

                                String periods = handler.tradeHours;
                                if (!Utils.isEmpty(periods)) {
                                    // Trade hours are "|"-separated "start-end" pairs. For
                                    // example, "900-1130|1300-1500" calls setTradePeriods with
                                    // (900, 1130) and then (1300, 1500). A piece such as "900-"
                                    // splits into one part and is skipped.
                                    String[] items = periods.split(Pattern.quote("|"));
                                    if (items != null && items.length > 0) {
                                        for (String item : items) {
                                            String[] range = item.split("-");
                                            if (range != null && range.length == 2) {
                                                int start = StringUtils.parseInteger(range[0]);
                                                int end = StringUtils.parseInteger(range[1]);
                                                ConfigLoader.dataCache.setTradePeriods(start, end, false);
                                            }
                                        }
                                    }
                                }

                                SessionState cacheCas = ConfigLoader.dataCache;
                                boolean refreshPeriodsCas = false;
                                synchronized (cacheCas.tradePeriodsCas) {
                                    if (cacheCas.tradePeriodsCas.size() > 0) {
                                        cacheCas.tradePeriodsCas.clear();
                                        refreshPeriodsCas = true;
                                    }
                                }
                                if (refreshPeriodsCas)
                                    cacheCas.notifySubscribers(DataKey.TradePeriodsCAS);

                                // tradePeriodsCas is filled from the same handler.tradeHours
                                // string as tradePeriods, using the same pair format.
                                String periodsCas = handler.tradeHours;
                                if (!Utils.isEmpty(periodsCas)) {
                                    String[] items = periodsCas.split(Pattern.quote("|"));
                                    if (items != null && items.length > 0) {
                                        for (String item : items) {
                                            String[] range = item.split("-");
                                            if (range != null && range.length == 2) {
                                                int start = StringUtils.parseInteger(range[0]);
                                                int end = StringUtils.parseInteger(range[1]);
                                                ConfigLoader.dataCache.setTradePeriodsCas(start, end, false);
                                            }
                                        }
                                    }
                                }

                                SessionState cacheFlags = ConfigLoader.dataCache;
                                boolean refreshFlags = false;
                                synchronized (cacheFlags.dayBeginFlags) {
                                    if (cacheFlags.dayBeginFlags.size() > 0) {
                                        cacheFlags.dayBeginFlags.clear();
                                        refreshFlags = true;
                                    }
                                }
                                if (refreshFlags)
                                    cacheFlags.notifySubscribers(DataKey.DayBeginFlags);

                                String dayBeginFlags = handler.dayBeginFlags;
                                if (!Utils.isEmpty(dayBeginFlags)) {
                                    // Day-begin flags are "|"-separated tokens, each passed to
                                    // addDayBeginFlag with false.
                                    String[] items = dayBeginFlags.split(Pattern.quote("|"));
                                    if (items != null && items.length > 0) {
                                        for (String item : items)
                                            ConfigLoader.dataCache.addDayBeginFlag(item, false);
                                    }
                                }

                                SessionState cacheFlagsCas = ConfigLoader.dataCache;
                                boolean refreshFlagsCas = false;
                                synchronized (cacheFlagsCas.dayBeginFlagsCas) {
                                    if (cacheFlagsCas.dayBeginFlagsCas.size() > 0) {
                                        cacheFlagsCas.dayBeginFlagsCas.clear();
                                        refreshFlagsCas = true;
                                    }
                                }
                                if (refreshFlagsCas)
                                    cacheFlagsCas.notifySubscribers(DataKey.DayBeginFlagsCAS);

                                String dayBeginFlagsCas = handler.dayBeginFlagsCas;
                                if (!Utils.isEmpty(dayBeginFlagsCas)) {
                                    String[] items = dayBeginFlagsCas.split(Pattern.quote("|"));
                                    if (items != null && items.length > 0) {
                                        for (String item : items)
                                            ConfigLoader.dataCache.addDayBeginFlagCas(item, false);
                                    }
                                }

                                // Day-close flags have no notification of their own for the clear;
                                // clearDayCloseFlags and clearDayCloseFlagsCas reset them before
                                // the new "|"-separated tokens are added.
                                ConfigLoader.dataCache.clearDayCloseFlags();
                                String holidays = handler.dayCloseFlags;
                                if (!Utils.isEmpty(holidays)) {
                                    String[] items = holidays.split(Pattern.quote("|"));
                                    if (items != null && items.length > 0) {
                                        for (String item : items)
                                            ConfigLoader.dataCache.addDayCloseFlag(item, false);
                                    }
                                }

                                ConfigLoader.dataCache.clearDayCloseFlagsCas();
                                String holidaysCas = handler.dayCloseFlagsCas;
                                if (!Utils.isEmpty(holidaysCas)) {
                                    String[] items = holidaysCas.split(Pattern.quote("|"));
                                    if (items != null && items.length > 0) {
                                        for (String item : items)
                                            ConfigLoader.dataCache.addDayCloseFlagCas(item, false);
                                    }
                                }

                                SessionState target = ConfigLoader.dataCache;
                                int sessionStart = handler.ricSseStart;
                                int sessionEnd = handler.ricSseEnd;
                                int sessionOffset = handler.ricSseDelaySeg;
                                // The session window is applied only when start, end and offset
                                // are all set, Integer.MIN_VALUE meaning unset, all at least 1,
                                // and end is not before start. Otherwise the previous values stay.
                                // For example, start 10, end 20 and offset 5 give adjustedStart 15
                                // and adjustedEnd 25.
                                if (sessionStart != Integer.MIN_VALUE && sessionStart >= 1 && sessionEnd != Integer.MIN_VALUE && sessionEnd >= 1
                                        && sessionEnd >= sessionStart && sessionOffset != Integer.MIN_VALUE && sessionOffset >= 1) {
                                    target.sessionStart = sessionStart;
                                    target.sessionEnd = sessionEnd;
                                    target.sessionOffset = sessionOffset;
                                    target.adjustedStart = sessionStart + sessionOffset;
                                    target.adjustedEnd = sessionEnd + sessionOffset;
                                }

                                // Open and close are set with true, unlike the list additions
                                // above, which pass false.
                                ConfigLoader.dataCache.setMarketOpen(handler.marketOpen, true);
                                ConfigLoader.dataCache.setMarketClose(handler.marketClose, true);
                                ConfigLoader.dataCache.tradeMessages.copyFrom(handler.copyright);
                                ConfigLoader.serverConfig.urlList.copyFrom(handler.url);
                                // the fundamentals page's statement choices (FundamentalFragment.filterStatements reads pages)
                                ConfigLoader.dataCache.pages.clear();
                                ConfigLoader.dataCache.pages.addAll(handler.selections);
                                // the futures table's groups (FuturesTableFragment.reloadGroups reads futuresGroups)
                                ConfigLoader.dataCache.futuresGroups.clear();
                                ConfigLoader.dataCache.futuresGroups.addAll(handler.pages);

                                AppSettings settings = ConfigLoader.appSettings;
                                // Here the version fields and backupHost are overwritten even with
                                // empty values, while onInfoStatusStart assigns them only when
                                // they are non-empty.
                                settings.appBaseVersion = handler.appBaseVersion;
                                settings.appLatestVersion = handler.appLatestVersion;
                                ConfigLoader.serverConfig.backupHost = handler.appUpdateUrl;
                                ConfigLoader.dataCache.tradeLimit = handler.byPassPackage;
                            }
                        }
                        else {
                            parsed = false;
                        }
                    }
                    else {
                        parsed = false;
                    }

                    // Case 24 reports through connStateG and CfgInfoStatus, the same field and key
                    // as onInfoStatusStart, so whichever runs last sets the shown status.
                    ConnectionState status = parsed ? ConnectionState.Connected : ConnectionState.Disconnected;
                    if (config.connStateG != status) {
                        config.connStateG = status;
                        config.notifySubscribers(DataKey.CfgInfoStatus);
                    }
                    break;
                }
                case 25:
                    onRicMapping(message.data);
                    break;
                case 26:
                    onInfoSpread(message.data);
                    break;
                case 27: {
                    byte[] data = message.data;
                    boolean loaded;
                    if (null != data && data.length > 0)
                        loaded = ConfigLoader.loadIcConfig(data);
                    else
                        loaded = false;
                    // Cases 27, 28 and 36 retry their loader with null when the first load failed,
                    // the platform is not TCAPP and the region is HK. The retry's result becomes
                    // the reported status.
                    if (this.state.platform != ClientApp.TCAPP && this.state.region == Country.HK && !loaded)
                        loaded = ConfigLoader.loadIcConfig(null);

                    ConnectionState status = loaded ? ConnectionState.Connected : ConnectionState.Disconnected;
                    if (config.connStateN != status) {
                        config.connStateN = status;
                        config.notifySubscribers(DataKey.CfgIndexConstituentStatus);
                    }
                    break;
                }
                case 28: {
                    byte[] data = message.data;
                    boolean loaded;
                    if (null != data && data.length > 0)
                        loaded = ConfigLoader.loadTrConfig(data);
                    else
                        loaded = false;
                    if (this.state.platform != ClientApp.TCAPP && this.state.region == Country.HK && !loaded)
                        loaded = ConfigLoader.loadTrConfig(null);

                    ConnectionState status = loaded ? ConnectionState.Connected : ConnectionState.Disconnected;
                    if (config.connStateK != status) {
                        config.connStateK = status;
                        config.notifySubscribers(DataKey.CfgInfoTRStatus);
                    }
                    break;
                }
                case 29:
                    onPMetricsCfg(message.data);
                    break;
                case 30: {
                    byte[] data = message.data;
                    boolean ok;
                    if (null != data && data.length > 0) {
                        String content = StringUtils.decodeFrom(data, 0);
                        // Case 30 loads one watchlist. The request payload, when it is a String,
                        // selects the target profile if ConfigLoader.loaded is already set.
                        Object tag = order.payload;
                        String mapping = tag instanceof String ? (String) tag : null;
                        KeySource source = KeySource.Server;

                        if (!Utils.isEmpty(content)) {
                            ArrayList<String> symbols = new ArrayList<>();

                            String[] rows = content.split("\\r?\\n");
                            String code = null;
                            String title = null;
                            // first row holds the list code and title, the rest are symbols
                            for (int i = 0; i < rows.length; i++) {
                                if (rows[i].length() > 0) {
                                    String[] parts = rows[i].split(Pattern.quote("^"));
                                    if (parts.length == 2) {
                                        // Only row 0 supplies the list code and the
                                        // ByteCodec-decoded title. Rows after it contribute a
                                        // ForceRT-formatted symbol from a non-empty second field.
                                        if (i == 0) {
                                            if (!Utils.isEmpty(parts[0]))
                                                code = parts[0];
                                            if (!Utils.isEmpty(parts[1]))
                                                title = ByteCodec.decode(parts[1]);
                                        }
                                        else if (parts[1].length() > 0) {
                                            symbols.add(StockHelper.formatSymbol(parts[1], Exchange.None, QuoteDelayMode.ForceRT));
                                        }
                                    }
                                }
                            }

                            // A missing code marks the result as failed but still loads the
                            // symbols under code "1". Without a title the name becomes "List+"
                            // followed by the code, for example "List+1".
                            ok = !Utils.isEmpty(code);
                            if (!ok)
                                code = "1";
                            String name = !Utils.isEmpty(title) ? title : String.format(Locale.US, "%s%s", "List+", code);

                            if (ConfigLoader.loaded) {
                                // Once ConfigLoader.loaded is set, the existing profile is fetched
                                // or created by mapping, and its symbols are replaced only when
                                // this response has at least one. An empty list never wipes it.
                                SymbolList list = ConfigLoader.appCore.watchlists.getProfile(mapping, source, true);
                                if (symbols.size() > 0)
                                    list.setSymbols(symbols);
                            }
                            else {
                                // Before loading completes, a fresh SymbolList is built with the
                                // English name and cached with false, even when it has no symbols.
                                SymbolList list = new SymbolList(code, source);
                                list.lock.set(Language.English, name);
                                list.setSymbols(symbols);
                                ConfigLoader.appCore.watchlists.cacheProfile(list, false);
                            }
                        }
                        else {
                            ok = false;
                        }
                    }
                    else {
                        ok = false;
                    }

                    //dispatch
                    ItemRecord rec = new ItemRecord(order.priority, ok);
                    rec.mode = order.kind;
                    rec.screenMode = order.scope;
                    rec.urlKey = order.flags;
                    app.themeManager.dispatch(rec);
                    break;
                }
                case 31: {
                    byte[] data = message.data;
                    // Case 31 reports only whether any bytes arrived; the content is not read.
                    boolean received = null != data && data.length > 0;

                    //dispatch
                    ItemRecord rec = new ItemRecord(order.priority, received);
                    rec.mode = order.kind;
                    rec.screenMode = order.scope;
                    rec.urlKey = order.flags;
                    app.themeManager.dispatch(rec);
                    break;
                }
                case 32:
                    onStockList(message.data);
                    break;
                case 33:
                    onTradeFuncEx(message.data);
                    break;
                case 34: {
                    String content;
                    String message1;
                    if (null != message.data && message.data.length > 0) {
                        // Case 34 unpacks the response with Utils.unpack before parsing it as a
                        // FIX message.
                        byte[] data = Utils.unpack(message.data);
                        if (null != data && data.length > 0) {
                            String content2;
                            final int limit = 200000;
                            // Only unpacked payloads under 200000 bytes are decoded and formatted
                            // for the file log. Larger ones are logged as a fixed placeholder so
                            // the log line stays bounded.
                            if (data.length < limit)
                                content2 = MessageFormat.formatForLog(StringUtils.decode(data));
                            else
                                content2 = "<Huge Content>";

                            Logger.infoFileOnly("G2DataCtrl",
                                    "respFix: %s >>> %s",
                                    "TradeResetPwd",
                                    Utils.isEmpty(content2) ? "-" : content2);
                        }

                        // On a parsed message, success, error code text and error message come
                        // from it. If parsing yields null, flag stays false and both texts are
                        // null, which the record turns into empty strings.
                        FixMessage message2 = FixMessageParser.parseMessage(data);
                        if (null != message2) {
                            flag = message2.success;
                            content = message2.errorCodeText;
                            message1 = message2.errorMessage;
                        }
                        else {
                            message1 = null;
                            content = null;
                        }
                    }
                    else {
                        // Without response data, the transport error code is written in decimal
                        // and sent as the caption, with the transport error text as help.
                        content = String.format(Locale.US, "%d", Integer.valueOf(message.errorCode));
                        message1 = message.errorText;
                    }

                    //dispatch
                    NamedRecord rec = new NamedRecord(order.priority, RequestType.None, flag);
                    rec.mode = order.kind;
                    rec.screenMode = order.scope;
                    rec.urlKey = order.flags;
                    rec.caption = Utils.isEmpty(content)?"":content;
                    rec.help = Utils.isEmpty(message1)?"":message1;
                    app.themeManager.dispatch(rec);
                    break;
                }
                case 35:
                    onBrokerList(message.data);
                    break;
                case 36: {
                    byte[] data = message.data;
                    boolean loaded;
                    if (null != data && data.length > 0)
                        loaded = ConfigLoader.loadNewsGroups(data);
                    else
                        loaded = false;
                    if (this.state.platform != ClientApp.TCAPP && this.state.region == Country.HK && !loaded)
                        loaded = ConfigLoader.loadNewsGroups(null);

                    ConnectionState status = loaded ? ConnectionState.Connected : ConnectionState.Disconnected;
                    if (config.connStateT != status) {
                        config.connStateT = status;
                        config.notifySubscribers(DataKey.CfgNewsStatus);
                    }
                    break;
                }
                case 37: {
                    byte[] data = message.data;
                    boolean loaded;
                    if (null != data && data.length > 0)
                        loaded = ConfigLoader.loadAdvertisements(data);
                    else
                        loaded = false;

                    ConnectionState status = loaded ? ConnectionState.Connected : ConnectionState.Disconnected;
                    if (config.connStateU != status) {
                        config.connStateU = status;
                        config.notifySubscribers(DataKey.CfgAdvStatus);
                    }
                    break;
                }
                case 38:
                    onWatchlistProfile(message.data);
                    break;
                case 39:
                    onInfoStatusStart(message.data);
                    break;
                case 40: {
                    byte[] data = message.data;
                    // Case 40 passes the decoded text to ConfigLoader.loadTemplate. Without data
                    // it falls back to flag, which no earlier step in this case sets, so it
                    // reports Disconnected.
                    boolean loaded = null != data && data.length > 0 ? ConfigLoader.loadTemplate(StringUtils.decodeFrom(data, 0)) : flag;

                    ConnectionState status = loaded ? ConnectionState.Connected : ConnectionState.Disconnected;
                    if (config.connStateJ != status) {
                        config.connStateJ = status;
                        config.notifySubscribers(DataKey.CfgInfoSTSStatus);
                    }
                    break;
                }
                case 41:
                    onSLStatus(message.data, Language.English);
                    break;
                case 42:
                    onSLStatus(message.data, Language.Vietnam);
                    break;
                case 43:
                    // The profile name passed here selects which status field onProfileList
                    // updates.
                    onProfileList(message.data, "VN30IDX");
                    break;
                case 44:
                    onProfileList(message.data, "HNX30IDX");
                    break;
                default:
                    break;
            }

            //remove order
            config.decrementOrder(message.requestId);
        }
    }

    /**
     * Applies the server information feed. It sets the time zone, resets every server URL and port
     * on ConfigLoader.serverConfig, and then fills them from ConfigInfoHandler. lookupHost,
     * newsPort and urlList are reset but never refilled here, so after this call they hold null,
     * 443 and an empty list until another feed sets them.
     */
    public final void onInfoStatusStart(byte[] data) {
        boolean flag = false;
        if (data != null && data.length > 0) {
            if (data.length != 0) {
                ConfigInfoHandler handler = new ConfigInfoHandler();
                flag = (handler.parseBytes(data) && handler.inTextTag);

                if (flag) {
                    ConfigLoader.dataCache.timeZone = handler.timeZone;

                    // reset server settings before applying the new ones
                    UrlBuilder server = ConfigLoader.serverConfig;
                    server.rootUrl = null;
                    server.mainPort = 443;
                    server.lookupHost = null;
                    server.newsPort = 443;
                    server.detailBaseUrl = null;
                    server.watchlistBaseUrl = null;
                    server.extraUrl = null;
                    server.loggerUrl = null;
                    server.extraKey = null;
                    server.extraName = null;
                    server.urlList.clear();

                    server = ConfigLoader.serverConfig;
                    server.rootUrl = handler.domain;
                    server.mainPort = handler.port;
                    // App version fields and backupHost are replaced only by non-empty values, so
                    // a response without them keeps earlier settings.
                    if (!Utils.isEmpty(handler.appBaseVersion))
                        ConfigLoader.appSettings.appBaseVersion = handler.appBaseVersion;
                    if (!Utils.isEmpty(handler.appLatestVersion))
                        ConfigLoader.appSettings.appLatestVersion = handler.appLatestVersion;
                    if (!Utils.isEmpty(handler.appUpdateUrl))
                        ConfigLoader.serverConfig.backupHost = handler.appUpdateUrl;

                    // For the HSC broker code, the permission manager's pendingRightsCheck is
                    // raised once and IsAllowFuturesInfo is notified. Later responses find it
                    // already true and do not notify again.
                    if (ConfigLoader.dataCache.brokerCode == BrokerCode.HSC) {
                        PermissionManager permissions = ConfigLoader.appCore.dataSync;
                        if (!permissions.pendingRightsCheck) {
                            permissions.pendingRightsCheck = true;
                            permissions.notifySubscribers(DataKey.IsAllowFuturesInfo);
                        }
                    }

                    server = ConfigLoader.serverConfig;
                    server.detailBaseUrl = handler.stockList;
                    server.watchlistBaseUrl = handler.indexList;
                    server.extraUrl = handler.tLogUrl;

                    server = ConfigLoader.serverConfig;
                    server.loggerUrl = handler.onlineHelp;
                    server.extraName = handler.webChartData;
                    server.extraKey = handler.webChartComp;

                    // The futures profile items are replaced only when the response carries a
                    // non-empty watchlist. Otherwise the previous items stay. The rebuild runs
                    // under the list's lock and skips repeats.
                    if (null != handler.watchlist && handler.watchlist.size() > 0) {
                        ProfileManager p = ConfigLoader.futuresConfig;
                        ArrayList<String> tempItems = handler.watchlist;
                        synchronized (p.items) {
                            if (p.items.size() > 0)
                                p.items.clear();

                            if (null != tempItems && tempItems.size() > 0) {
                                for (String item : tempItems) {
                                    if (!p.items.contains(item))
                                        p.items.add(item);
                                }
                            }
                        }
                    }
                }
            }
        }

        // A parse failure reports Disconnected but leaves the server settings untouched, because
        // the reset above happens only after a successful parse.
        ConnectionState status = flag ? ConnectionState.Connected : ConnectionState.Disconnected;
        if (config.connStateG != status) {
            config.connStateG = status;
            config.notifySubscribers(DataKey.CfgInfoStatus);
        }
    }

    /**
     * Rebuilds the tick-size table on ConfigLoader.mainConfig from rows of the form
     * "code,high,low,spread". A row is kept only with exactly four columns, a non-empty trimmed
     * code and positive numbers, unparsable numbers becoming 0.0. For example, "ABC,10,5,0.01"
     * calls addEntry("ABC", 0.01, 10, 5), with the spread passed before high and low.
     */
    public final void onInfoSpread(byte[] data) {
        boolean flag = false;
        if (data != null && data.length > 0) {
            String content = StringUtils.decode(data);

            TickSizeTable tick = ConfigLoader.mainConfig;
            // The table is emptied before content is checked, so a response with bytes but no text
            // leaves it empty.
            synchronized (tick.entries) {
                if (tick.entries.size() > 0)
                    tick.entries.clear();
            }

            if (content != null && content.length() > 0) {
                String[] rows = content.split("\\r?\\n");
                for (String row : rows) {
                    String[] arr = row.split(",");
                    if (arr.length == 4) {
                        String pcode = arr[0].trim();
                        double high = StringUtils.parseDouble(arr[1], 0.0);
                        double low = StringUtils.parseDouble(arr[2], 0.0);
                        double spread = StringUtils.parseDouble(arr[3], 0.0);

                        if (!Utils.isEmpty(pcode) && spread > 0 && high > 0 && low > 0)
                            ConfigLoader.mainConfig.addEntry(pcode, spread, high, low);
                    }
                }
                // Success is set for any non-empty content, even when every row was rejected.
                flag = true;
            }
        }

        ConnectionState status = flag ? ConnectionState.Connected : ConnectionState.Disconnected;
        if (config.connStateM != status) {
            config.connStateM = status;
            config.notifySubscribers(DataKey.CfgInfoSpreadTableStatus);
        }
    }

    /**
     * Parses trade log rows for the request's symbol, writes them onto the symbol's quote unless
     * isArchieve is set, and dispatches them in a MultiRecord. config.platformFlag chooses the
     * layout: eight columns with hour, minute and second in columns 3 to 5, or seven columns with
     * hour and minute only. Column 1 must be numeric and give a key of at least 0.
     */
    public final void onStockPrices(OrderItem message, RequestBase order, boolean isArchieve) {
        byte[] data = message.data;
        String symbol = order.getSingleValue();

        ArrayList<TradeLogEntry> rows = new ArrayList<>();
        // flag starts true so that the errorCode -1001 path, with no data, dispatches success
        // together with noData.
        boolean flag = true;
        boolean noData = false;
        if (data != null && !Utils.isEmpty(symbol)) {
            String content = StringUtils.decodeFrom(data, 0);
            if (!Utils.isEmpty(content)) {
                String[] lines = content.split("(\\r\\n|\\r|\\n)");
                boolean clear = false;
                for (String line : lines) {
                    TradeLogEntry item;
                    if (config.platformFlag) {
                        if (Utils.isEmpty(line)) {
                            item = null;
                        }
                        else {
                            String[] arr = line.split(",");
                            if (arr.length != 8 || !StringUtils.isNumeric(arr[1])) {
                                item = null;
                            }
                            else {
                                // Eight-column rows build the time as HH:mm:ss from columns 3 to 5
                                // and parse it in config.timeZone. The price comes from column 6
                                // and the volume from column 7, with NaN and Long.MIN_VALUE as
                                // fallbacks.
                                String time = String.format(Locale.US, "%02d:%02d:%02d", StringUtils.parseShort(arr[3], (short) 0), StringUtils.parseShort(arr[4], (short) 0), StringUtils.parseShort(arr[5], (short) 0));
                                int key = StringUtils.parseInt(arr[1], -1);
                                if (key <= -1) {
                                    item = null;
                                }
                                else {
                                    item = new TradeLogEntry(key);
                                    item.setFlag(arr[2]);
                                    item.setTradeTime(StringUtils.parseDate(time, "HH:mm:ss", config.timeZone));
                                    item.setRawPrice(StringUtils.parseDouble(arr[6], Double.NaN));
                                    item.setVolume(StringUtils.parseLong(arr[7], Long.MIN_VALUE));
                                }
                            }
                        }
                    }
                    else if (Utils.isEmpty(line)) {
                        item = null;
                    }
                    else {
                        String[] arr = line.split(",");
                        if (arr.length != 7 || !StringUtils.isNumeric(arr[1])) {
                            item = null;
                        }
                        else {
                            // Seven-column rows build HH:mm from columns 3 and 4. For example,
                            // "x,12,F,9,30,10.5,200" gives key 12, flag F, time 09:30, price 10.5
                            // and volume 200.
                            String time = String.format(Locale.US, "%02d:%02d", StringUtils.parseShort(arr[3], (short) 0), StringUtils.parseShort(arr[4], (short) 0));
                            int key = StringUtils.parseInt(arr[1], -1);
                            if (key <= -1) {
                                item = null;
                            }
                            else {
                                item = new TradeLogEntry(key);
                                item.setFlag(arr[2]);
                                item.setTradeTime(StringUtils.parseDate(time, "HH:mm", config.timeZone));
                                item.setRawPrice(StringUtils.parseDouble(arr[5], Double.NaN));
                                item.setVolume(StringUtils.parseLong(arr[6], Long.MIN_VALUE));
                            }
                        }
                    }

                    if (null != item) {
                        // a row without key, volume and price resets the collected rows
                        boolean removable = (item.key == Integer.MIN_VALUE || item.key == 0)
                                && (item.volume == Long.MIN_VALUE || item.volume <= 0L)
                                && (Double.isNaN(item.price) || item.price <= 0.0);
                        // Rows read after a reset row are still collected, and clear is passed on
                        // to addLogs so the quote drops its earlier log too.
                        if (removable) {
                            rows.clear();
                            clear = true;
                        }
                        else {
                            rows.add(item);
                        }
                    }
                }

                // Archive requests, case 13, only dispatch the rows. Live requests, case 12, also
                // append them to the quote, which getQuoteItem creates when missing.
                if (!isArchieve) {
                    Quote quote = quoteCache.getQuoteItem(symbol, true);
                    if (null != quote)
                        quote.addLogs(rows, clear, true);
                }

                // A body that yields no rows after resets and rejections is reported as a failure,
                // although a live request has still passed the clear to the quote.
                if (rows.size() <= 0)
                    flag = false;
            }
            else {
                flag = false;
            }
        }
        else if (message.errorCode == -1001) {
            noData = true;
        }
        else {
            flag = false;
        }

        //dispatch
        MultiRecord rec = new MultiRecord(order.priority, flag);
        rec.mode = order.kind;
        rec.screenMode = order.scope;
        rec.urlKey = order.flags;
        rec.noData = noData;
        rec.hint = order.getSingleValue();
        rec.entries.addAll(rows);
        app.themeManager.dispatch(rec);
    }

    /**
     * Parses daily bars of six columns, a date in MM/dd/yyyy form followed by open, high, low,
     * close and volume, and dispatches them in a ChartRecord. The date is parsed with
     * state.getRegionPadding(), and rows whose date fails to parse are skipped.
     */
    public final void onDateRecords(OrderItem data, RequestBase req) {
        byte[] dataBytes = data.data;
        String id = req.getSingleValue();

        ArrayList<Bar> records = new ArrayList<>();
        // noData starts true but every path except errorCode -1001 sets it to false. That path is
        // the only one reporting success together with noData.
        boolean ok = false, noData = true;

        if (dataBytes != null && !Utils.isEmpty(id)) {
            String lines = StringUtils.decodeFrom(dataBytes, 0);
            if (null != lines && lines.length() > 0) {
                String[] lineStrings = lines.split("(\\r\\n|\\r|\\n)");
                for (int i = 0; i < lineStrings.length; i++) {
                    String line = lineStrings[i];
                    Bar item = null;

                    if (!(line == null || line.length() == 0)) {
                        String[] arr = line.split(",");
                        if (arr.length == 6 && StringUtils.isNumeric(arr[1])) {
                            Date date = StringUtils.parseDate(arr[0], "MM/dd/yyyy", state.getRegionPadding());
                            if (!Utils.isNull(date)) {
                                item = new Bar(date);
                                item.setOpen(StringUtils.parseNumber(arr[1]));
                                item.setHigh(StringUtils.parseNumber(arr[2]));
                                item.setLow(StringUtils.parseNumber(arr[3]));
                                item.setClose(StringUtils.parseNumber(arr[4]));
                                item.setVolume(StringUtils.parseNumber(arr[5]));
                            }
                        }
                    }

                    if (null != item)
                        records.add(item);
                }

                // Success needs at least one bar; a body with only malformed lines gives ok false
                // and noData false.
                if (records.size() > 0) {
                    noData = false;
                    ok = true;
                }
                else
                    noData = false;
            }
            else
                noData = false;
        }
        else if (data.errorCode == -1001) {
            ok = true;
        }
        else {
            noData = false;
        }

        ChartRecord rec = new ChartRecord(req.priority, ok);
        rec.mode = req.kind;
        rec.screenMode = req.scope;
        rec.urlKey = req.flags;
        rec.noData = noData;
        rec.hint = req.getSingleValue();
        // The record's item list is cleared before copying, so it holds exactly this response's
        // bars.
        synchronized (rec.items) {
            if (rec.items.size() > 0)
                rec.items.clear();
            if (records.size() > 0)
                rec.items.addAll(records);
        }
        // A ChartInterval payload on the request is copied to the record so receivers know which
        // interval the bars belong to.
        Object tag = req.payload;
        if (null != tag && tag instanceof ChartInterval)
            rec.interval = (ChartInterval)tag;

        app.themeManager.dispatch(rec);
    }

    /**
     * Caches each valid parsed watchlist profile into ConfigLoader.futuresConfig with false and
     * rebuilds ConfigLoader.dataCache.scopedKeys from their identities, keeping only valid and
     * distinct keys.
     */
    public final void onWatchlistProfile(byte[] data) {
        boolean flag = false;
        if (data != null && data.length > 0) {
            if (data.length != 0) {
                WatchProfileConfigHandler handler = new WatchProfileConfigHandler();
                if (handler.parseBytes(data) && handler.inTextTag) {
                    ArrayList<ScopedKey> tempHolder = new ArrayList<>();
                    for (SymbolList symbolList : handler.profiles) {
                        if (symbolList.isValid()) {
                            tempHolder.add(symbolList.identity);
                            ConfigLoader.futuresConfig.cacheProfile(symbolList, false);
                        }
                    }

                    SessionState cache = ConfigLoader.dataCache;
                    // The keys are replaced only after a successful parse; a failed parse leaves
                    // the old keys in place.
                    synchronized (cache.scopedKeys) {
                        if (cache.scopedKeys.size() > 0)
                            cache.scopedKeys.clear();

                        if (tempHolder.size() > 0) {
                            for (ScopedKey item : tempHolder) {
                                if (item.isValid() && !cache.scopedKeys.contains(item))
                                    cache.scopedKeys.add(item);
                            }
                        }
                    }
                }
                // Success is judged from the key list after the update, so a failed parse that
                // leaves earlier keys in place still reports Connected.
                if (ConfigLoader.dataCache.scopedKeys.size() > 0)
                    flag = true;
            }
        }

        ConnectionState status = flag ? ConnectionState.Connected : ConnectionState.Disconnected;
        if (config.connStateY != status) {
            config.connStateY = status;
            config.notifySubscribers(DataKey.CfgWLProfileStatus);
        }
    }

    /**
     * Replaces ConfigLoader.dataCache.tradeFunctions with the functions from FunctionParser,
     * without removing duplicates. TradeFuncExs is notified if anything was cleared or added. The
     * status follows the parse result, so a valid response with no functions reports Connected
     * with an empty list.
     */
    public final void onTradeFuncEx(byte[] data) {
        boolean flag = false;
        if (data != null && data.length > 0) {
            if (data.length != 0) {
                FunctionParser handler = new FunctionParser();
                boolean parsed = (handler.parseBytes(data) && handler.inTextTag);

                if (parsed) {
                    SessionState cache = ConfigLoader.dataCache;
                    ArrayList<Tagged> functions = handler.functions;
                    boolean refresh = false;
                    synchronized (cache.tradeFunctions) {
                        if (cache.tradeFunctions.size() > 0) {
                            cache.tradeFunctions.clear();
                            refresh = true;
                        }
                        if (null != functions && functions.size() > 0) {
                            for (Tagged item : functions) {
                                cache.tradeFunctions.add(item);
                                refresh = true;
                            }
                        }
                    }
                    if (refresh)
                        cache.notifySubscribers(DataKey.TradeFuncExs);
                }
                flag = parsed;
            }
        }

        ConnectionState status = flag ? ConnectionState.Connected : ConnectionState.Disconnected;
        if (config.connStateQ != status) {
            config.connStateQ = status;
            config.notifySubscribers(DataKey.CfgTradeFuncExStatus);
        }
    }

    /**
     * Replaces two lists on ConfigLoader.dataCache from one ProfileHandler parse: category specs
     * into pMetricsCatCfgs and ranking specs into pMetricsRankCfgs. Each rebuild skips specs
     * already present and notifies its own key only when something was cleared or added. The
     * status follows the parse result alone, so empty lists from a valid response still count as
     * Connected.
     */
    public final void onPMetricsCfg(byte[] data) {
        boolean flag = false;
        if (data != null && data.length > 0) {
            if (data.length != 0) {
                ProfileHandler handler = new ProfileHandler();
                boolean parsed = (handler.parseBytes(data) && handler.inTextTag);

                if (parsed) {
                    SessionState cache = ConfigLoader.dataCache;
                    ArrayList<Spec> categories = handler.categories;
                    boolean refresh = false;
                    synchronized (cache.pMetricsCatCfgs) {
                        if (cache.pMetricsCatCfgs.size() > 0) {
                            cache.pMetricsCatCfgs.clear();
                            refresh = true;
                        }
                        if (null != categories && categories.size() > 0) {
                            for (Spec item : categories) {
                                if (!cache.pMetricsCatCfgs.contains(item)) {
                                    cache.pMetricsCatCfgs.add(item);
                                    refresh = true;
                                }
                            }
                        }
                    }
                    if (refresh)
                        cache.notifySubscribers(DataKey.PMetricsCatCfgs);

                    SessionState cache2 = ConfigLoader.dataCache;
                    ArrayList<Spec> rankings = handler.rankings;
                    boolean refresh2 = false;
                    synchronized (cache2.pMetricsRankCfgs) {
                        if (cache2.pMetricsRankCfgs.size() > 0) {
                            cache2.pMetricsRankCfgs.clear();
                            refresh2 = true;
                        }

                        if (null != rankings && rankings.size() > 0) {
                            for (Spec item : rankings) {
                                if (!cache2.pMetricsRankCfgs.contains(item)) {
                                    cache2.pMetricsRankCfgs.add(item);
                                    refresh2 = true;
                                }
                            }
                        }
                    }
                    if (refresh2)
                        cache2.notifySubscribers(DataKey.PMetricsRankCfgs);
                }
                flag = parsed;
            }
        }

        ConnectionState status = flag ? ConnectionState.Connected : ConnectionState.Disconnected;
        if (config.connStateO != status) {
            config.connStateO = status;
            config.notifySubscribers(DataKey.CfgPMetricsStatus);
        }
    }
}
