package app.trade.sync;

import app.ui.BaseApplication;
import app.trade.client.cache.DataCache;
import app.config.loader.ProfileManager;
import app.config.loader.TickSizeTable;
import app.field.DataKey;
import app.account.model.ExerciseRecord;
import app.account.model.Order2;
import app.account.model.Record;
import app.account.model.TransactionRecord;
import app.model2.record.DetailRecord;
import app.model2.record.GroupRecord;
import app.model2.record.NameRecord;
import app.model2.record.NamedRecord;
import app.model2.record.RangeRecord;
import app.model2.record.TitleRecord;
import app.cache.request.BaseRequest;
import app.cache.request.LabelRequest;
import app.cache.request.RequestBase;
import app.cache.request.SizedRequest;
import app.cache.request.TextRequest;
import app.trade.client.model.watchlist.Watchlist;
import app.trade.client.model.watchlist.source.WatchlistSource;
import app.trade.common.util.ParseUtils;
import app.common.language.Language;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import lib.core.util.text.StringUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AccountSyncHandler extends ConnectionManager {

	public BaseApplication context = (BaseApplication) BaseApplication.appContext;
	public TickSizeTable settings = TickSizeTable.getInstance();
	public ProfileManager marketInfo = ProfileManager.getInstance();

	public final void onVelvoBex(FixMessage message, RequestBase info) {
		if (!(info instanceof BaseRequest)) return;
		BaseRequest fix = (BaseRequest) info;
		ArrayList<TransactionRecord> channels = new ArrayList<>();
		if (message.success) {
			Channel records = message.findBlock(OrderRequestType.STOCK_PEND_TRAN);
			if (records != null && records.hasItems()) {
				for(FieldStore store : records.items) {
					String orderNum = store.getStringTrimmed(FieldKey.REF_NUM, true);
					String account = store.getStringTrimmed(FieldKey.CLIENT_ID, true);
					// Rows with no reference number or no client id cannot be keyed and are
					// skipped.
					if (StringUtils.isBlank(orderNum) || StringUtils.isBlank(account)) continue;
					TransactionRecord tran = new TransactionRecord(orderNum, account);
					for(FieldKey key : store.values.keySet()) {
						applyStockField(store, key, tran);
					}
					channels.add(tran);
				}
			}
		}
		// This runs even when the reply failed or held no rows, so the pending list is updated
		// with an empty list in that case.
		dataStore.updatePendingTransactions(channels, fix.text, true);
		NamedRecord notice = new NamedRecord(fix.priority, message.messageType, message.success);
		notice.requestId = fix.requestId;
		notice.userId = fix.userId;
		notice.sessionId = fix.sessionId;
		notice.statusCode = message.statusCode;
		notice.statusText = message.statusText;
		notice.rawMessage = message.getRawMessage();
		notice.text = fix.text;
		// A failed reply has no query time to parse, so the local current time is used instead.
		notice.time = message.success ? message.parseQueryTime(serverConfig.timeZoneIndex) : StringUtils.now();
		context.themeManager.post(notice);
	}

	public final void onHoldings(FixMessage message, RequestBase info) {
		if (!(info instanceof BaseRequest)) return;
		BaseRequest fix = (BaseRequest) info;
		GroupRecord data = new GroupRecord(fix.priority, message.messageType, message.success);
		data.requestId = fix.requestId;
		data.userId = fix.userId;
		data.sessionId = fix.sessionId;
		data.statusCode = message.statusCode;
		data.statusText = message.statusText;
		data.rawMessage = message.getRawMessage();
		data.time = message.success ? message.parseQueryTime(serverConfig.timeZoneIndex) : StringUtils.now();
		data.text = fix.text;
		ArrayList<Record> records = new ArrayList<>();
		if (message.success) {
			for(Channel holdings : message.findBlocks(OrderRequestType.STOCK_HOLDING_FOR_TRAN)) {
				for(FieldStore stored : holdings.items) {
					String account = stored.getStringTrimmed(FieldKey.CLIENT_ID, true);
					String ric = stored.getStringTrimmed(FieldKey.STOCK_CODE, true);
					String market = stored.getStringTrimmed(FieldKey.MARKET_ID, true);
					String settlement = stored.getStringTrimmed(FieldKey.SETTLE_LOCATION_ID, true);
					long queryQty = ParseUtils.parseLong(stored.getStringTrimmed(FieldKey.QUERY_QTY, true), Long.MIN_VALUE, true);
					// A holding needs all four identifying fields; rows missing any of them are
					// skipped.
					if (StringUtils.isBlank(account) || StringUtils.isBlank(ric) || StringUtils.isBlank(market) || StringUtils.isBlank(settlement)) continue;
					Record record = new Record(account, ric, market, settlement);
					for(FieldKey key : stored.values.keySet()) {
						if (key == FieldKey.None) continue;
						// field keys are matched by their ordinal
						switch(key.ordinal()) {
						case 445:
							long buyingPower = ParseUtils.parseLong(stored.getStringTrimmed(key, true), Long.MIN_VALUE, true);
							// Long.MIN_VALUE is the parse default here, so an unparseable quantity
							// is stored as that value and still fires a Qty change when it
							// differs.
							if (record.lastUpdated != buyingPower) {
								record.lastUpdated = buyingPower;
								record.notifyChanged(DataKey.Qty);
							}
							break;
						default: //ignore
						}
					}
					// The list is cleared before every add, so after the loops only the last valid
					// holding row is left in the posted record.
					synchronized(data.records) {
						data.records.clear(); // clear all records before adding the new record
						if (!data.records.contains(record)) {
							data.records.add(record);
						}
					}
				}
			}
		}
		context.themeManager.post(data);
	}

	public final void onWatchlistContents(FixMessage message, RequestBase data) {
		// Only a null request stops this handler; the request type is not checked.
		if (data == null) return;
		FieldStore group = message.findFirstSection(OrderRequestType.DEFAULT);
		// Replies without an info type are dropped, since the type decides how the contents are
		// read.
		if (group == null || !group.hasField(FieldKey.INFO_TYPE)) return;
		String type = group.getStringTrimmed(FieldKey.INFO_TYPE, true);
		switch (type) {
		case "WATCHLIST": {
			WatchlistSource source = WatchlistSource.Server;
			if (message.success) {
				FieldStore contents = message.findFirstSection(OrderRequestType.CLIENT_WATCHLIST);
				if (contents != null && contents.hasFields()) {
					Watchlist watchlist = new Watchlist("TEMP", source);
					for (FieldKey key : contents.values.keySet()) {
						// Only the field with ordinal 404 carries watchlist entries; all other
						// fields are ignored.
						if (key == FieldKey.None || key.ordinal() != 404) continue;
						// entries are separated by '~', each entry holds two parts separated by '^'
						String[] entries = contents.getStringTrimmed(key, true).split("~");
						if (entries != null && entries.length > 0) {
							for (String entry : entries) {
								// The caret is quoted because split takes a regular expression and
								// a bare caret would match the start of input.
								String[] parts = entry.split(Pattern.quote("^"));
								// Entries that do not split into exactly two parts are skipped;
								// the second part is added as the symbol.
								if (parts != null && parts.length == 2) {
									ParseUtils.parseInt(parts[0]);
									watchlist.addSymbol(parts[1], false, false);
								}
							}
						}
					}
					// The Vietnam market keeps its server watchlist under the name "default",
					// other markets under "1".
					String name = isVietnam ? "default" : "1";
					// The server list replaces the stored symbols only when the contents section
					// has fields; an empty reply leaves the stored list as it is.
					marketInfo.getWatchlist(name, source, true).replaceSymbols(watchlist.symbols, false, true);
				}
			}
			break;
		}
		}
	}

	public final void onTradeReply(FixMessage message, RequestBase info) {
		if (!(info instanceof BaseRequest)) return;
		// Only the three Vietnam request types post their own reply; every other request, in any
		// market, falls through to the generic reply below.
		boolean fallback = true;
		if (isVietnam) {
			if (info instanceof TextRequest) {
				TextRequest replyToPurchase = (TextRequest) info;
				DetailRecord reply = new DetailRecord(replyToPurchase.priority, message.messageType, message.success);
				reply.requestId = replyToPurchase.requestId;
				reply.userId = replyToPurchase.userId;
				reply.sessionId = replyToPurchase.sessionId;
				reply.statusCode = message.statusCode;
				reply.statusText = message.statusText;
				reply.rawMessage = message.getRawMessage();
				reply.text = replyToPurchase.text;
				reply.value1 = replyToPurchase.value1;
				reply.value2 = replyToPurchase.value2;
				reply.value3 = replyToPurchase.value3;
				reply.value4 = replyToPurchase.value4;
				reply.value5 = replyToPurchase.value5;
				reply.value6 = replyToPurchase.value6;
				reply.value7 = replyToPurchase.value7;
				if (message.success) {
					FieldStore data = message.findFirstSection(OrderRequestType.DEFAULT);
					if (data != null) {
						data.getStringTrimmed(FieldKey.TODO_TRANS_ID, true);
					}
				}
				context.themeManager.post(reply);
				fallback = false;
			} else if (info instanceof LabelRequest) {
				LabelRequest replyToMortgage = (LabelRequest) info;
				NameRecord reply = new NameRecord(replyToMortgage.priority, message.messageType, message.success);
				reply.requestId = replyToMortgage.requestId;
				reply.userId = replyToMortgage.userId;
				reply.sessionId = replyToMortgage.sessionId;
				reply.statusCode = message.statusCode;
				reply.statusText = message.statusText;
				reply.rawMessage = message.getRawMessage();
				reply.text = replyToMortgage.text;
				reply.value1 = replyToMortgage.value1;
				reply.value2 = replyToMortgage.value2;
				reply.value3 = replyToMortgage.value3;
				context.themeManager.post(reply);
				fallback = false;
			} else if (info instanceof SizedRequest) {
				SizedRequest replyToPledge = (SizedRequest) info;
				RangeRecord reply = new RangeRecord(replyToPledge.priority, message.messageType, message.success);
				reply.requestId = replyToPledge.requestId;
				reply.userId = replyToPledge.userId;
				reply.sessionId = replyToPledge.sessionId;
				reply.statusCode = message.statusCode;
				reply.statusText = message.statusText;
				reply.rawMessage = message.getRawMessage();
				reply.text = replyToPledge.text;
				reply.value2 = replyToPledge.value2;
				reply.value1 = replyToPledge.value1;
				reply.value4 = replyToPledge.value4;
				reply.value5 = replyToPledge.value5;
				reply.value6 = replyToPledge.value6;
				reply.value3 = replyToPledge.value3;
				reply.value7 = replyToPledge.value7;
				reply.value8 = replyToPledge.value8;
				if (message.success) {
					FieldStore data = message.findFirstSection(OrderRequestType.DEFAULT);
					if (data != null) {
						// The transaction id is read only from a successful reply, so value9 stays
						// unset on failure.
						reply.value9 = data.getStringTrimmed(FieldKey.TODO_TRANS_ID, true);
					}
				}
				context.themeManager.post(reply);
				fallback = false;
			}
		}
		if (fallback) {
			FieldStore data = message.findFirstSection(OrderRequestType.DEFAULT);
			if (data != null && data.hasFields()) {
				for(FieldKey key : data.values.keySet()) {
					// The generic path applies the OTP settings whether or not the reply
					// succeeded, as long as the section has fields.
					applyOtpSetting(data, key);
				}
			}
			BaseRequest fix = (BaseRequest) info;
			NamedRecord reply = new NamedRecord(fix.priority, message.messageType, message.success);
			reply.requestId = fix.requestId;
			reply.userId = fix.userId;
			reply.sessionId = fix.sessionId;
			reply.statusCode = message.statusCode;
			reply.statusText = message.statusText;
			reply.rawMessage = message.getRawMessage();
			reply.text = fix.text;
			context.themeManager.post(reply);
		}
	}

	public final void onRightsSubscription(FixMessage message, RequestBase info) {
		if (!(info instanceof BaseRequest)) return;
		BaseRequest fix = (BaseRequest) info;
		ArrayList<ExerciseRecord> records = new ArrayList<>();
		if (message.success) {
			Channel entitlements = message.findBlock(OrderRequestType.RIGHTS_FOR_SUB);
			
			if (entitlements != null && entitlements.hasItems()) {
				for (FieldStore stored : entitlements.items) {
					String entitleId = stored.getStringTrimmed(FieldKey.ENTITLEMENT_ID, true);
					String account = stored.getStringTrimmed(FieldKey.CLIENT_ID, true);
					if (StringUtils.isBlank(account) || StringUtils.isBlank(entitleId)) continue;
					ExerciseRecord subscription = new ExerciseRecord(account, entitleId);
					for (FieldKey key : stored.values.keySet()) {
						if (key == FieldKey.None) continue;
						// field keys are matched by their ordinal
						switch (key.ordinal()) {
						case 456: {
							// Comparing with != is always true when either value is NaN, so a
							// missing rate notifies RateTo on every reply.
							double dividendRate = stored.getDouble(key, Double.NaN, false);
							if (subscription.rateTo != dividendRate) {
								subscription.rateTo = dividendRate;
								subscription.notifyChanged(DataKey.RateTo);
							}
							break;
						}
						case 455: {
							double dividendRate = stored.getDouble(key, Double.NaN, false);
							if (subscription.rateFrom != dividendRate) {
								subscription.rateFrom = dividendRate;
								subscription.notifyChanged(DataKey.RateFrom);
							}
							break;
						}
						case 329: {
							subscription.setDateFrom(ParseUtils.parseDate(stored.getStringTrimmed(key, true), "yyyyMMdd", serverConfig.timeZoneIndex));
							break;
						}
						case 328: {
							subscription.setDateTo(ParseUtils.parseDate(stored.getStringTrimmed(key, true), "yyyyMMdd", serverConfig.timeZoneIndex));
							break;
						}
						case 267: {
							subscription.setExercisableQty(ParseUtils.parseLong(stored.getStringTrimmed(key, true), Long.MIN_VALUE, true));
							break;
						}
						case 268: {
							subscription.setExercisedQty(ParseUtils.parseLong(stored.getStringTrimmed(key, true), Long.MIN_VALUE, true));
							break;
						}
						case 42: {
							short exchange = parseExchangeId(stored.getStringTrimmed(key, true));
							if (subscription.exchange != exchange) {
								subscription.exchange = exchange;
								subscription.notifyChanged(DataKey.Exchange);
							}
							break;
						}
						case 13: {
							String ric = stored.getStringTrimmed(key, true);
							// A null on either side always counts as a change and fires StockCode,
							// even when both are null.
							if (subscription.stockCode == null || ric == null || !subscription.stockCode.equals(ric)) {
								subscription.stockCode = ric;
								subscription.notifyChanged(DataKey.StockCode);
							}
							break;
						}
						case 11: {
							// The ratio is 1000 for the Vietnam market and 1 everywhere else; the
							// price is recalculated with it before the raw price is read.
							double ratio = isVietnam ? 1000d : 1d;
							if (subscription.ratio != ratio)
								subscription.ratio = ratio;
							subscription.recalculatePrice();
							double price = stored.getDouble(key, Double.NaN, false);
							// This compares against the derived price, not rawPrice, so the raw
							// value is stored and the price recalculated whenever the new raw
							// value differs from the current derived price.
							if (subscription.price != price) {
								subscription.rawPrice = price;
								subscription.recalculatePrice();
							}
							break;
						}
						case 312: { //english remarks
							String notes = stored.getString(key);
							if (notes != null) {
								subscription.remarks.put(Language.English, notes);
								subscription.notifyChanged(DataKey.Description);
							}
							break;
						}
						case 451: { //vietnamese remarks
							String notes = stored.getString(key);
							if (notes != null) {
								subscription.remarks.put(Language.Vietnam, notes);
								subscription.notifyChanged(DataKey.Description);
							}
							break;
						}
						default: //ignore
							break;
						}
					}
					records.add(subscription);
				}
			}
		}
		// The list is marked changed whenever it held entries before, because it is cleared
		// whether or not the reply brings any new rows.
		boolean changed = false;
		DataCache dataStore = this.dataStore;
		// The whole clear-and-refill happens under the list's lock, so other threads never see a
		// half-rebuilt list; the change notice is sent after the lock is released.
		synchronized (dataStore.rightSubscriptions) {
			if (dataStore.rightSubscriptions.size() > 0) {
				changed = true;
				// After this clear the list is empty, so indexOf can match only records added
				// earlier in this same reply; a repeated record is merged into that earlier one
				// rather than added twice.
				dataStore.rightSubscriptions.clear(); //all current sub-accounts
			}
			if (records.size() > 0) {
				for (ExerciseRecord entry : records) {
					if (entry == null) continue;
					int index = dataStore.rightSubscriptions.indexOf(entry);
					if (index > -1 && index < dataStore.rightSubscriptions.size()) {
						ExerciseRecord point = dataStore.rightSubscriptions.get(index);
						point.mergeFrom(entry);
					} else {
						// New records go in at the front, so the stored list comes out in reverse
						// of the reply order.
						dataStore.rightSubscriptions.add(0, entry);
						changed = true;
					}
				}
			}
		}
		if (changed) {
			dataStore.notifyChanged(DataKey.EvnoTra);
		}
		NamedRecord notice = new NamedRecord(fix.priority, message.messageType, message.success);
		notice.requestId = fix.requestId;
		notice.userId = fix.userId;
		notice.sessionId = fix.sessionId;
		notice.statusCode = message.statusCode;
		notice.statusText = message.statusText;
		notice.rawMessage = message.getRawMessage();
		notice.time = message.success ? message.parseQueryTime(serverConfig.timeZoneIndex) : StringUtils.now();
		notice.text = fix.text;
		context.themeManager.post(notice);
	}

	public final void onOrderList(FixMessage message, RequestBase info) {
		if (!(info instanceof BaseRequest)) return;
		BaseRequest fix = (BaseRequest) info;
		if (message.success) {
			Channel orderBlock = message.findBlock(OrderRequestType.ORDER);
			if (orderBlock != null && orderBlock.hasItems()) {
				
				ArrayList<Order2> channels = new ArrayList<>();
				for(FieldStore store : orderBlock.items) {
					String orderNum = store.getStringTrimmed(FieldKey.REF_SEQ_NUM, true);
					if (StringUtils.isBlank(orderNum)) continue;
					// An order that is already cached is updated in place and not passed to
					// updateOrders again; only new orders go into the list.
					boolean isUpdating = dataStore.hasOrder(orderNum);
					Order2 order = isUpdating ? dataStore.getOrder(orderNum, false) : new Order2(orderNum);
					// Every other field is applied first so that the last transaction time is
					// always written last, whatever order the keys arrive in.
					for(FieldKey key : store.values.keySet()) {
						// LAST_TXN_TIME is applied after all other fields
						if (key == FieldKey.LAST_TXN_TIME) continue;
						applyOrderField(store, key, order);
					}
					// This runs even when the row has no last transaction time field.
					applyOrderField(store, FieldKey.LAST_TXN_TIME, order);
					if (!isUpdating) channels.add(order);
				}
				dataStore.updateOrders(channels, false, false);
			}
		}
		NamedRecord notice = new NamedRecord(fix.priority, message.messageType, message.success);
		notice.requestId = fix.requestId;
		notice.userId = fix.userId;
		notice.sessionId = fix.sessionId;
		notice.statusCode = message.statusCode;
		notice.statusText = message.statusText;
		notice.rawMessage = message.getRawMessage();
		// In Hong Kong a successful reply takes its time from the start date of the "SI_G2Trade"
		// settings; other markets parse the query time; failed replies everywhere use the local
		// current time.
		notice.time = isHongKong ? message.success ? serverConfig.findSettings("SI_G2Trade").startDate : StringUtils.now() : message.success ? message.parseQueryTime(serverConfig.timeZoneIndex) : StringUtils.now();
		notice.text = fix.text;
		context.themeManager.post(notice);
	}

	public final void onInfoUpdate(FixMessage message, RequestBase data) {
		if (!(data instanceof BaseRequest)) return;
		TitleRecord notice = new TitleRecord(data.priority, message.messageType, message.success);
		notice.requestId = data.requestId;
		notice.userId = data.userId;
		notice.sessionId = data.sessionId;
		notice.statusCode = message.statusCode;
		notice.statusText = message.statusText;
		notice.rawMessage = message.getRawMessage();
		notice.text = data.text;
		if (message.success) {
			FieldStore group = message.findFirstSection(OrderRequestType.DEFAULT);
			if (group != null) {
				for (FieldKey key : group.values.keySet()) {
					if (key == FieldKey.None) continue;
					// field keys are matched by their ordinal
					switch(key.ordinal()) {
					// Only the field with ordinal 290 is copied, and only from a successful reply.
					case 290:
						notice.value1 = group.getStringTrimmed(key, true);
						break;
					default: //ignore
						break;
					}
				}
			}
		}
		context.themeManager.post(notice);
	}

	public final void onWatchlistInfo(FixMessage message, RequestBase data) {
		if (data instanceof BaseRequest) {
			BaseRequest fix = (BaseRequest) data;
			FieldStore group = message.findFirstSection(OrderRequestType.DEFAULT);
			if (group != null) {
				// A blank request type becomes an empty string so the switch never gets null,
				// which would throw.
				String type = StringUtils.isBlank(fix.type) ? "" : fix.type;
				switch (type) {
				case "WATCHLIST": {
					NamedRecord notice = new NamedRecord(fix.priority, message.messageType, message.success);
					notice.requestId = fix.requestId;
					notice.userId = fix.userId;
					notice.sessionId = fix.sessionId;
					notice.statusCode = message.statusCode;
					notice.statusText = message.statusText;
					notice.rawMessage = message.getRawMessage();
					notice.text = fix.text;
					context.themeManager.post(notice);
					break;
				}
				}
			}
		}
	}

	public final void onSpreadTable(FixMessage message) {
		ArrayList<String> freshTables = new ArrayList<>();
		Channel ranges = message.findBlock(OrderRequestType.SPREADTABLE_INFO);
		if (ranges != null && ranges.hasItems()) {
			for (FieldStore rule : ranges.items) {
				// Each table code is cleared only the first time it appears in this reply, so
				// later rows with the same code add to that table and do not wipe earlier rows.
				String code = rule.getStringTrimmed( FieldKey.SPREAD_TABLE_CODE, true).trim();
				if (StringUtils.isBlank(code)) continue;
				if (!freshTables.contains(code)) {
					settings.clearEntries(code);
					freshTables.add(code);
				}
				double value = rule.getDouble( FieldKey.SPREAD_VALUE, Double.NaN, false);
				double from = rule.getDouble( FieldKey.SPREAD_PRICE_FROM, Double.NaN, false);
				double to = rule.getDouble( FieldKey.SPREAD_PRICE_TO, Double.NaN, false);
				// NaN fails every comparison here, so a row missing its value or either price
				// bound is skipped; rows with a zero or negative step, or an empty or inverted
				// price range, are dropped as well.
				if (value > 0 && from >= 0 && from < to) {
					settings.addEntry(code, value, from, to);
				}
			}
			// Sorting runs once after all rows are added, and only when the reply held any rows;
			// an empty reply leaves every existing table untouched.
			settings.sortEntries();
		}
	}
}
