/*
 * A base page for the workspace. It runs the page's lifecycle and keeps its settings and
 * connection subscriptions in step with it: onResume and onStart subscribe, and onPause and onStop
 * unsubscribe. Outgoing requests are stamped with mainType, subType and selectedIndex, then go to
 * the WorkspaceController as background tasks, to the G2FF gateway, or to the listener. Replies
 * enter through onResponse and pass down a chain of overridable hooks. A stock-code list, guarded
 * by locking on itself, tracks the page's symbols. The remaining helpers post text, colour,
 * popover and overlay changes to the UI thread.
 */
package app.ui.bottombar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.RootActivity;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustEditText.InnerEditText;
import com.taltelin.mobilecore.uicomponent.UCUpdatingView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.compat.StringUtils;
import app.ui.AnimRes;
import app.ui.BaseApplication;
import app.ui.ViewIds;
import app.base.BaseFragment;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.ui.widget.dialog.DialogCallback;
import app.ui.widget.dialog.Direction;
import app.ui.widget.dialog.PopoverFragment;
import app.model2.record.ListRecord;
import app.data.context.Quote;
import app.data.context.SymbolList;
import app.cache.request.BaseRequest;
import app.cache.request.RequestBase;
import app.model2.record.TextRecord;
import app.model2.record.RootRecord;
import app.config.AppSettings;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.StockCache;
import app.field.CardTier;
import app.field.ClientApp;
import app.field.ConnectionState;
import app.field.Country;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.PageId;
import app.field.PanelLayout;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.Exchange;
import app.field.UrlKey;
import app.trade.sync.PermissionManager;
import app.format.CellStyle;
import app.format.ValueFormat;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.config.loader.MessageDialogs;
import app.config.loader.ProfileManager;
import app.config.loader.UrlBuilder;
import app.ui.numpad.NumPadFragment;
import app.trade.sync.NetworkManager;
import app.norsalio.CodeRequestTask;
import app.norsalio.ListRequestTask;
import app.client.core.sync.cellpager.PopoverRefreshTask;
import app.norsalio.SaveWatchlistTask;
import app.norsalio.WorkspaceController;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;
import app.g2ff.ctrl.G2ffListener;
import app.g2ff.ctrl.GatewayController;
import app.g2ff.ctrl.RequestRegistry;
import app.g2ff.ctrl.ResultCode;
import app.trade.order.OrderRecord;
import app.trade.enums.Message;
import app.trade.enums.MessageType;
import app.logging.Logger;
import app.net.conn.Connection;
import app.client.common.util.TextEncoder;
import app.client.common.util.ValueParser;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;

/**
 * Registers itself as an ItemCallback with the settings and session registries, and onItemClicked
 * receives their change notices. It is the PopoverFragment's DialogCallback.
 */
public class WatchlistFragment extends BaseFragment implements DialogCallback, ItemCallback {

	/**
	 * Shared by every instance and filled once by the first constructor; onResume and onPause pass
	 * the whole list to subscribeAll and unsubscribeAll on appSettings.
	 */
	public static final ArrayList<DataKey> SettingKeys = new ArrayList<>();
	/**
	 * Shared by every instance and filled once by the first constructor; onResume and onPause
	 * subscribe and unsubscribe these keys on infoSession.
	 */
	public static final ArrayList<DataKey> ConnectionKeys = new ArrayList<>();
	/**
	 * Computed once at class load; updateTitle uses it as the floor for the title width and as the
	 * fixed width of News titles.
	 */
	public static final int MinTitleWidth = StockHelper.dpToPx(60);
	/**
	 * updateTitle's width cap on devices that are not phones.
	 */
	public static final int TabletTitleWidth = StockHelper.dpToPx(122);
	/**
	 * updateTitle's width cap on phones.
	 */
	public static final int PhoneTitleWidth = StockHelper.dpToPx(95);
	/**
	 * Read once at class load from the AppSettings singleton, so a later region change does not
	 * update it.
	 */
	public static final boolean IsVietnam = AppSettings.getInstance().region == Country.VN;
	public static final boolean IsHongKong = AppSettings.getInstance().region == Country.HK;
	/**
	 * Static, so every page shares one value; setFocusedEditText replaces it only with
	 * CustEditText views.
	 */
	public static CustEditText focusedEditText = null;

	/**
	 * Filled by onViewCreated; until then its views are null, which is why onDestroyView,
	 * hideKeyboard and updateTitle check each one.
	 */
	public final TitleBarViews layout = new TitleBarViews();

	/**
	 * Set in onAttach from the activity's application context; isLoggedIn, hideKeyboardFor,
	 * onResume, onPause and the overlay methods read it, so they need the page to be attached.
	 */
	public BaseApplication app = null;
	public Activity activity;
	/**
	 * Stays null on the TCAPP platform, because onAttach assigns it only for other platforms;
	 * hideKeyboard reads it only on the non-TCAPP path.
	 */
	public RootActivity rootActivity = null;
	public final AppSettings appSettings = AppSettings.getInstance();
	public final SessionState infoSession = SessionState.getInstance();
	/**
	 * Holds the StockCache singleton; onCodeResolved looks up the quote for a reply's hint in it.
	 */
	public final StockCache sessionState = StockCache.getInstance();
	public final PortfolioCache tradeSession = PortfolioCache.getInstance();
	public final UrlBuilder quoteManager = UrlBuilder.getInstance();
	public final ProfileManager networkManager = ProfileManager.getInstance();
	/**
	 * Receives page requests, size and date notices, list changes and visibility changes; each
	 * call site checks it for null first.
	 */
	public WorkspaceCallbacks listener;
	/**
	 * Cast to WorkspaceController at every use; every request method sends nothing while it is
	 * null.
	 */
	public WorkspaceMarker controller;

	/**
	 * Saved under "MainType" in onSaveInstanceState and read back in onCreate; it is stamped as
	 * kind on every request this page builds.
	 */
	public DeepLinkTarget mainType = DeepLinkTarget.None;
	/**
	 * Saved under "SubType" beside mainType and stamped as scope on every request.
	 */
	public ScreenMode subType = ScreenMode.None;
	/**
	 * onStart picks the title and frame visibility from its ordinal; openPopover sets Popover on
	 * the fragments it opens.
	 */
	public PanelLayout displayMode = PanelLayout.None;
	public String pendingCode = null;
	public String pendingName = null;
	public String searchText = "";
	/**
	 * When true, onCloseRequest leaves the popover open.
	 */
	public boolean skipUpdate = false;
	public boolean autoUpdate = true;
	/**
	 * When true, onResume and onPause skip the onAfterPause and onBeforeResume hooks and the
	 * current screen's item notices.
	 */
	public boolean isRestored = false;
	/**
	 * Copied into request.priority; it stays -1 until a page sets it.
	 */
	public int selectedIndex = -1;
	/** The page that opened this one as a child and hears its results. */
	public WatchlistFragment owner;
	/**
	 * onViewCreated applies it only when it lies strictly between 0 and 1; 1 means no scaling.
	 */
	public float zoomScale = 1.0f;
	/**
	 * A single Date changed in place by setLastUpdate; notifyRefresh hands this same object to the
	 * listener.
	 */
	public final Date lastUpdate = StringUtils.newDate();

	/**
	 * Set in pixels by setPopoverSize, together with popoverHeight and hasSize.
	 */
	public int popoverWidth = 0;
	public int popoverHeight = 0;
	/**
	 * Written by updateTitle as the label width plus its padding, in pixels.
	 */
	public int titleWidth = 0;
	/**
	 * Every compound read or write locks on the list itself; addStockCodes keeps exact duplicates
	 * out of it.
	 */
	public ArrayList<String> stockCodes = new ArrayList<>();
	public boolean isPaused = false;
	public boolean animateEnabled = true;
	public boolean isOverlayShown = false;
	public boolean hasSize = false;
	public boolean isPendingClose = false;
	public boolean isDestroyed = false;
	public boolean isStarted = false;

	public ArrayList<View> pendingList = new ArrayList<>();
	/**
	 * Created once in onAttach with this page as its listener; showPopover and showPopoverFragment
	 * reuse it for every popover.
	 */
	public PopoverFragment popover;
	/**
	 * Non-null while showOverlay's fragment is shown; showOverlay refuses a second overlay until
	 * hideOverlay clears it.
	 */
	public androidx.fragment.app.Fragment overlayFragment;

