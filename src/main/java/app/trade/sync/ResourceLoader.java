package app.trade.sync;

import app.model2.Market;
import app.cache.request.RequestBase;
import app.common.language.Language;
import app.data.context.Quote;
import app.data.context.TradeLogEntry;
import app.field.DataKey;
import app.compat.StringUtils;
import app.model2.record.RootRecord;
import app.net2.DataRecord;
import app.net2.RequestType;
import app.net2.ValueList;
import app.ui.BaseApplication;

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
        if (record == null || record.label == null)
            return;
        if (!"SM".equals(record.label)) {
            onQuoteRecord(record);
            return;
        }

        // The security key that completes the info login (key 1387) keys the session's later requests.
        if (record.hasKey(1387))
            userSettings.sessionKey = record.stringAt(1387, false);
        Market market = userSettings.getStock("SI_InfoSCS");
        if (market == null)
            return;
        if (record.hasKey(1106))
            market.setSrvDate(record.dateAt(1106));
        if (record.hasKey(1201))
            market.setSrvTime(record.timeAt(1201));
    }

    /**
     * A symbol's record (snapshot or update) fills the cached quote that the pages subscribe to;
     * the quote works out change and percent change from last and previous close itself. A
     * snapshot answers the page's request: its reply goes to the page as the other handlers' do.
     * No file of the app names the stream's field ids (its record handler is missing): the ids
     * below are those the replacement quote server sends (stubs.quote.QuoteStreamServer).
     */
    public void onQuoteRecord(DataRecord record) {
        // a list request's reply (ReceiveThread case 31) carries its members' records as entries:
        // they fill their quotes before the chain's page is handed the reply
        for (Object member : record.entries)
            onQuoteRecord((DataRecord) member);
        Quote quote = getQuote(record.label);
        for (Object key : record.cache.keySet()) {
            int id = (Integer) key;
            switch (id) {
                case 3: quote.setLongName(record.stringAt(id, false), Language.English); break;
                case 6: quote.setNominalRaw(record.doubleAt(id)); break;
                case 12: quote.setHighRaw(record.doubleAt(id)); break;
                case 13: quote.setLowRaw(record.doubleAt(id)); break;
                case 19: quote.setOpenRaw(record.doubleAt(id)); break;
                case 21: quote.setPrevCloseRaw(record.doubleAt(id)); break;
                case 22: quote.setBidPriceRaw(record.doubleAt(id)); break;
                case 25: quote.setAskPriceRaw(record.doubleAt(id)); break;
                case 30: quote.setBidQty(record.longAt(id)); break;
                case 31: quote.setAskQty(record.longAt(id)); break;
                case 32: quote.setVolume(record.doubleAt(id)); break;
                case 100: quote.setValueRaw(record.doubleAt(id)); break;
                case 178: quote.setLotSize(record.longAt(id)); break;
                case 4: quote.setExchange((short) record.longAt(id)); break;
                case 77: quote.setNumOfTrade(record.longAt(id)); break;
                case 1030: quote.setPctRemain((int) record.longAt(id)); break;
                case 16: quote.setTradeDate(record.dateAt(id)); break;
                case 79: quote.setPrevCloseDate(record.dateAt(id)); break;
                case 90: quote.setYearHigh(record.doubleAt(id)); break;
                case 91: quote.setYearLow(record.doubleAt(id)); break;
                case 2070: quote.setLifeHigh(record.doubleAt(id)); break;
                case 2071: // the futures rows and the quote detail show its day as the expiry, under ExpiryDate
                    quote.setLifeHighDate(record.dateAt(id)); quote.notifySubscribers(DataKey.ExpiryDate); break;
                case 2072: quote.setLifeLow(record.doubleAt(id)); break;
                case 2073: quote.setLifeLowDate(record.dateAt(id)); break;
                case 75: quote.setCeilingPrice(record.doubleAt(id)); break;
                case 76: quote.setFloorPrice(record.doubleAt(id)); break;
                case 3404: quote.setAvgPriceRaw(record.doubleAt(id)); break;
                case 1465: {
                    // the reference price has no setter: written and told as the quote's reset does
                    double ref = record.doubleAt(id);
                    if (quote.refPrice != ref) {
                        quote.refPrice = ref;
                        quote.notifySubscribers(DataKey.RefPrice);
                    }
                    break;
                }
                case 2060: {
                    // the latest trade, "seq,HH:mm:ss,price,quantity,side": the trade-log pages ask for the earlier ones by its seq
                    String[] t = record.stringAt(id, false).split(",");
                    java.util.ArrayList<TradeLogEntry> last = new java.util.ArrayList<>();
                    last.add(new TradeLogEntry(StringUtils.parseInt(t[0], -1), StringUtils.parseDate(t[1], "HH:mm:ss", userSettings.timeZone),
                            StringUtils.parseDouble(t[2], Double.NaN), StringUtils.parseLong(t[3], Long.MIN_VALUE), Double.NaN, t[4]));
                    quote.addLogs(last, false, true);
                    break;
                }
                case 1385: {
                    // the list field that K10/L10 requests name (QuoteClient.sendRegistration):
                    // a chain's members, "from,to,members", as DataRecord.valueListAt reads it (case 31
                    // keeps the block's braces, "{from,to,members}")
                    byte[] block = record.bytesAt(id);
                    if (record.errorCode == 31)
                        record.put(id, java.util.Arrays.copyOfRange(block, 1, block.length - 1));
                    ValueList chain = record.valueListAt(id);
                    if (chain != null)
                        quote.setRicList(chain.values, chain.to, chain.from);
                    break;
                }
                default:
                    // the bid/ask queue, level i of ten: price 2000+i / 2010+i, quantity 2020+i /
                    // 2030+i with its number of orders 2040+i / 2050+i
                    if (id >= 2000 && id < 2020) {
                        quote.setLevelPrice(id < 2010, id % 10, record.doubleAt(id));
                    } else if (id >= 2020 && id < 2040) {
                        int orders = record.hasKey(id + 20) ? (int) record.longAt(id + 20) : Integer.MIN_VALUE;
                        quote.setLevelQty(id < 2030, id % 10, record.longAt(id), orders);
                    }
                    break;
            }
        }
        RequestBase request = record.request;
        if (record.requestType == RequestType.Retrieval && request != null) {
            handBack(request, true, record.label);
        }
    }

    /** Hands a request's answer back to its page: found, or not (the stream's unknown symbol), under the code asked. */
    public static void handBack(RequestBase request, boolean found, String code) {
        RootRecord reply = new RootRecord(request.priority, found);
        reply.mode = request.kind;
        reply.screenMode = request.scope;
        reply.urlKey = request.flags;
        reply.hint = code;
        ((BaseApplication) BaseApplication.appContext).themeManager.post(reply);
    }
}
