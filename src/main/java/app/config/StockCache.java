package app.config;

import app.base.SubscriptionRegistry;
import app.cache.key.CacheKey;
import app.data.context.Instrument;
import app.data.context.NewsItem;
import app.data.context.NewsSection;
import app.data.context.Quote;
import app.field.DataKey;
import app.field.FinancialReport;
import app.field.NewsCategory;
import app.model2.Query;

import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Instantiated class that is used to keep synchronized stock-related data that is available across the app
 */
public class StockCache extends SubscriptionRegistry {
    /* The search words */
    public String searchWords = null;
    /* The number of total items in search */
    public int searchTotal = 0;

    /* The single instance to use */
    public static StockCache instance = null;

    /* The search results */
    public final ArrayList searchResults = new ArrayList();
    /* The stock list items */
    public final ArrayList stockListItems = new ArrayList();

    /* The quote info */
    public final ConcurrentHashMap quoteSets = new ConcurrentHashMap();

    /* The instrument items */
    public final ConcurrentHashMap stockMap = new ConcurrentHashMap();
    /* The index items */
    public final ConcurrentHashMap indexMap = new ConcurrentHashMap();
    /* The trade items */
    public final ConcurrentHashMap tradeMap = new ConcurrentHashMap();
    /* The query data */
    public final ArrayList queries = new ArrayList();

    // The one-and-only singleton reference
    public static synchronized StockCache getInstance() {
        if (instance == null)
            instance = new StockCache();
        return instance;
    }

    /**
     * Clears the search results, the search total and the search words
     */
    public void clearSearch() {
        boolean show = false;
        synchronized (searchResults) {
            // Subscribers hear about cleared results only when there were any; the words key is
            // always notified.
            if (searchResults.size() > 0) {
                searchResults.clear();
                show = true;
            }
        }
        if (show) notifySubscribers(DataKey.StockSearchResults);
        show = false;
        // The total is notified only when it was non-zero before.
        if (searchTotal != 0) {
            searchTotal = 0;
            show = true;
        }
        if (show) notifySubscribers(DataKey.StockSearchTotal);
        searchWords = null;
        notifySubscribers(DataKey.StockSearchWords);
    }

    /**
     * Retrieves a query object given the key
     * @param key the key to retrieve
     * @param type the category type of the query
     * @param ticker optional ticker to store with the query
     * @param createIfNotExist whether to create a new instance if one is not found
     * @return the query, if found, or null
     */
    public Query getQuery(String key, FinancialReport type, String ticker, boolean createIfNotExist) {
        Query what = new Query(key, type, ticker);
        // A query needs a key, a kind and a label; otherwise nothing is looked up or stored and
        // null is returned.
        if (!StringUtils.isNullOrEmpty(what.key) && what.kind != FinancialReport.None && !StringUtils.isNullOrEmpty(what.label)) {
            synchronized (queries) {
                // Lookup uses equality on the query, so an equal existing entry is returned
                // instead of the new one and no duplicate is added.
                int idx = queries.indexOf(what);
                if (idx > -1 && idx < queries.size())
                    what = (Query)queries.get(idx);
                else if (createIfNotExist) {
                    queries.add(what);
                } else {
                    what = null;
                }
            }
        } else {
            what = null;
        }
        return what;
    }

    /**
     * Creates the cache
     */
    public StockCache() {
        // The list created here is not kept
        new ArrayList<>();
    }

    /**
     * Clears the levels and logs of all quotes when resetting, otherwise clears each quote
     */
    public void updateAll(boolean reset) {
        synchronized (quoteSets) {
            // A reset clears both level sides and the logs but keeps each quote, while a plain
            // update clears every quote entirely.
            for (Quote quote : (Collection<Quote>) quoteSets.values()) {
                if (reset) {
                    quote.clearLevels(true);
                    quote.clearLevels(false);
                    quote.clearLogs();
                } else {
                    quote.resetAll();
                }
            }
        }
    }

    /**
     * Removes all stock list items from the cache
     */
    public void clearStockList() {
        boolean show = false;
        synchronized (stockListItems) {
            if (stockListItems.size() > 0) {
                stockListItems.clear();
                show = true;
            }
        }
        if (show) notifySubscribers(DataKey.StocklistCAS);
    }

    /**
     * Retrieves the instrument instance for the given category and key
     * @param key copy code of the stock
     * @param createIfNotExist instantiate a new item if it does not exist
     * @return the item, or null if not found
     */
    public Instrument getStockItem(NewsCategory cat, String key, boolean createIfNotExist) {
        Instrument item = null;
        // A None category never creates or finds an item, so null is returned.
        if (cat != NewsCategory.None) {
            synchronized (stockMap) {
                CacheKey test = new CacheKey(cat, key);
                item = (Instrument) stockMap.get(test);
                if (item == null && createIfNotExist) {
                    item = new Instrument(cat, key);
                    // The item is stored under its own key, so the lookup key built above must
                    // match it for later lookups to hit.
                    stockMap.put(item.key, item);
                }
            }
        }
        return item;
    }

    /**
     * Retrieves the news item instance for the given index key
     * @param key copy code of the index
     * @param createIfNotExist instantiate a new item if it does not exist
     * @return the item, or null if not found
     */
    public NewsItem getIndexItem(String key, boolean createIfNotExist) {
        NewsItem item = null;
        if (!StringUtils.isNullOrEmpty(key)) {
            // Like the other lookups this one is synchronized, so only one item is created per key.
            synchronized (indexMap) {
                item = (NewsItem) indexMap.get(key);
                if (item == null && createIfNotExist) {
                    item = new NewsItem(key);
                    // The item is stored under its id rather than the given key, so later lookups only
                    // hit when the two match.
                    indexMap.put(item.id, item);
                }
            }
        }
        return item;
    }

    /**
     * Retrieves the news section instance for the given key
     * @param key copy code of the industry
     * @param createIfNotExist instantiate a new item if it does not exist
     * @return the item, or null if not found
     */
    public NewsSection getTradeItem(String key, boolean createIfNotExist) {
        NewsSection item = null;
        if (!StringUtils.isNullOrEmpty(key)) {
            synchronized (tradeMap) {
                item = (NewsSection) tradeMap.get(key);
                if (item == null && createIfNotExist) {
                    item = new NewsSection(key);
                    tradeMap.put(key, item);
                }
            }
        }
        return item;
    }

    /**
     * Retrieves the quote item instance for the given key
     * @param key copy code of the stock
     * @param createIfNotExist instantiate a new item if it does not exist
     * @return the item, or null if not found
     */
    public Quote getQuoteItem(String key, boolean createIfNotExist) {
        Quote item = null;
        // Empty or null keys return null without touching the map.
        if (StringUtils.isNullOrEmpty(key)) return null;
        synchronized (quoteSets) {
            item = (Quote) quoteSets.get(key);
            if (item == null && createIfNotExist) {
                item = new Quote(key);
                quoteSets.put(key, item);
            }
        }
        return item;
    }

    /**
     * Tests to see if the quote set has been instantiated
     * @param key copy code of the stock
     * @return true if it does, false otherwise
     */
    public boolean hasQuote(String key) {
        // This only tests presence and never creates a quote.
        return !StringUtils.isNullOrEmpty(key) && quoteSets.containsKey(key);
    }

    /* The chart data by chart key; AppDelegate releases and clears it on logout */
    public final ConcurrentHashMap chartCache = new ConcurrentHashMap();
    /* Whether the cache is in use: set when the app is entered, cleared on logout */
    public boolean enabled = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