	public UCUpdatingView updatingView = null;
	public TouchInterceptLayout mainLayout = null;

	/**
	 * Fills the static key lists only while they are empty and locks each list while filling it,
	 * so pages built at the same time cannot add the keys twice; CurrOrientation is not among them
	 * and onStart subscribes it separately.
	 */
	public WatchlistFragment() {
		synchronized (SettingKeys) {
			if (SettingKeys.size() == 0) {
				SettingKeys.add(DataKey.CurrLang);
				SettingKeys.add(DataKey.CurrTheme);
				SettingKeys.add(DataKey.IsUpDownColor);
			}
		}
		synchronized (ConnectionKeys) {
			if (ConnectionKeys.size() == 0) {
				ConnectionKeys.add(DataKey.InfoConnStatus);
				ConnectionKeys.add(DataKey.FreeInfoConnStatus);
				ConnectionKeys.add(DataKey.TradeConnStatus);
				ConnectionKeys.add(DataKey.G2FFConnStatus);
			}
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Runs only for Activity contexts. It copies the app's display metrics into the activity's
		// resources so that dimension lookups match AppSettings, and it builds the popover only on
		// the first attach.
		if (context instanceof Activity) {
			activity = (Activity) context;
			Resources resource = activity.getResources();
			resource.getDisplayMetrics().setTo(AppSettings.getInstance().displayMetrics);
			if (popover == null) {
				popover = new PopoverFragment();
				popover.listener = this;
			}
			// The cast requires the application context to be a BaseApplication.
			app = (BaseApplication) activity.getApplicationContext();
			RootActivity rootActivity = app.rootActivity;
			if (appSettings.platform != ClientApp.TCAPP) {
				this.rootActivity = rootActivity;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh page keeps the None defaults; a recreated one gets the enums back from the
		// strings saved by onSaveInstanceState.
		if (savedInstanceState != null) {
			mainType = ValueParser.toEnum(DeepLinkTarget.class, savedInstanceState.getString("MainType"));
			subType = ValueParser.toEnum(ScreenMode.class, savedInstanceState.getString("SubType"));
		}

		// Both views are built only once and are built with the activity, so onAttach must have
		// run before this; a page created again keeps its existing views.
		if (updatingView == null) {
			updatingView = new UCUpdatingView(activity);
		}

		if (mainLayout == null) {
			mainLayout = new TouchInterceptLayout(this, activity);
		}
	}

	/**
	 * Does nothing for a null or empty list. Otherwise it builds a request carrying the page's
	 * type, index, url key and all the items, then queues a ListRequestTask on the controller as a
	 * background task.
	 */
	public void sendListRequest(ArrayList<String> items, UrlKey url) {

		if (items == null || items.size() == 0) {
			return;
		}

		final RequestBase request = new RequestBase(mainType, subType);
		request.priority = selectedIndex;
		request.flags = url;
		request.setValues(items, true);
		if (controller != null) {
			StockHelper.runInBackground(new ListRequestTask((WorkspaceController) controller, request), Integer.MIN_VALUE);
		}
	}

	/**
	 * Works like sendListRequest, but the request carries one value, the title; a null or empty
	 * title sends nothing.
	 */
	public final void sendCodeRequest(String title, UrlKey url) {
		if (StringUtils.isNullOrEmpty(title)) {
			return;
		}
		final RequestBase request = new RequestBase(mainType, subType);
		request.priority = selectedIndex;
		request.flags = url;
		request.setSingleValue(title, true);
		if (controller != null) {
			StockHelper.runInBackground(new ListRequestTask((WorkspaceController) controller, request), Integer.MIN_VALUE);
		}
	}

	/**
	 * Fills the caller's request in place, overwriting kind, scope and priority and setting title
	 * to the filter, then queues a CodeRequestTask; a null or empty filter changes nothing.
	 */
	public final void sendStockRequest(String filterVal, RequestBase request) {
		if (StringUtils.isNullOrEmpty(filterVal)) {
			return;
		}
		request.kind = mainType;
		request.scope = subType;
		request.priority = selectedIndex;
		request.title = filterVal;
		if (controller != null) {
			StockHelper.runInBackground(new CodeRequestTask((WorkspaceController) controller, request), Integer.MIN_VALUE);
		}
	}

	/**
	 * Fills in only the fields the caller left at their defaults, so a priority below 0 becomes
	 * selectedIndex while a priority of 2 stays 2. The request then goes to the listener's
	 * onOrderUpdated and not to the controller; a null request is replaced by a new one.
	 */
	public void sendPageRequest(PageId pageUrl, RequestBase request) {
		if (request == null) {
			request = new RequestBase();
		}

		if (request.priority < 0) {
			request.priority = selectedIndex;
		}
		if (request.kind == DeepLinkTarget.None) {
			request.kind = mainType;
		}
		if (request.scope == ScreenMode.None) {
			request.scope = subType;
		}

		if (listener != null) {
			listener.onOrderUpdated(this, pageUrl, request);
		}
	}

	public final void saveWatchlist(SymbolList info, boolean fromCache) {
		UrlKey url = UrlKey.Url_SaveWatchlist;
		if (info == null) {
			return;
		}
		RequestBase request = new RequestBase(mainType, subType);
		request.priority = selectedIndex;
		request.flags = url;
		if (controller != null) {
			WorkspaceController controller = (WorkspaceController) this.controller;

			if (fromCache) {
				if (info.identity != null) {
					info.kind.ordinal();
				}
				return;
			}
			// only lists of the watchlist kind are saved
			if (info.kind.ordinal() != 3) {
				return;
			}
			LocalizedStrings names = info.lock;
			Language english = Language.English;
			// Picks the list's English name, falling back to English again.
			String title = names.getOrFallback(english, english);
			ArrayList<String> items = new ArrayList<>();
			// Copies the symbols while holding their lock, so the loops below work on a snapshot
			// without holding it.
			synchronized (info.symbols) {
				if (info.symbols.size() > 0) {
					for (String item : (ArrayList<String>) info.symbols) {
						items.add(item);
					}
				}
			}
			if (WorkspaceController.refreshBrokers) {
				controller.services.brokerList.reload();
			}

			Runnable task;
			if (WorkspaceController.useListUrl) {
				request.flags = url;
				UrlBuilder urlBuilder = controller.services.urlBuilder;
				String groupName = info.name;
				String encodedTitle = TextEncoder.encode(title);
				// The URL gets the encoded title unless UrlBuilder.skipEncoding is set.
				if (!UrlBuilder.skipEncoding) {
					title = encodedTitle;
				}
				// entries are "<index>^<code>" joined by URL-encoded line breaks
				StringBuilder stockList = new StringBuilder();
				// Each item becomes "<index>%5E<code>", with "%0A" between items, and an empty
				// item keeps its index with an empty code. So two items that convert to X and Y
				// give "0%5EX%0A1%5EY".
				for (int i = 0; i < items.size(); i++) {
					String item = items.get(i);
					if (!StringUtils.isNullOrEmpty(item)) {
						String converted;
						// Symbols on exchanges other than ordinal 2 are reformatted by
						// formatSymbol. The others are read as a number: if lowerRangeB were 1000,
						// the number 42 would become 1042 and the entry "1042.SS1". A zero or
						// unreadable number keeps the raw item.
						if (StockHelper.getExchange(item).ordinal() != 2) {
							converted = StockHelper.formatSymbol(item, Exchange.None, QuoteDelayMode.Realtime);
						} else {
							int number = ValueParser.toInt(StockHelper.normalizeSymbol(item, QuoteDelayMode.Delay), 0);
							if (number > 0) {
								int offset = UrlBuilder.sessionState.lowerRangeB;
								if (number < offset) {
									number += offset;
								}
								converted = String.format(Locale.US, "%d%s", Integer.valueOf(number), ".SS1");
							} else {
								converted = null;
							}
						}
						if (converted != null) {
							item = converted;
						}
					} else {
						item = "";
					}
					if (stockList.length() > 0) {
						stockList.append("%0A");
					}
					stockList.append(i);
					stockList.append("%5E");
					stockList.append(item);
				}
				// An empty list still sends one entry, "0%5E", so the stock_lists parameter is
				// never empty.
				if (stockList.length() == 0) {
					stockList.append(0);
					stockList.append("%5E");
				}
				StringBuilder urlText = new StringBuilder();
				String host = urlBuilder.mainHost;
				SessionState session = UrlBuilder.sessionState;
				String userId = session.dbUid;
				String sessionId = session.dbSid;
				// If the host, user id, session id or group name is empty, urlText stays empty and
				// the task still runs with an empty title.
				if (!StringUtils.isNullOrEmpty(host) && !StringUtils.isNullOrEmpty(userId) && !StringUtils.isNullOrEmpty(sessionId) && !StringUtils.isNullOrEmpty(groupName)) {
					Locale locale = Locale.US;
					urlText.append(String.format(locale, "%s://%s/%s?", "http", host, "dbasp/update_stock_list.asp"));
					urlText.append(String.format(locale, "DBUid=%s", userId));
					urlText.append(String.format(locale, "&DBSid=%s", sessionId));
					// The group name goes through mapLocalProfileId before it is added to the URL.
					urlText.append(String.format(locale, "&grp=%s", urlBuilder.mapLocalProfileId(groupName)));
					urlText.append(String.format(locale, "&listname=%s", title == null ? "" : title));
					urlText.append(String.format(locale, "&stock_lists=%s", stockList.toString()));
				}
				request.title = urlText.toString();
				task = new CodeRequestTask(controller, request);
			} else {
				// Uses the first client group when there is one; otherwise it uses the session's
				// own client id.
				final String clientId;
				if (controller.session.clientGroups.size() > 0) {
					clientId = (String) controller.session.clientGroups.get(0);
				} else {
					clientId = controller.session.clientId;
				}
				final Country marketKey = controller.appSettings.region;

				FixMessage message;
				if (!StringUtils.isNullOrEmpty(clientId)) {
					StringBuilder sb = new StringBuilder();
					// The list value is "i^code" joined with "~". Empty items are skipped but keep
					// their indexes, so ["A", "", "C"] gives "0^A~2^C", and an empty list sends a
					// single space.
					if (items.size() > 0) {
						for (int i = 0; i < items.size(); i++) {
							String item = items.get(i);
							if (!StringUtils.isNullOrEmpty(item)) {
								sb.append(String.format(Locale.US, "%s%d^%s", i > 0 ? "~" : "", Integer.valueOf(i), item));
							}
						}
					} else {
						sb.append(" ");
					}

					// The first block names the client and market and marks the request as a
					// WATCHLIST SAVE; the second block carries the list under a fixed id and name.
					FieldStore client = new FieldStore();
					client.putString(FieldKey.CLIENT_ID, clientId);
					client.putString(FieldKey.COUNTRY, RequestBuilder.marketCountry(marketKey));
					client.putString(FieldKey.INFO_TYPE, "WATCHLIST");
					client.putString(FieldKey.INFO_ACTION, "SAVE");

					FieldStore list = new FieldStore();
					list.putString(FieldKey.CLIENT_ID, clientId);
					list.putString(FieldKey.LIST_ID, "1");
					list.putString(FieldKey.LIST_NAME, "WALIST1");
					list.putString(FieldKey.LIST_VALUE, sb.toString());

					Channel channel1 = new Channel(OrderRequestType.DEFAULT);
					channel1.add(client, false);

					Channel channel2 = new Channel(OrderRequestType.CLIENT_WATCHLIST);
					channel2.add(list, false);

					message = new FixMessage(RequestType.SaveInfoReq);
					// The client block is added before the list block.
					for (Channel channel : new Channel[] {channel1, channel2}) {
						if (channel == null) {
							break;
						}
						message.addBlock(channel);
					}
				} else {
					message = null;
				}
				// Without a client id there is no message, so nothing is sent.
				if (message == null) {
					return;
				}

				// The reply request copies the priority, kind and scope, and carries the client id
				// and the WATCHLIST info type.
				final BaseRequest baseRequest = new BaseRequest(request.priority, request.kind, request.scope);
				baseRequest.text = clientId;
				baseRequest.infoType = "WATCHLIST";
				task = new SaveWatchlistTask(controller, message, baseRequest);
			}
			// Whichever of the two tasks was built runs in the background.
			StockHelper.runInBackground(task, Integer.MIN_VALUE);
		}
	}

	/**
	 * Removes only codes that exactly equal an existing entry; List.remove drops the first such
	 * occurrence.
	 */
	public void removeStockCodes(ArrayList<String> items) {
		if (items.size() == 0) {
			return;
		}
		synchronized (stockCodes) {
			for (String item : items) {
				if (!containsStockCode(item)) {
					continue;
				}
				if (StringUtils.isNullOrEmpty(item)) {
					continue;
				}
				synchronized (stockCodes) {
					if (containsCode(item, false)) {
						stockCodes.remove(item);
					}
				}
			}
		}
	}

	/**
	 * Exact string match only; use containsCode with checkDup true to compare symbols.
	 */
	public boolean containsStockCode(String code) {
		return containsCode(code, false);
	}

	/**
	 * Returns false for a null or empty code. With checkDup it compares each entry by isSameSymbol
	 * under the list's lock; without it, it uses List.contains and takes no lock of its own, since
	 * addStockCodes and removeStockCodes call it while already holding the lock.
	 */
	public boolean containsCode(String code, boolean checkDup) {
		if (StringUtils.isNullOrEmpty(code)) {
			return false;
		}
		if (checkDup) {
			synchronized (stockCodes) {
				for (String itemCode : stockCodes) {
					if (StockHelper.isSameSymbol(itemCode, code)) {
						return true;
					}
				}
				return false;
			}
		}
		return stockCodes.contains(code);
	}

	@Override
	public void onItemClicked(SubscriptionRegistry sender, DataKey key) {
		ConnectionState endState = ConnectionState.End;
		if (sender instanceof AppSettings) {
			final AppSettings sender0 = (AppSettings) sender;
			// matched by DataKey ordinal
			int ordinal = key.ordinal();
			Runnable task;
			if (ordinal == 4) {
				task = new ShowTask(this, sender0);
			} else if (ordinal == 5 || ordinal == 7) {
				task = new LanguageTask(this, sender0);
			} else {
				if (ordinal == 13) {
					RefreshTitleTask refreshTask = new RefreshTitleTask(this, sender0);
					StockHelper.runOnUiThread(refreshTask, BaseApplication.currentActivity);
				}
				return;
			}
			StockHelper.runOnUiThread(task, activity);
		}
		else if (sender instanceof SessionState) {
			final SessionState sender2 = (SessionState) sender;
			ConnectionState state;
			int stateOrdinal;

			// Session keys 24, 25 and 26 read connStateC, connStateD and connStateE. A state of
			// ordinal 1 or 6 calls the buy or sell hook, and ordinal 4 calls onConnected or
			// onDisconnected; keys 25 and 26 both go to the sell and disconnect hooks.
			switch (key.ordinal()) {
				case 23: {
					if (sender2 == null) {
						break;
					}
					sender2.connStateB.ordinal();
					break;
				}
				case 24: {
					if (sender2 == null) {
						break;
					}
					state = sender2.connStateC;
					stateOrdinal = state.ordinal();
					if (stateOrdinal == 1 || stateOrdinal == 6) {
						// The flag is true only when the state is End.
						onBuyStateChanged(state == endState);
					} else if (stateOrdinal == 4) {
						onConnected();
					}
					break;
				}
				case 25: {
					if (sender2 == null) {
						break;
					}
					state = sender2.connStateD;
					stateOrdinal = state.ordinal();
					if (stateOrdinal == 1 || stateOrdinal == 6) {
						onSellStateChanged(state == endState);
					} else if (stateOrdinal == 4) {
						onDisconnected();
					}
					break;
				}
				case 26: {
					if (sender2 == null) {
						break;
					}
					state = sender2.connStateE;
					stateOrdinal = state.ordinal();
					if (stateOrdinal == 1 || stateOrdinal == 6) {
						onSellStateChanged(state == endState);
					} else if (stateOrdinal == 4) {
						onDisconnected();
					}
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * This and the three hooks after it are empty here; pages override them to react to the
	 * session changes routed by onItemClicked.
	 */
	public void onBuyStateChanged(boolean connected) {
	}

	public void onSellStateChanged(boolean connected) {
	}

	public void onConnected() {
	}

	public void onDisconnected() {
	}

	/**
	 * Posts an unstyled, unanimated text update to BaseApplication.currentActivity's UI thread, so
	 * the text changes later, not during this call.
	 */
	public final void updateTextView(final TextView textView, final String text) {
		Runnable task = new TextViewSetter(this, textView, text, CellStyle.None, false);
		StockHelper.runOnUiThread(task, BaseApplication.currentActivity);
	}

	public final void updateTextWithFormat(final TextView textView, final String text, final CellStyle format, final Object eventTrigger, final boolean animDelay) {
		// Animation runs only when the caller asks for it and animateEnabled is set.
		boolean isAnimate = animDelay && this.animateEnabled;
		Runnable task = new TextEventRunner(this, textView, text, format, eventTrigger, isAnimate);
		StockHelper.runOnUiThread(task, BaseApplication.currentActivity);
	}

	/**
	 * Like updateTextWithFormat, but for a number; animation again needs both the caller's flag
	 * and animateEnabled.
	 */
	public final void updateNumberText(final TextView textView, final CellStyle format, final Number value, final boolean enableAnimation) {
		boolean isAnimate = enableAnimation && animateEnabled;
		Runnable task = new NumberEffectRunnable(this, textView, format, value, isAnimate);
		StockHelper.runOnUiThread(task, BaseApplication.currentActivity);
	}

	/**
	 * 키보드 사라지는 조건 : imeOptions가 done 인 input 일때만 숨김, 혹은 강제 숨김여부 설정
	 *
	 * @return 키보드 없어졌는지 여부
	 */
	public boolean hideKeyboard(View view, boolean forceHide) {
		// On TCAPP the keyboard is hidden through hideKeyboardFor and this still returns false. On
		// other platforms only CustEditText views are handled; any other view returns false.
		boolean needHide = false;
		if (view == null) {
			return false;
		}

		if (appSettings.platform == ClientApp.TCAPP) {
			hideKeyboardFor(view);
		} else if (view instanceof CustEditText) {
			CustEditText currentEditText = (CustEditText) view;
			InnerEditText editText = currentEditText.getEditText();

			// Masking with IME_MASK_ACTION isolates the action bits, so IME flags set beside DONE
			// do not stop the match.
			if ((editText.getImeOptions() & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE || forceHide) {
				InputMethodManager imm = (InputMethodManager) rootActivity.appDelegate.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard only while the input method is taking text, and returns what
				// hideSoftInputFromWindow reported.
				if (imm.isAcceptingText()) {
					IBinder token = editText.getWindowToken();
					needHide = imm.hideSoftInputFromWindow(token, 0);
				}
			}

			// Moves focus to the title bar, which onViewCreated made focusable, so the field loses
			// focus without a jump to another input; otherwise it just clears the field's focus.
			if (needHide) {
				if (layout.titleBar != null && layout.titleBar.isFocusable()) {
					layout.titleBar.requestFocus();
				} else {
					editText.clearFocus();
				}
			}
		}
		return needHide;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The click listeners hold this page, so they are removed before the view is torn down.
		if (layout.leftButton != null) {
			layout.leftButton.setOnClickListener(null);
		}
		if (layout.rightButton != null) {
			layout.rightButton.setOnClickListener(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Resuming is skipped once isDestroyed is set. A page that is not restored runs onAfterPause
	 * and tells the current screen it was added. It then subscribes the shared key lists, which
	 * onPause removes again.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (isDestroyed) {
			return;
		}

		if (!isRestored) {
			onAfterPause();
			NumPadFragment currentScreen = app.currentScreen;
			if (currentScreen != null) {
				currentScreen.onItemAdded(this);
			}
		}

		if (SettingKeys.size() > 0) {
			appSettings.subscribeAll(this, SettingKeys);
		}

		if (ConnectionKeys.size() > 0) {
			infoSession.subscribeAll(this, ConnectionKeys);
		}
	}

	@Override
	public void onPause() {
		// Undoes onResume in reverse order: unsubscribes first, then tells the current screen the
		// page was removed and runs onBeforeResume.
		super.onPause();

		if (isDestroyed) {
			return;
		}
		if (SettingKeys.size() > 0) {
			appSettings.unsubscribeAll(this, SettingKeys);
		}

		if (ConnectionKeys.size() > 0) {
			infoSession.unsubscribeAll(this, ConnectionKeys);
		}

		if (!isRestored) {
			NumPadFragment currentScreen = app.currentScreen;
			if (currentScreen != null) {
				currentScreen.onItemRemoved(this);
			}
			onBeforeResume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The display metrics are reapplied before the isDestroyed check, so a destroyed page
		// still gets them.
		getContext().getResources().getDisplayMetrics().setTo(AppSettings.getInstance().displayMetrics);
		if (isDestroyed) {
			return;
		}
		// These three subscriptions pair with onStop's. Calling onLanguageChanged and
		// onThemeChanged right away brings the page in line with the current settings without
		// waiting for a notice.
		appSettings.subscribe(this, DataKey.CurrLang);
		appSettings.subscribe(this, DataKey.CurrTheme);
		appSettings.subscribe(this, DataKey.CurrOrientation);
		onLanguageChanged(appSettings.language);
		onThemeChanged(appSettings.theme);

		boolean defaultMode = false;
		boolean titleVisible;
		boolean frameVisible;
		// grouped by PanelLayout ordinal
		switch (displayMode.ordinal()) {
			case 0:
			case 3:
			case 8:
				frameVisible = true;
				titleVisible = false;
				break;
			case 1:
			case 2:
			case 7:
				titleVisible = true;
				frameVisible = false;
				break;
			default:
				titleVisible = !isPaused;
				frameVisible = true;
				defaultMode = true;
				break;
		}
		StockHelper.runOnUiThread(new ButtonStateRunnable(this, defaultMode, titleVisible, frameVisible), activity);
		// Set once the button update is posted, not once it has run.
		isStarted = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cleared before the isDestroyed check, so a destroyed page also reads as not started.
		isStarted = false;
		if (isDestroyed) {
			return;
		}
		appSettings.unsubscribe(this, DataKey.CurrLang);
		appSettings.unsubscribe(this, DataKey.CurrTheme);
		appSettings.unsubscribe(this, DataKey.CurrOrientation);
	}

	/**
	 * Stamps the request with this page's values, then sends the message only if all these hold: a
	 * G2FF stream exists, the type is not None, connStateC is Connected, the gateway has a
	 * connection, the gateway state ordinal is 4, and allocateRequest returns a pending record.
	 * The message then takes the pending record's orderId as its sequence number.
	 */
	public final void sendG2FFRequest(Message message, RequestBase request) {
		if (message == null) {
			return;
		}
		request.priority = selectedIndex;
		request.kind = mainType;
		request.scope = subType;
		if (controller != null) {
			WorkspaceController workspaceController = (WorkspaceController) controller;
			NetworkManager network = workspaceController.services.network;
			boolean sent;
			if (network.g2ffStream != null) {
				MessageType type = message.type;
				MessageType none = MessageType.None;
				if (type != none && network.connStatus.connStateC == ConnectionState.Connected) {
					((BaseRequest) request).messageType = type;
					// The id is allocated before the gateway checks, so a later send failure can
					// be reported under it.
					int requestId = network.allocateRequestId(request);
					GatewayController gateway = network.g2ffStream;
					MessageType marketPrice = MessageType.MarketPrice;
					Connection connection = gateway.connection;
					OrderRecord pending;
					if (connection != null && gateway.state.ordinal() == 4 && (pending = gateway.allocateRequest(requestId, message.type)) != null) {
						message.seqNo = pending.orderId;
						// count subscriptions per product
						if (message.type == marketPrice) {
							for (String productId : gateway.extractProductIds(message)) {
								RequestRegistry registry = gateway.requestTable;
								MessageType messageType = message.type;
								if (productId != null && productId.length() != 0 && messageType != none) {
									synchronized (registry.entries) {
										HashMap counts = (HashMap) registry.entries.get(productId);
										if (counts == null) {
											counts = new HashMap<>();
											registry.entries.put(productId, counts);
										}
										Integer count = (Integer) counts.get(messageType);
										if (count == null) {
											count = 0;
										}
										counts.put(messageType, count.intValue() + 1);
									}
								}
							}
						}
						ArrayList<String> released = new ArrayList<>();
						boolean send;
						// only products without remaining subscriptions are unsubscribed
						if (message.type == MessageType.UnsubscribePrice) {
							for (String productId : gateway.extractProductIds(message)) {
								RequestRegistry registry = gateway.requestTable;
								MessageType messageType = message.type;
								boolean release;
								if (productId != null && productId.length() != 0 && messageType != none
										&& (messageType.ordinal() != 33 ? none : marketPrice) != none) {
									synchronized (registry.entries) {
										HashMap counts = (HashMap) registry.entries.get(productId);
										if (counts != null) {
											Integer count = (Integer) counts.get(marketPrice);
											if (count != null) {
												int remaining = count.intValue() - 1;
												if (remaining > 0) {
													counts.put(marketPrice, remaining);
													release = false;
												} else {
													counts.remove(marketPrice);
													release = true;
												}
											} else {
												release = true;
											}
											if (counts.size() == 0) {
												registry.entries.remove(productId);
											}
										} else {
											release = true;
										}
									}
								} else {
									release = true;
								}
								if (release) {
									released.add(productId);
								}
							}
							// When no product is released, nothing is sent; otherwise the message
							// body's productList is replaced by the released products alone.
							if (released.size() <= 0) {
								send = false;
							} else {
								JSONArray array;
								if (released.size() == 0) {
									array = null;
								} else {
									array = new JSONArray();
									for (String productId : released) {
										JSONObject object = new JSONObject();
										StringUtils.putString(object, "productID", productId);
										array.put(object);
									}
								}
								JSONObject body = message.getJson();
								if (body != null) {
									StringUtils.put(body, "productList", array);
								}
								send = true;
							}
						} else {
							send = true;
						}
						// The gateway serializes the message, logs it at debug level and writes it
						// to the connection.
						if (send) {
							String text = gateway.buildRequestJson(message);
							Logger.debug("G2FFDataCtrl", "SendMessage: %s, %s", message.type.toString(), text);
							gateway.connection.send(text);
						}
						// Counts as sent even when an unsubscribe was suppressed, so a held
						// subscription is not reported as a failure.
						sent = true;
					} else {
						sent = false;
					}
					// If the gateway refused the request, its listener gets ERR_SendFail for the
					// allocated id.
					if (!sent) {
						G2ffListener gatewayListener = gateway.listener;
						if (gatewayListener != null) {
							ResultCode resultCode = ResultCode.ERR_SendFail;
							((NetworkManager) gatewayListener).onG2FFLoginResult(gateway, requestId, resultCode, null);
						}
					}
				} else {
					sent = false;
				}
			} else {
				sent = false;
			}
			// On any failure the user sees an alert, and the controller gets a TextRecord, built
			// with false and carrying the request's text, kind, scope and url key, so the page
			// still gets a reply.
			if (!sent) {
				Log.d("Main:UIMgr", "Cannot Request G2FF!");
				MessageDialogs.showAlert(null, "Futures Trade currently not available!", null);
				TextRecord response = new TextRecord(request.priority, message.type, false);
				response.text = request.text;
				response.mode = request.kind;
				response.screenMode = request.scope;
				response.urlKey = request.flags;
				workspaceController.dispatchResponse(response);
			}
		}
	}

	/**
	 * Stamps the request and clears its url key, then sends it through the network's
	 * sendG2Request. When that returns false, the controller gets an error record with caption
	 * "ERRNET" and help "No Internet".
	 */
	public final void sendNetworkRequest(FixMessage message, RequestBase request) {
		if (message == null) {
			return;
		}
		request.priority = selectedIndex;
		request.kind = mainType;
		request.scope = subType;
		request.flags = UrlKey.None;
		if (controller != null) {
			WorkspaceController workspaceController = (WorkspaceController) controller;
			if (!workspaceController.services.network.sendG2Request(message, request)) {
				RequestBase baseRequest = (BaseRequest) request;
				TextRecord response = new TextRecord(baseRequest.priority, message.messageType, false);
				response.mode = baseRequest.kind;
				response.screenMode = baseRequest.scope;
				response.urlKey = baseRequest.flags;
				response.caption = "ERRNET";
				response.help = "No Internet";
				workspaceController.dispatchError(response);
			}
		}
	}

	public final void openPopover(View anchor, DeepLinkTarget type, ScreenMode mode, String code, String name, Object data) {
		ArrayList<String> codes = new ArrayList<>();
		StringUtils.newDate();
		if (!StringUtils.isNullOrEmpty(code)) {
			ArrayList<String> newCodes = new ArrayList<>();
			newCodes.add(code);
			synchronized (codes) {
				if (codes.size() > 0) {
					codes.clear();
				}
				if (newCodes.size() > 0) {
					codes.addAll(newCodes);
				}
			}
		}
		if (controller != null) {
			WorkspaceController workspaceController = (WorkspaceController) controller;
			// The controller builds the page for the type and mode; the new page shows as a
			// popover and shares this page's listener.
			WatchlistFragment fragment = workspaceController.createFragment(type, mode, true);
			if (fragment != null) {
				fragment.displayMode = PanelLayout.Popover;
				fragment.listener = listener;	// its page requests (the futures ticket's amend and cancel) go where this page's go
				AppSettings settings = workspaceController.appSettings;
				// The default size is 90% of the screen width by 80% of its height, so a 1000 by
				// 2000 pixel screen gives 900 by 1600.
				int width = (int) (settings.screenWidth * 0.9);
				int height = (int) (settings.screenHeight * 0.8);
				DeviceType deviceType = settings.deviceSize;
				Direction direction = deviceType == DeviceType.Phone ? Direction.None : Direction.Right;
				boolean isPhone = deviceType == DeviceType.Phone;
				// popover size depends on the page type ordinal
				int ordinal = type.ordinal();
				int popoverWidth = -2;
				if (ordinal != 19) {
					int popoverHeight = 650;
					popoverWidth = 840;
					if (ordinal != 20) {
						if (ordinal != 42) {
							popoverWidth = width;
						} else {
							boolean isLarge = WorkspaceController.isLargeLayout;
							if (isLarge || isPhone) {
								popoverWidth = 420;
							}
							if (!isLarge) {
								popoverHeight = 586;
							}
							height = popoverHeight;
						}
					} else {
						boolean isLarge = WorkspaceController.isLargeLayout;
						if (isLarge) {
							if (!isPhone) {
								popoverWidth = 915;
							} else {
								popoverWidth = 420;
							}
						} else if (isPhone) {
							popoverWidth = 420;
						}
						if (!isLarge) {
							popoverHeight = 586;
						}
						height = popoverHeight;
					}
				} else {
					height = -2;
				}
				// The arguments reach the page before it is shown.
				fragment.onPopoverArgs(data);
				RootActivity root = workspaceController.host;
				if (root != null) {
					root.showPopoverCommon(fragment, anchor, popoverWidth, height, true, direction, false);
				}
				// The no-argument Handler uses the calling thread's looper, so this must run on a
				// looper thread; the refresh comes 100 ms after the popover is shown.
				new Handler().postDelayed(new PopoverRefreshTask(workspaceController, fragment), 100L);
			}
		}
	}

	/**
	 * Reports to the listener's onSizeChanged with this page's selectedIndex.
	 */
	public final void notifyPageChanged(boolean flag) {
		if (listener != null) {
			listener.onSizeChanged(this, selectedIndex, flag);
		}
	}

	/**
	 * Builds the same request as sendListRequest, but passes it to the controller's sendRequest
	 * with this page instead of queuing a background task; a null or empty list does nothing.
	 */
	public void requestListRefresh(ArrayList<String> items, UrlKey url) {
		if (items != null && items.size() != 0) {
			RequestBase request = new RequestBase(mainType, subType);
			request.priority = selectedIndex;
			request.flags = url;
			request.setValues(items, true);
			if (controller != null) {
				((WorkspaceController) controller).sendRequest(this, request);
			}
		}
	}

	/**
	 * The single-code form of requestListRefresh; a null or empty code does nothing.
	 */
	public final void requestCode(String code, UrlKey url) {
		if (StringUtils.isNullOrEmpty(code)) {
			return;
		}
		RequestBase request = new RequestBase(mainType, subType);
		request.priority = selectedIndex;
		request.flags = url;
		request.setSingleValue(code, true);
		if (controller != null) {
			((WorkspaceController) controller).sendRequest(this, request);
		}
	}

	/**
	 * Passes the lastUpdate object itself, so a listener that keeps it sees later setLastUpdate
	 * changes.
	 */
	public final void notifyRefresh(boolean flag) {
		if (listener != null) {
			listener.onDateChanged(this, lastUpdate, flag);
		}
	}

	public void onConnectedExtra() {
	}

	public void markPendingClose() {
		isPendingClose = true;
	}

	public void onReload() {
	}

	/**
	 * Target 0 applies both, 1 the theme only and 2 the language only; any other value applies
	 * nothing. The theme always goes first.
	 */
	public void applySettings(int target) {
		if (target == 0 || target == 1) {
			onThemeChanged(appSettings.theme);
		}
		if (target == 0 || target == 2) {
			onLanguageChanged(appSettings.language);
		}
	}

	public void setData(Object data) {
	}

	public void updateData(Object data, boolean flag) {
	}

	/**
	 * Clears the list first only when clear is set and it holds codes. Exact duplicates, including
	 * repeats within items, are skipped.
	 */
	public void addStockCodes(ArrayList<String> items, boolean clear) {
		synchronized (stockCodes) {
			if (hasStockCodes() && clear) {
				stockCodes.clear();
			}
			for (String item : items) {
				if (!containsStockCode(item)) {
					stockCodes.add(item);
				}
			}
		}
	}

	/**
	 * The record that answers one of this page's requests. Pages take it under one of the names
	 * below, so each name hands it on to the next.
	 */
	/** Trade replies (NamedRecord and its kinds) go to onRequestCompleted; the info stream's replies to onRequestSuccess. */
	public void onResponse(RootRecord response) {
		// Overriding any hook in this chain stops the calls below it, so a page receives a reply
		// at the first level it overrides.
		if (response instanceof app.model2.record.NamedRecord)
			onRequestCompleted(response);
		else
			onRequestSuccess(response);
	}

	/**
	 * Trade replies continue to the shared success path.
	 */
	public void onRequestCompleted(RootRecord record) {
		onRequestSuccess(record);
	}

	/**
	 * Passes the reply on to onEvent.
	 */
	public void onRequestSuccess(RootRecord record) {
		onEvent(record);
	}

	/**
	 * Passes the reply on to onCodeResolved.
	 */
	public void onEvent(RootRecord record) {
		onCodeResolved(record);
	}

	public void onCodeResolved(RootRecord record) {
		// A null record gives a null quote; otherwise the quote is looked up in the stock cache by
		// the record's hint.
		onRequestFailed(record, record == null ? null : sessionState.getQuoteItem(record.hint, true));
	}

	/** The quote that answers one of this page's code requests; the pages override it. */
	public void onRequestFailed(RootRecord record, Quote quote) {
	}

	/**
	 * Views that are not CustEditText leave the previous field in place.
	 */
	public void setFocusedEditText(View view) {
		if (view == null) {
			return;
		}
		if (view instanceof CustEditText) {
			focusedEditText = (CustEditText) view;
		}
	}

	public void onListResponse(RootRecord response, ListRecord result) {
	}

	public void clearStockCodes() {
		synchronized (stockCodes) {
			if (hasStockCodes()) {
				stockCodes.clear();
			}
		}
	}

	/**
	 * The flag changes at once on the caller's thread, while the layout change is posted to the UI
	 * thread.
	 */
	public void setOverlayVisible(boolean visible) {
		this.isOverlayShown = visible;
		StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(this, visible), activity);
	}

	/**
	 * Uses the application's InputMethodManager; a view that is not attached has no window token
	 * and is skipped.
	 */
	public final void hideKeyboardFor(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		IBinder token = view.getWindowToken();
		if (token != null) {
			imm.hideSoftInputFromWindow(token, 0);
		}
	}

	public void onError(RootRecord response) {
	}

	/**
	 * Posted, so the popover closes after this returns; showPopover relies on this before opening
	 * a new one.
	 */
	public final void dismissPopover() {
		StockHelper.runOnUiThread(new DialogDismisser(this), activity);
	}

	public final void setBackgroundColorRes(View view, int colorId) {
		// Integer.MIN_VALUE means no resource here, as in the other colour, image and background
		// setters below; the id is resolved through the current theme.
		if (colorId != Integer.MIN_VALUE && view != null) {
			view.setBackgroundColor(StockHelper.getThemeColor(colorId));
		}
	}

	/**
	 * Applies the drawable directly, so it must be called on the UI thread; setBackgroundAsync is
	 * the posted form.
	 */
	public final void setViewBackground(View view, Drawable drawable) {
		if (view == null) {
			return;
		}
		view.setBackground(drawable);
	}

	public final void setBackgroundAsync(View view, Drawable drawable) {
		StockHelper.runOnUiThread(new DrawableSetter(this, view, drawable), activity);
	}

	/**
	 * The flag is ignored; a pending close always ends here.
	 */
	public void onCloseRequest(boolean flag) {
		if (!skipUpdate) {
			dismissPopover();
		}
		isPendingClose = false;
	}

	public final void setBackgroundRes(View view, int drawableId) {
		if (view != null && drawableId != Integer.MIN_VALUE) {
			// setting a background resource resets the padding
			int paddingLeft = view.getPaddingLeft();
			int paddingRight = view.getPaddingRight();
			int paddingTop = view.getPaddingTop();
			int paddingBottom = view.getPaddingBottom();
			view.setBackgroundResource(StockHelper.getThemeResId(drawableId));
			view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
	}

	public String getStockCode(int index) {
		synchronized (stockCodes) {
			// An index at or past the end returns null instead of throwing.
			return index < stockCodes.size() ? stockCodes.get(index) : null;
		}
	}

	public final void setImageRes(View view, int drawableId) {
		if (view != null && drawableId != Integer.MIN_VALUE) {
			// The id is resolved through the theme before it is applied; views that are not image
			// views are ignored.
			int resId = StockHelper.getThemeResId(drawableId);
			if (view instanceof ImageButton) {
				((ImageButton) view).setImageResource(resId);
			} else if (view instanceof ImageView) {
				((ImageView) view).setImageResource(resId);
			}
		}
	}

	/**
	 * Returns the items that match no current code by isSameSymbol, as a new list; stockCodes is
	 * not changed, and null or empty input gives an empty list.
	 */
	public ArrayList<String> filterNewCodes(ArrayList<String> items) {
		ArrayList<String> result = new ArrayList<>();
		if (items != null && items.size() > 0) {
			for (String item : items) {
				if (!containsCode(item, true)) {
					result.add(item);
				}
			}
		}
		return result;
	}

	/**
	 * Returns the current codes that match no item by isSameSymbol; codes [A, B, C] with items [B]
	 * give [A, C]. Null or empty items return a copy of every code.
	 */
	public ArrayList<String> getMissingCodes(ArrayList<String> items) {
		ArrayList<String> result = new ArrayList<>();
		synchronized (stockCodes) {
			if (items != null && items.size() != 0) {
				for (String code : stockCodes) {
					boolean found = false;
					for (String item : items) {
						if (StockHelper.isSameSymbol(item, code)) {
							found = true;
							break;
						}
					}
					if (!found) {
						result.add(code);
					}
				}
			} else {
				result.addAll(stockCodes);
			}
			return result;
		}
	}

	public final void updateTextWithFormat(TextView textView, String text, CellStyle format, Object eventTrigger) {
		updateTextWithFormat(textView, text, format, eventTrigger, false);
	}

	public boolean hasStockCodes() {
		return stockCodes.size() > 0;
	}

	/**
	 * Changes the shared Date in place, so the object handed out by notifyRefresh follows; null
	 * resets it through StringUtils.resetDate.
	 */
	public void setLastUpdate(Date date) {
		if (date == null) {
			StringUtils.resetDate(lastUpdate);
		} else {
			lastUpdate.setTime(date.getTime());
		}
	}

	/**
	 * Takes dp and stores pixels, and marks the page as having an explicit size.
	 */
	public void setPopoverSize(int width, int height) {
		hasSize = true;
		popoverWidth = StockHelper.dpToPx(width);
		popoverHeight = StockHelper.dpToPx(height);
	}

	public final void updateDataView(View view, CellStyle format, Object value, boolean enableAnimation) {
		boolean isAnimate = enableAnimation && animateEnabled;
		StockHelper.runOnUiThread(new ViewEffectRunner(this, view, format, value, isAnimate), activity);
	}

	/**
	 * Only connStateD counts here.
	 */
	public boolean isInfoConnected() {
		return infoSession.connStateD == ConnectionState.Connected;
	}

	public boolean isTradeConnected() {
		// Either connStateB or connStateE being Connected is enough.
		SessionState session = this.infoSession;
		ConnectionState connected = ConnectionState.Connected;
		return session.connStateB == connected || session.connStateE == connected;
	}

	public final void setViewText(View view, String text) {
		// Applies the text directly, so it must run on the UI thread; other view types are
		// ignored.
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		} else if (view instanceof CustEditText) {
			((CustEditText) view).setText(text);
		} else if (view instanceof Button) {
			((Button) view).setText(text);
		}
	}

	public boolean isDisplayModeActive() {
		// A layout counts as active when StockHelper gives it a positive footer height.
		return StockHelper.getFooterHeight(displayMode) > 0;
	}

	public final void setTextColorOnView(View view, int color) {
		if (color == Integer.MIN_VALUE) {
			return;
		}
		if (view instanceof TextView) {
			((TextView) view).setTextColor(color);
		} else if (view instanceof CustEditText) {
			((CustEditText) view).setTextColor(color);
		} else if (view instanceof Button) {
			((Button) view).setTextColor(color);
		}
	}

	public boolean isLoggedIn() {
		// Reads through app, so the page must have been attached.
		return app.session.loggedIn;
	}

	public final void setTextColorRes(View view, int colorId) {
		// Also skips 0 as well as Integer.MIN_VALUE before resolving the theme colour.
		if (colorId != Integer.MIN_VALUE && colorId != 0) {
			setTextColorOnView(view, StockHelper.getThemeColor(colorId));
		}
	}

	public final void updateText(View view, String text) {
		// This and the other short updateText forms fill in no style, no trigger and no animation
		// as needed, then defer to the five-argument form.
		updateText(view, text, CellStyle.None, null, false);
	}

	public final void updateText(View view, String text, CellStyle format) {
		updateText(view, text, format, null, false);
	}

	public void onLanguageChanged(Language language) {
		// In this base page a language change only redraws the title.
		updateTitle();
	}

	public final void updateText(View view, String text, CellStyle format, Object eventTrigger) {
		updateText(view, text, format, eventTrigger, false);
	}

	@Override
	public void onDialogReady(PopoverFragment popover) {
	}

	public void onRefreshData() {
	}

	/** The page leaves the screen (pause) or is refreshed again; the pending close is over. */
	public void onPopoverClosed(boolean pause) {
		isPendingClose = false;
	}

	/** The page is about to be closed or reloaded. */
	public void setPendingClose() {
		isPendingClose = true;
	}

	public void onWorkspaceChanged() {
	}

	public void onPopoverOpened() {
	}

	public void onDataReady() {
	}

	public void onTabChanged(int tab) {
	}

	public void onPopoverArgs(Object args) {
		onPopoverArgsChanged(args, false);
	}

	/** The popover's arguments changed; the pages override it. */
	public void onPopoverArgsChanged(Object args, boolean animated) {
	}

	public final void updateText(View view, String text, CellStyle format, Object eventTrigger, boolean enableAnimation) {
		// A null text is shown as empty; the update is posted to the page's activity.
		boolean isAnimate = enableAnimation && animateEnabled;
		String value = text == null ? "" : text;
		StockHelper.runOnUiThread(new TextViewUpdater(this, view, value, format, eventTrigger, isAnimate), activity);
	}

	public void onThemeChanged(CardTier theme) {
		// The title bar restyle is posted only on platforms other than TCAPP.
		if (appSettings.platform != ClientApp.TCAPP) {
			StockHelper.runOnUiThread(new TitleBarStyler(this), activity);
		}
	}

	public final void updateText(View view, String text, CellStyle format, boolean enableAnimation) {
		updateText(view, text, format, null, enableAnimation);
	}

	public final void showPopover(View anchor, View touchTarget, int width, int height, Direction dirs, boolean anim) {
		showPopover(anchor, touchTarget, width, height, dirs, anim, false);
	}

	public final void setTextResource(View view, int stringId) {
		setViewText(view, StockHelper.getResString(stringId));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This page has no view of its own; a page that does supply one must make its root a
		// ViewGroup holding the title bar ids, since onViewCreated casts it.
		return null;
	}

	/**
	 * Measures the page title at 14 dp, raises it to at least MinTitleWidth and caps it at the
	 * phone or tablet width. A longer title sets overflow and keeps the cap. On a phone, an 80 dp
	 * title gives titleWidth 85 dp, while a 110 dp one overflows and gives 95 + 5 = 100 dp.
	 */
	public final void updateTitle() {
		TitleBarViews views = layout;
		if (views != null) {
			TextView titleLabel = views.rightTitle;
			if (titleLabel != null) {
				boolean overflow = false;
				int paddingStart = StockHelper.dpToPx(0);
				int paddingEnd = StockHelper.dpToPx(5);
				String title = ValueFormat.getPageTitle(this.mainType, subType);
				ViewGroup.LayoutParams layoutParams = titleLabel.getLayoutParams();
				TextPaint paint = titleLabel.getPaint();
				// Without layout params, titleWidth keeps its old value, though the text update is
				// still posted.
				if (layoutParams != null) {
					int defaultWidth = StockHelper.dpToPx(100);
					int maxWidth;
					if (AppSettings.getInstance().deviceSize == DeviceType.Phone) {
						maxWidth = PhoneTitleWidth;
					} else {
						maxWidth = TabletTitleWidth;
					}
					if (paint != null) {
						// measure the title at 14dp to fit the label width
						Paint measurePaint = new Paint(paint);
						measurePaint.setTextSize(StockHelper.dpToPx(14));
						int textWidth = (int) measurePaint.measureText(title);
						if (textWidth < MinTitleWidth) {
							textWidth = MinTitleWidth;
						}
						if (textWidth > maxWidth) {
							overflow = true;
						} else {
							maxWidth = textWidth;
						}
					} else {
						// With no paint to measure, IndexConstituent and TLog take the cap, News
						// takes the minimum, and other types take 100 dp.
						DeepLinkTarget type = this.mainType;
						boolean isWide = type == DeepLinkTarget.IndexConstituent || type == DeepLinkTarget.TLog;
						boolean isNews = type == DeepLinkTarget.News;
						if (isWide) {
							defaultWidth = maxWidth;
						} else if (isNews) {
							defaultWidth = MinTitleWidth;
						}
						maxWidth = defaultWidth;
					}
					titleWidth = maxWidth + paddingStart + paddingEnd;
				}
				// The posted task gets the label, its params, padding, overflow flag and title;
				// the computed width is left in titleWidth.
				StockHelper.runOnUiThread(new TextLayoutRunnable(this, titleLabel, layoutParams, paddingStart, paddingEnd, overflow, title), activity);
			}
		}
	}

	public final void showPopoverFragment(androidx.fragment.app.Fragment popoverFragment, View touchTarget, int width, int height, Direction dirs, boolean anim) {
		showPopoverFragment(popoverFragment, touchTarget, width, height, dirs, anim, false);
	}

	public void onBeforeResume() {
	}

	/** Closes the page's popover and hides the page; pause as for onPopoverClosed. */
	public void dismiss(boolean pause) {
		// The order is close the popover (which is posted), end the pending close, then run
		// onBeforeResume.
		dismissPopover();
		onPopoverClosed(pause);
		onBeforeResume();
	}

	/*
	 * The pages call the helpers above under these names as well.
	 */
	/** The user's quotes are snapshots (PACK_SNAP): pages keep copies and refresh them by request. */
	public final boolean isNetworkReady() {
		return PermissionManager.getInstance().isPackSnap();
	}

	public final boolean isAnyConnected() {
		// True when either the info or the trade link counts as connected.
		return isInfoConnected() || isTradeConnected();
	}

	/**
	 * This and the aliases below each forward to one helper above without adding anything.
	 */
	public final void updateTitleWidth() {
		updateTitle();
	}

	/** The language part of this base page: the title. */
	public final void applyLanguage() {
		updateTitle();
	}

	/** Closes the page's popover (the pages guard it with skipUpdate, as onCloseRequest does). */
	public final void refreshUi() {
		dismissPopover();
	}

	public void setLoading(boolean loading) {
		// The loading state is shown with the same overlay flag and layout change as
		// setOverlayVisible.
		setOverlayVisible(loading);
	}

	public final void requestCodeRefresh(String code, UrlKey url) {
		requestCode(code, url);
	}

	public final void setTextNoStyle(View view, String text) {
		updateText(view, text);
	}

	public final void setTextWithStyle(View view, String text, CellStyle format) {
		updateText(view, text, format);
	}

	public final void setTextWithStyle(View view, String text, CellStyle format, Object eventTrigger) {
		updateText(view, text, format, eventTrigger);
	}

	public final void setTextWithData(View view, String text, CellStyle format, Object eventTrigger) {
		updateText(view, text, format, eventTrigger);
	}

	public final void updateTextWithStyle(View view, String text, CellStyle format, Object eventTrigger) {
		updateText(view, text, format, eventTrigger);
	}

	public final void setAnimatedTextWithStyle(View view, String text, CellStyle format, boolean enableAnimation) {
		updateText(view, text, format, enableAnimation);
	}

	public final void updateTextInternal(View view, String text, CellStyle format, Object eventTrigger, boolean enableAnimation) {
		updateText(view, text, format, eventTrigger, enableAnimation);
	}

	public final void setTextColorValue(View view, int color) {
		setTextColorOnView(view, color);
	}

	public final void setImageResource2(View view, int drawableId) {
		setImageRes(view, drawableId);
	}

	public final void setBackgroundDrawable(View view, Drawable drawable) {
		setViewBackground(view, drawable);
	}

	public final ArrayList<String> getAddedSymbols(ArrayList<String> items) {
		return filterNewCodes(items);
	}

	public final ArrayList<String> getRemovedSymbols(ArrayList<String> items) {
		return getMissingCodes(items);
	}

	/**
	 * Forwards to addStockCodes, so clear empties the list before the new codes are added.
	 */
	public final void setSymbols(ArrayList<String> items, boolean clear) {
		addStockCodes(items, clear);
	}

	/**
	 * Clears only the local code list; the page's subscriptions stay as they are.
	 */
	public void clearSubscriptions() {
		clearStockCodes();
	}

	public final void showPopoverDefault(View anchor, View touchTarget, int width, int height, Direction dirs, boolean anim) {
		showPopover(anchor, touchTarget, width, height, dirs, anim);
	}

	public final void showPopoverFragmentDefault(androidx.fragment.app.Fragment popoverFragment, View touchTarget, int width, int height, Direction dirs, boolean anim) {
		showPopoverFragment(popoverFragment, touchTarget, width, height, dirs, anim);
	}

	public void onAfterPause() {
	}

	public void onPageChanged(int page) {
	}

	/**
	 * Reports the page's layout with the request's kind, scope and first value; the request must
	 * not be null.
	 */
	public final void notifyListChanged(RequestBase request) {
		if (listener != null) {
			listener.onTradeEvent(displayMode, request.kind, request.scope, request.getFirstValue());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes the enum strings that onCreate reads back with ValueParser.toEnum.
		outState.putString("MainType", mainType.toString());
		outState.putString("SubType", subType.toString());
	}

	/**
	 * Tells the listener to close the page.
	 */
	public final void requestClose() {
		if (listener != null) {
			listener.onVisibilityChanged(this, true);
		}
	}

	/** Tells the host that this page changed, without asking it to close the page. */
	public final void notifyHostUpdated() {
		if (listener != null) {
			listener.onVisibilityChanged(this, false);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		TitleBarViews views = layout;
		// The root view serves as the title bar; it is made focusable below so that hideKeyboard
		// can move focus onto it.
		views.titleBar = (ViewGroup) view;
		views.primaryContainer = (ViewGroup) view.findViewById(ViewIds.view_Workspace);
		layout.leftTitle = view.findViewById(ViewIds.view_WSTitle);
		layout.centerTitle = view.findViewById(ViewIds.view_WSTitleCenter);
		layout.rightTitle = (TextView) view.findViewById(ViewIds.lblCap_WSTitle);
		layout.leftButton = (ImageButton) view.findViewById(ViewIds.btn_Zoom);
		layout.rightButton = (ImageButton) view.findViewById(ViewIds.btn_WSMenu);
		layout.titleBar.setFocusable(true);
		layout.titleBar.setFocusableInTouchMode(true);
		RelativeLayout touchLayout = mainLayout;
		if (touchLayout != null) {
			// A view can have only one parent, and ViewGroup.addView throws if it already has one,
			// so mainLayout is detached from its old parent first; the two -1 sizes are
			// MATCH_PARENT.
			ViewGroup parent = (ViewGroup) touchLayout.getParent();
			if (parent != null) {
				parent.removeView(mainLayout);
			}
			layout.titleBar.addView(mainLayout, -1, -1);
		}
		if (layout.leftButton != null) {
			layout.leftButton.setOnClickListener(new ZoomButtonClickListener(this));
		}
		if (layout.rightButton != null) {
			layout.rightButton.setOnClickListener(new MenuButtonClickListener(this));
		}
		float zoomScale = this.zoomScale;
		// The pivot at 0, 0 makes a zoom below 1 shrink the page toward its top-left corner.
		if (zoomScale > 0.0f && zoomScale < 1.0f) {
			view.setPivotX(0.0f);
			view.setPivotY(0.0f);
			view.setScaleX(this.zoomScale);
			view.setScaleY(this.zoomScale);
		}
		// A ResizeListener is added each time a view is created for this page.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ResizeListener(this, view));
	}

	/**
	 * Works only when no overlay is shown. It first hides the loading overlay; if there is no
	 * current screen it stops there. Otherwise it shows the overlay frame and slides the fragment
	 * in with a back-stack entry.
	 */
	public final void showOverlay(final androidx.fragment.app.Fragment fragment) {
		if (fragment != null && overlayFragment == null) {
			setOverlayVisible(false);
			NumPadFragment currentScreen = app.currentScreen;
			if (currentScreen == null) {
				return;
			}
			int overlayId = ViewIds.frame_Overlay;
			FrameLayout overlayLayout = (FrameLayout) currentScreen.findViewById(overlayId);
			if (overlayLayout != null) {
				overlayLayout.setVisibility(View.VISIBLE);
			}
			// Recorded before the commit, which the FragmentManager runs later.
			overlayFragment = fragment;
			androidx.fragment.app.FragmentManager fragMgr = currentScreen.getSupportFragmentManager();
			androidx.fragment.app.FragmentTransaction tran = fragMgr.beginTransaction();
			tran.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
			tran.replace(overlayId, overlayFragment);
			tran.addToBackStack(null);
			tran.commit();
		}
	}

	/**
	 * Instead of popping the back stack, it replaces the overlay with an empty Fragment, adding
	 * another back-stack entry.
	 */
	public final void hideOverlay() {
		if (overlayFragment == null) {
			return;
		}
		androidx.fragment.app.FragmentActivity currentScreen = app.currentScreen;
		if (currentScreen == null) {
			return;
		}
		androidx.fragment.app.FragmentManager fragMgr = currentScreen.getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction tran = fragMgr.beginTransaction();
		tran.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
		tran.replace(ViewIds.frame_Overlay, new androidx.fragment.app.Fragment());
		tran.addToBackStack(null);
		tran.commit();
		// the overlay's frame goes as showOverlay brought it (it stayed over the page)
		View overlayLayout = currentScreen.findViewById(ViewIds.frame_Overlay);
		if (overlayLayout != null) {
			overlayLayout.setVisibility(View.GONE);
		}
		setOverlayVisible(false);
		overlayFragment = null;
	}

	public final void showPopover(final View anchor, final View touchTarget, int width, int height, final Direction dirs, final boolean anim, boolean isRound) {
		// Closes any open popover first. The new one is shown only with an anchor and a positive
		// width and height, so -2 sizes are not accepted here; it uses the tag "popover_ws".
		dismissPopover();
		if (anchor != null && width > 0 && height > 0) {
			popover.useRoundBackground = isRound;
			popover.showViewAt(anchor, touchTarget, width, height, anim, dirs);
			popover.show(getFragmentManager(), "popover_ws");
		}
	}

	/**
	 * Unlike showPopover, it checks neither the sizes nor the fragment; the popover uses a plain
	 * background, and the show itself is posted as a PopoverShowTask.
	 */
	public final void showPopoverFragment(final androidx.fragment.app.Fragment popoverFragment, final View touchTarget, final int width, final int height, final Direction dirs, final boolean anim, final boolean isKeyboard) {
		dismissPopover();
		popover.useRoundBackground = false;
		popover.showFragmentAt(popoverFragment, touchTarget, width, height, anim, dirs, isKeyboard);

		Runnable task = new PopoverShowTask(this, popoverFragment, width, height);
		StockHelper.runOnUiThread(task, this.activity);
	}

}
