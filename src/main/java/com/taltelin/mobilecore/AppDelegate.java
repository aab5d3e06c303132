/*
 * Drives the app's session lifecycle as the Android Application object. initApp builds the shared
 * managers. The delegate then reacts to login results, to the settings and session keys it is told
 * about, and to the root activity's create, start, pause and stop. A login goes through doLogin,
 * which only proceeds once the trade, info and regional configurations report Connected.
 * onLoginResult then either continues into enterApp or ends the session through clearSessionData
 * and a background refresh task. Connection states live in SessionState's connState fields:
 * onConnectionChanged and scheduleInfoReconnect set a stream to Connecting and schedule a
 * background connect after (count + 1) seconds.
 */
package com.taltelin.mobilecore;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import app.account.model.Position;
import app.auth.otp.ChangePasswordFragment;
import app.auth.otp.OtpFragment;
import app.auth.otp.ScreenState;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.norsalio.NorsaLioHost;
import app.norsalio.NorsaLioCtrl;
import app.norsalio.WorkspaceController;
import app.common.FileUtils;
import app.common.XmlWriter;
import app.logging.Logger;
import app.config.AppSettings;
import app.config.SessionState;
import app.config.StockCache;
import app.config.loader.BrokerListManager;
import app.config.loader.MessageDialogs;
import app.config.loader.ProfileManager;
import app.config.loader.TaskQueues;
import app.config.loader.TickSizeTable;
import app.config.loader.UrlBuilder;
import app.config.loader.UserPrefStore;
import app.data.context.ChartData;
import app.data.context.Allowance;
import app.data.context.Quote;
import app.data.context.TradeLogEntry;
import app.data.context.SymbolList;
import app.data.context.chart.ChartKey;
import app.field.AppScreen;
import app.field.BuildEnv;
import app.field.ConnectionState;
import app.field.Country;
import app.field.DataKey;
import app.field.DeviceType;
import app.field.ModuleType;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.ui.xml.LayoutXmlWriter;
import app.model2.Request;
import app.model2.Group;
import app.model2.Market;
import app.model2.Preferences;
import app.model2.Query;
import app.model2.Shortcut;
import app.trade.sync.AccountSyncHandler;
import app.trade.sync.LoginListener;
import app.trade.sync.LoginStatus;
import app.trade.sync.MessageHandler;
import app.trade.sync.WebResponseHandler;
import app.trade.sync.NetworkManager;
import app.trade.sync.PermissionManager;
import app.trade.sync.ResourceLoader;
import app.ui.ActivityViews;
import app.ui.AppDelegateInitTask;
import app.ui.AppDelegateRefreshTask;
import app.ui.AppDelegateRestartTask;
import app.ui.AppDelegateStartTask;
import app.ui.AppStartRunner;
import app.ui.AppTimerTask;
import app.ui.BaseApplication;
import app.ui.CcogInfoConnector;
import app.ui.ConfigDownloadCheck;
import app.ui.DelayedPostTask;
import app.ui.ForceLogoutTask;
import app.ui.G2ffConnector;
import app.ui.InfoStreamConnectTask;
import app.ui.LoadingDialogTask;
import app.ui.LoginCompletion;
import app.ui.LogoutTask;
import app.ui.MarkerInterface;
import app.ui.OpenWebFallbackListener;
import app.ui.OpenWebListener;
import app.ui.RetryDialogListener;
import app.ui.ShowMainRunnable;
import app.ui.StringRes;
import app.ui.TradeStreamRetry;
import app.login.ui.AccountPage;
import app.ui.bottombar.AgreementRunnable;
import app.ui.bottombar.BottomAreaFragment;
import app.ui.bottombar.ControllerListener;
import app.ui.bottombar.LoginFragment;
import app.ui.bottombar.OtpRunnable;
import app.ui.bottombar.WatchlistFragment;
import app.infobar.InfobarFragment;
import app.compat.StringUtils;

import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;

public class AppDelegate extends BaseApplication
    implements ItemCallback,
    Application.ActivityLifecycleCallbacks,
    MarkerInterface,
    LoginListener,
    ControllerListener {

	public static final int NONE = 0;

	/**
	 * Time of the root activity's last onActivityStopped; until then it holds the time the
	 * delegate was created.
	 */
	public Date lastStopTime = StringUtils.now();
	/**
	 * The one-second timer that onActivityStarted creates only when none exists and
	 * onActivityStopped cancels and nulls, so this code keeps at most one running.
	 */
	public Timer eventTimer = null;
	/**
	 * Counts configuration downloads that came back Disconnected; isConfigFailed reports failure
	 * once it passes 10, and both a completed download and a new config request from doLogin put
	 * it back to 0.
	 */
	public int retryCount = 0;
	/**
	 * Set only through setInBackground, which the OTP prompt calls with true. While it is true,
	 * onActivityPaused keeps the loading dialog, and onActivityStarted and onActivityStopped skip
	 * their delayed config check and background start task.
	 */
	public boolean inBackground = false;

	/**
	 * Resets the session's connections (after a logout, a refused login, a declined agreement): a
	 * restart puts the trade login back to Disconnected, so that the next login goes out; the trade
	 * and info streams are logged out; stamps the info and G2 market objects with fresh times.
	 * Synchronized on the delegate so two resets cannot interleave.
	 */
	public static void resetConnections(AppDelegate delegate, boolean restart) {
		synchronized (delegate) {
			// Only the trade layout has G2 trade, CCOG and G2FF connections to drop; the info
			// stream below is logged out for every layout.
			if (delegate.appState.layoutType == ModuleType.Trade) {
				if (restart) {
					delegate.uiNavigator.disconnectG2();
				}
				// A restart ends the trade stream (End: the next login opens it again); otherwise it is
				// paused (Disconnected: it reconnects on the session).
				boolean reconnect = !restart;
				delegate.uiNavigator.logoutG2StreamIfOpen(reconnect);
				if (delegate.dataSync.isTradeMode()) {
					StockHelper.runInBackground(new CcogInfoConnector(delegate, true), 0);
				}
				if (delegate.dataSync.futuresEnabled) {
					delegate.uiNavigator.setupG2ff();
				}
			}
			delegate.session.setSyncObReqTime(StringUtils.now());
			delegate.uiNavigator.logoutInfoStream();
			delegate.rootActivity.applyToLayouts(restart, false);
			Market infoObject = delegate.session.getStock("SI_InfoSCS");
			if (infoObject != null) {
				infoObject.setSrvDate(StringUtils.now());
				infoObject.setSrvTime(StringUtils.now());
			}
			Market g2ObjectTrade = delegate.session.getStock("SI_G2Trade");
			if (g2ObjectTrade != null) {
				g2ObjectTrade.setSrvDate(StringUtils.now());
				g2ObjectTrade.setSrvTime(StringUtils.now());
			}
			Market g2ObjectFF = delegate.session.getStock("SI_G2FF");
			if (g2ObjectFF != null) {
				g2ObjectFF.setSrvDate(StringUtils.now());
				g2ObjectFF.setSrvTime(StringUtils.now());
			}
			SessionState state = delegate.session;
			state.lastMessage = "";
			state.lastMessageCount = 0;
		}
	}

	public final void requestServerConfig(boolean reload) {
		// Offline, nothing is requested: the dialog joins the config error, the no-internet note
		// and a retry question, and its listener is bound to this delegate.
		if (appState.online) {
			uiNavigator.requestConfigs(reload);
		} else {
			String msg = String.format(Locale.US, "%s\r\n(%s)\r\n%s?",
				StockHelper.getResString(StringRes.MSG_SERVER_CONFIG_ERROR),
				StockHelper.getResString(StringRes.MSG_NO_INTERNET),
				StockHelper.getResString(StringRes.LBL_RETRY));
			RetryDialogListener tmp = new RetryDialogListener(this);
			MessageDialogs.showAlert("", MessageDialogs.buildMessage("", msg), tmp);
		}
	}

	public final void saveLayout() {
		// Without a login id no layout or preferences are written, but saveState at the end still
		// runs.
		if (!StringUtils.isNullOrEmpty(session.loginId)) {
			String layoutDir = StockHelper.getLayoutsPath(session.loginId);
			boolean noDir = StringUtils.isNullOrEmpty(layoutDir);
			int currentPage = 0;
			// An empty layout path skips the XML layout but still exports the preferences.
			if (!noDir) {
				RootActivity activity = UserPrefStore.app.rootActivity;
				ArrayList<Group> groups = new ArrayList<>();
				// Each non-null host becomes one Group keyed by its position and layout type; a
				// null host adds nothing to the list.
				for (NorsaLioHost host : activity.layouts) {
					Group group = null;
					if (host != null) {
						group = new Group(host.layoutPos, host.layoutType());
						ArrayList<Request> items = new ArrayList<>();
						for (int i = 0; i < host.cellCount(); i++) {
							NorsaLioCtrl cell = host.cellAt(i);
							if (cell != null) {
								Request item;
								// A cell with no current workspace contributes no item.
								if (cell.currentWorkspace() == null) {
									item = null;
								} else {
									WatchlistFragment watchlist = cell.currentWorkspace();
									item = new Request(cell.cellPos, cell.cellType);
									if (watchlist != null) {
										// The pending name is copied into the cell only when its
										// type is permitted and trading is not restricted: a valid
										// stock code becomes the cell's symbol, any other name its
										// index. The item records the name in either case.
										if (cell.app.dataSync.isAllowed(watchlist.mainType, watchlist.subType)
												&& !cell.app.dataSync.isTradeRestricted()
												&& !StringUtils.isNullOrEmpty(watchlist.pendingName)) {
											if (StockHelper.isValidStock(watchlist.pendingName)) {
												cell.cellSymbol = watchlist.pendingName;
											} else {
												cell.cellIndex = watchlist.pendingName;
											}
										}
										cell.defaultWorkspace = watchlist.mainType;
										item.note = watchlist.pendingName;
										item.code = cell.cellSymbol;
										item.text = cell.cellIndex;
										item.kind = watchlist.mainType;
										item.status = watchlist.subType;
									}
								}
								if (item != null) {
									items.add(item);
								}
							}
						}
						// Items go into the group by their requestId, so an item with a negative
						// id is dropped from the saved layout.
						for (Request item : items) {
							int position = item.requestId;
							if (position >= 0) {
								group.items.put(position, item);
							}
						}
					}
					if (group != null) {
						groups.add(group);
					}
				}
				ActivityViews views = UserPrefStore.app.rootActivity.viewHolder;
				if (views != null) {
					ViewPager pager = views.pager;
					if (pager != null) {
						currentPage = pager.getCurrentItem();
					}
				}
				BottomAreaFragment bottomArea = UserPrefStore.app.rootActivity.bottomView;
				// Integer.MIN_VALUE stands for "no infobar" in both indexes passed to the XML
				// writer.
				int selectedTab = Integer.MIN_VALUE;
				InfobarFragment panel;
				int selectedIndex;
				if (bottomArea != null && (panel = bottomArea.infobarFragment) != null) {
					selectedIndex = panel.leftIndex;
				} else {
					selectedIndex = Integer.MIN_VALUE;
				}
				if (bottomArea != null) {
					InfobarFragment tabPanel = bottomArea.infobarFragment;
					if (tabPanel != null) {
						selectedTab = tabPanel.rightIndex;
					}
				}
				// The file name is appended to the layout path as it is, with no separator added.
				String path = layoutDir + "LayoutDefault.xml";
				XmlWriter writer = new LayoutXmlWriter(groups, currentPage, selectedIndex, selectedTab);
				String xml = writer.toXmlString();
				// The file is only written when the writer reports success and produced text, so a
				// failed serialisation leaves any earlier layout file untouched.
				if (writer.success && !StringUtils.isNullOrEmpty(xml)) {
					FileUtils.writeText(path, xml);
				}
			}
			appInfo.exportPrefs(session.loginId);
		}
		appInfo.saveState();
	}

	public final void showLoading(String message, boolean show) {
		RootActivity activity = rootActivity;
		if (activity == null) {
			return;
		}
		synchronized (activity) {
			// Hiding always sends an empty text; showing with a null or empty message also sends
			// "".
			String text = !show || StringUtils.isNullOrEmpty(message) ? "" : message;
			// The dialog change is posted with runOnUiThread, so callers may be on any thread; the
			// lock on the activity keeps two callers from interleaving their posts.
			activity.runOnUiThread(new LoadingDialogTask(activity, text, show));
		}
	}

	@Override
	public void onPasswordChanged(LoginFragment controller, boolean result) {
		// The reply is applied to the delegate's own login fragment, not to the controller
		// argument.
		LoginFragment fragment = webBridge;
		fragment.hidePopups(false);
		ChangePasswordFragment view = fragment.changePasswordView;
		// The change-password view is detached from the theme manager and its listener cleared
		// before the fragment drops the reference.
		if (view != null) {
			fragment.app.themeManager.detach(view);
			fragment.changePasswordView.listener = null;
			fragment.changePasswordView = null;
		}
		// Success resumes the entry that case 4 of onLoginResult or onAgreementResult held back
		// for the password setup. Failure restarts in the background, hides the loading dialog and
		// tells the user.
		if (result) {
			enterApp();
		} else {
			StockHelper.runInBackground(new AppDelegateRestartTask(this), Integer.MIN_VALUE);
			showLoading(null, false);
			MessageDialogs.showAlert("", StockHelper.getResString(StringRes.MSG_USER_NOT_CHGPW), null);
		}
	}

	@Override
	public void onLoginResult(LoginStatus status, String message, String errorCode) {
		DeviceType phone = DeviceType.Phone;
		Country hk = Country.HK;
		AppScreen loginScreen = AppScreen.Login;
		ModuleType trade = ModuleType.Trade;
		AppScreen mainScreen = AppScreen.MainView;
		String msg;
		if (StringUtils.isNullOrEmpty(message)) {
			msg = "";
		} else {
			msg = message;
		}
		String code;
		if (StringUtils.isNullOrEmpty(errorCode)) {
			code = "";
		} else {
			code = errorCode;
		}
		int ordinal = status.ordinal();
		String webUrl = null;
		// every failure not handled in place ends the session
		boolean logout = true;
		// Switches on the LoginStatus ordinal. Cases that set logout to false keep the session;
		// cases that only break leave it true, and the block after the switch ends the session.
		switch (ordinal) {
			// These statuses need no handling here and keep the session.
			case 1:
			case 2:
			case 8:
			case 12:
			case 21:
			case 34:
				logout = false;
				break;
			case 4: {
				Logger.infoFileOnly("AppDelegate", "login success! (Server : %s )", this.session.serverName);
				Logger.infoFileOnly("AppDelegate", "Broker ID : %s", this.session.brokerId);
				AppSettings settings = this.appState;
				boolean isHk = settings.region == hk;
				boolean proceed;
				// Only a login made from the login screen wipes this user's data and layout
				// folders and records the order session; a success reported on another screen goes
				// on to enter the app.
				if (settings.screen == loginScreen) {
					String userDir = StockHelper.getUserDataPath(this.session.loginId);
					String layoutDir = StockHelper.getLayoutsPath(this.session.loginId);
					if (!StringUtils.isNullOrEmpty(userDir)) {
						FileUtils.delete(userDir);
					}
					if (!StringUtils.isNullOrEmpty(layoutDir)) {
						FileUtils.delete(layoutDir);
					}
					SessionState state = this.session;
					// Trade layouts store the login id as the order session id, other layouts the
					// account key that doLogin derives from it. The token is the login password,
					// and auto-login reads both back.
					state.orderSessionId = this.appState.layoutType == trade ? state.loginId : state.accountKey;
					state.orderSessionToken = state.loginToken;
					appInfo.saveState();
					webBridge.closeAllDialogs();
					// In HK, an outstanding agreement or data-usage consent shows the agreement
					// page and holds back enterApp until onAgreementResult answers.
					if (isHk) {
						appInfo.importPrefs(this.session.loginId);
						SessionState current = this.session;
						if (current.agreementRequired || current.dataUsageRequired) {
							LoginFragment fragment = webBridge;
							if (fragment.dialogPresenter == null) {
								(fragment.dialogPresenter = new AccountPage()).viewStateListener = fragment;
							}
							StockHelper.runOnUiThread(new AgreementRunnable(fragment), fragment.activity);
							proceed = false;
						} else {
							proceed = true;
						}
					} else {
						proceed = true;
					}
					// A required password setup also holds back enterApp, and onPasswordChanged
					// resumes it. reserved6 is the flag that clearSessionData resets with an
					// IsSetPassword notice.
					if (proceed && dataSync.needsPasswordSetup() && !this.session.reserved6) {
						webBridge.showChangePasswordDialog();
						proceed = false;
					}
				} else {
					proceed = true;
				}
				// Stock pad rows are 7 when the pad is extended (by setting or by trade),
				// otherwise 6 when it is wide, otherwise 5. rows is therefore 5, 6 or 7 and always
				// lands in maxStockLength.
				if (isHk) {
					boolean extended = dataSync.isStockPadExtended();
					int defaultRows = 5;
					int rows;
					if (!extended && !dataSync.isStockPadExtendedByTrade()) {
						if (!dataSync.isStockPadWide() && !dataSync.isStockPadWideByTrade()) {
							rows = 5;
						} else {
							rows = 6;
						}
					} else {
						rows = 7;
					}
					StockPadView.hkMarket = dataSync.showStockPadLeftKey();
					StockPadView.szMarket = dataSync.showStockPadRightKey();
					StockPadView.hasExtraPad = true;
					StockPadView.maxStockLength = rows > 0 ? rows : defaultRows;
				}
				if (proceed) {
					enterApp();
				}
				logout = false;
				break;
			}
			// The broker list loaded. On the trade login screen of a non-phone device with no
			// broker chosen, the first listed broker is picked, the broker selector is set and the
			// chosen broker's trade server is requested.
			case 9: {
				SessionState state = this.session;
				ConnectionState connected = ConnectionState.Connected;
				// The status changes, and subscribers hear of it, only on a real change, so
				// repeated broker-list results send a single notice.
				if (state.connStateR != connected) {
					state.connStateR = connected;
					state.notifySubscribers(DataKey.CfgBrokerlistStatus);
				}
				AppSettings settings = this.appState;
				if (settings.layoutType == trade && settings.screen == loginScreen) {
					String brokerId = this.session.brokerId;
					// Phones, and sessions that already have a broker, skip the automatic pick; so
					// does an empty list.
					if (settings.deviceSize != phone && StringUtils.isNullOrEmpty(brokerId) && appSettings.hasEntries()) {
						BrokerListManager brokers = appSettings;
						ArrayList<String> brokerIds = new ArrayList<>();
						// The keys are copied while holding the entries' lock so the list cannot
						// change during the read.
						synchronized (brokers.entries) {
							for (Shortcut broker : (ArrayList<Shortcut>) brokers.entries) {
								brokerIds.add(broker.key);
							}
						}
						if (brokerIds.size() > 0) {
							// brokerId is updated with the first broker, so findBroker below
							// gets the broker just stored in the session.
							brokerId = brokerIds.get(0);
							this.session.setBrokerId(brokerId);
						}
					}
					// When no broker was picked, the broker id passed on here is still empty.
					LoginFragment fragment = webBridge;
					if (fragment != null) {
						fragment.setBroker(appSettings.findOrCreateEntry(brokerId, true));
					}
					uiNavigator.requestTradeServer(true);
				}
				logout = false;
				break;
			}
			case 10:
			case 29:
				// Both statuses open the OTP prompt when one is pending; ERR_InvalidOTP first
				// shows the server's code and message.
				if (status == LoginStatus.ERR_InvalidOTP) {
					MessageDialogs.showTitledMessage(null, code, msg, false);
				}
				if (this.session.pendingOtpFlag) {
					LoginFragment fragment = webBridge;
					if (fragment != null) {
						ScreenState loginState = ScreenState.Login;
						// While the prompt is up, onActivityPaused keeps the loading dialog, and
						// onActivityStarted and onActivityStopped skip their config check and
						// start task.
						fragment.app.setInBackground(true);
						// The OtpFragment is created once per fragment and reused; each pass only
						// resets its code.
						if (fragment.passwordRequest == null) {
							OtpFragment otp = new OtpFragment();
							fragment.passwordRequest = otp;
							otp.otpListener = fragment;
							if (otp.mode != loginState) {
								otp.mode = loginState;
							}
							otp.refreshLoginButton();
						}
						fragment.passwordRequest.resetOtp();
						AppSettings settings = fragment.settings;
						boolean isPhone = settings.deviceSize == phone;
						// Phone sizes follow the layout minimums. Example: a minimum of 1000 by
						// 2000 gives width 800, and height 1500 in login mode with the PIN checked
						// or 1300 otherwise. Other devices get a fixed 600 by 430.
						int width = isPhone ? (int) (settings.layoutMinWidth * 0.8) : 600;
						int height = isPhone ? (int) (settings.layoutMinHeight
								* (fragment.passwordRequest.mode == loginState && fragment.appState.pinChecked ? 0.75 : 0.65)) : 430;
						StockHelper.runOnUiThread(new OtpRunnable(fragment, width, height), fragment.activity);
					}
					showLoading(null, false);
				}
				logout = false;
				break;
			// A missing futures permission is only logged; the session continues.
			case 13:
				Logger.info("AppDelegate", "[%s] NO Permission For Futures Trade - %s", code, msg);
				logout = false;
				break;
			case 15: {
				SessionState state = this.session;
				// Without the broker list the trade layout cannot go on, so it shows the
				// no-internet message, while the session itself stays up.
				ConnectionState disconnected = ConnectionState.Disconnected;
				if (state.connStateR != disconnected) {
					state.connStateR = disconnected;
					state.notifySubscribers(DataKey.CfgBrokerlistStatus);
				}
				if (this.appState.layoutType == trade) {
					MessageDialogs.showMessage("", StockHelper.getResString(StringRes.MSG_NO_INTERNET));
				}
				logout = false;
				break;
			}
			case 18:
			case 19:
				// These end the session except when the user is already on the main screen.
				logout = this.appState.screen != mainScreen;
				break;
			case 22:
				// On the login screen this alerts, hides the loading dialog and leaves logout
				// true. Elsewhere it restarts the info stream and reapplies the layouts, keeping
				// the session.
				if (this.appState.screen == loginScreen) {
					MessageDialogs.showAlert(StockHelper.getResString(StringRes.MSG_INVALID_TIMEOUT), null, null);
					showLoading(null, false);
					break;
				}
				uiNavigator.setupInfoStream();
				rootActivity.applyToLayouts(false, false);
				logout = false;
				break;
			// The cases from here to 35 show a message and leave logout true; case 32 is the only
			// exception, and only on the main screen.
			case 23:
				MessageDialogs.showMessageSimple(String.format(Locale.US, "%s / %s",
					StockHelper.getResString(StringRes.MSG_INVALID_USER),
					StockHelper.getResString(StringRes.MSG_INVALID_PASSWORD)));
				break;
			case 24:
				MessageDialogs.showAlert(StockHelper.getResString(StringRes.MSG_NO_PERMISSION), null, null);
				break;
			case 25: {
				String title = StockHelper.getResString(StringRes.MSG_LOGIN_FAIL);
				String detail = StringUtils.isNullOrEmpty(code) ? "" : String.format(Locale.US, "(%s)", code);
				String text = String.format(Locale.US, "%s%s",
					StockHelper.getResString(StringRes.MSG_NO_QUOTATION_SERVICE), detail);
				String btnOk = StockHelper.getResString(StringRes.BTN_OK);
				String btnWeb = StockHelper.getResString(StringRes.MSG_TRY_WEB_VERSION);
				UrlBuilder urls = sessionSettings;
				String quoteWebUrl;
				if (urls != null) {
					quoteWebUrl = urls.siteUrl;
				} else {
					quoteWebUrl = null;
				}
				// Without a configured site URL a plain alert is shown. With one, the dialog also
				// offers a button that opens the web version.
				if (StringUtils.isNullOrEmpty(quoteWebUrl)) {
					MessageDialogs.showAlert(title, text, null);
					break;
				}
				MessageDialogs.showConfirmDialog(title, text, null, false, btnOk, btnWeb,
					new OpenWebListener(this, quoteWebUrl), null);
				break;
			}
			case 27:
				MessageDialogs.showTitledMessage(null, code, msg, false);
				break;
			case 28:
				MessageDialogs.showTitledMessage(null, code, StockHelper.getResString(StringRes.MSG_INVALID_PASSWORD), false);
				break;
			case 31:
				MessageDialogs.showTitledMessage(StockHelper.getResString(StringRes.MSG_INVALID_SESSION), code, msg, false);
				break;
			case 32:
				if (this.appState.screen == mainScreen) {
					MessageDialogs.showTitledMessage(StockHelper.getResString(StringRes.MSG_WARNING), code,
						StockHelper.getResString(StringRes.MSG_TRADE_SERVER_INVALID_RESPONSE), false);
					logout = false;
				}
				break;
			case 33:
				MessageDialogs.showTitledMessage(StockHelper.getResString(StringRes.MSG_DUPLICATE_LOGON), code, msg, false);
				break;
			case 35:
				MessageDialogs.showAlert(StockHelper.getResString(StringRes.MSG_NO_INTERNET), null, null);
				break;
			// The title depends on the ordinal: 16 uses trade-login wording, 20 uses invalid user
			// and password for HK info layouts and login-fail wording elsewhere, 26 uses a fixed
			// "Connection Problem". Any other ordinal keeps the invalid-response title, or an
			// empty one when the server sent a message.
			default: {
				boolean noMessage = StringUtils.isNullOrEmpty(msg);
				String title;
				if (noMessage) {
					title = StockHelper.getResString(StringRes.MSG_TRADE_SERVER_INVALID_RESPONSE);
				} else {
					title = "";
				}
				int statusOrdinal = status.ordinal();
				if (statusOrdinal != 16) {
					if (statusOrdinal != 20) {
						if (statusOrdinal == 26) {
							title = String.format(Locale.US, "%s", "Connection Problem");
						}
					} else {
						AppSettings settings = this.appState;
						if (settings.region == hk && settings.layoutType == ModuleType.Info) {
							title = String.format(Locale.US, "%s / %s",
								StockHelper.getResString(StringRes.MSG_INVALID_USER),
								StockHelper.getResString(StringRes.MSG_INVALID_PASSWORD));
						} else {
							title = String.format(Locale.US, "%s",
								StockHelper.getResString(noMessage ? StringRes.MSG_INFO_LOGIN_FAIL : StringRes.MSG_LOGIN_FAIL));
						}
					}
				} else {
					title = String.format(Locale.US, "%s",
						StockHelper.getResString(noMessage ? StringRes.MSG_TRADE_LOGIN_FAIL : StringRes.MSG_LOGIN_FAIL));
				}
				// With no server message the chosen title becomes the body and the title is
				// dropped. Example: ordinal 16 with an empty message shows the trade-login-fail
				// text as the body, with a null title.
				if (noMessage) {
					msg = title;
					title = null;
				}
				// A trade login failure offers a fallback to the web version when a site URL is
				// set.
				if (status == LoginStatus.ERR_TradeLoginFail) {
					String btnOk = StockHelper.getResString(StringRes.BTN_OK);
					String btnWeb = StockHelper.getResString(StringRes.MSG_TRY_WEB_VERSION);
					UrlBuilder urls = sessionSettings;
					if (urls != null) {
						webUrl = urls.siteUrl;
					}
					if (StringUtils.isNullOrEmpty(webUrl)) {
						MessageDialogs.showTitledMessage(title, code, msg, true);
						break;
					}
					MessageDialogs.showConfirmDialog(StockHelper.getResString(StringRes.MSG_LOGIN_FAIL), msg, code, true,
						btnOk, btnWeb, new OpenWebFallbackListener(this, webUrl), null);
					break;
				}
				MessageDialogs.showTitledMessage(title, code, msg, true);
				break;
			}
		}
		// The screen is checked before clearSessionData, because clearSessionData switches it to
		// Login; the layout is therefore saved only if the session ended from the main screen.
		if (logout) {
			if (this.appState.screen == mainScreen) {
				saveLayout();
			}
			clearSessionData();
			StockHelper.runInBackground(new AppDelegateRefreshTask(this), Integer.MIN_VALUE);
		}
	}

	@Override
	public void initApp() {
		// The UserPrefStore instance is created once and kept across calls; the managers below
		// come from their getInstance calls.
		if (UserPrefStore.instance == null) {
			UserPrefStore.instance = new UserPrefStore();
		}
		appInfo = UserPrefStore.instance;
		sessionSettings = UrlBuilder.getInstance();
		deviceInfo = ProfileManager.getInstance();
		displayInfo = TickSizeTable.getInstance();
		appSettings = BrokerListManager.getInstance();
		dataSync = PermissionManager.getInstance();
		userInfo = TaskQueues.getInstance();
		themeManager = new WorkspaceController();
		(uiNavigator = new NetworkManager()).listener = this;
		resourceLoader = new ResourceLoader();
		eventBus = new AccountSyncHandler();
		clock = new MessageHandler();
		networkStatus = new WebResponseHandler();
		Country region = appState.region;
		Country vn = Country.VN;
		boolean quantUpdated = false;
		// These region flags are static, so they apply to every Quote, TradeLogEntry, Position and
		// request built afterwards.
		Quote.thousandthsMode = region == vn;
		TradeLogEntry.altSide = region == vn;
		Position.validateStrict = region == vn;
		RequestBuilder.market = region;
		// Quantity pad steps: the region with ordinal 1 gets 100 up to 100000, every other region
		// 1 up to 1000.
		ArrayList<Integer> buyset = new ArrayList<>();
		int ordinal = appState.region.ordinal();
		if (ordinal != 1) {
			buyset.add(1);
			buyset.add(5);
			buyset.add(10);
			buyset.add(50);
			buyset.add(100);
			buyset.add(200);
			buyset.add(500);
			buyset.add(1000);
		} else {
			buyset.add(100);
			buyset.add(500);
			buyset.add(1000);
			buyset.add(5000);
			buyset.add(10000);
			buyset.add(20000);
			buyset.add(50000);
			buyset.add(100000);
		}
		SessionState state = this.session;
		// The list is rebuilt while holding its own lock. QtyPadList is notified after the lock is
		// released, and only when something was added, which is every time here because buyset has
		// eight entries.
		synchronized (state.reserved3) {
			if (state.reserved3.size() > 0) {
				state.reserved3.clear();
			}
			if (buyset.size() > 0) {
				for (Integer item : buyset) {
					state.reserved3.add(item);
					quantUpdated = true;
				}
			}
		}
		if (quantUpdated) {
			state.notifySubscribers(DataKey.QtyPadList);
		}
		String suffix = null;
		// Layout ordinal 1 uses the "smp" suffix and ordinal 3 uses "hksmn"; every other layout
		// stores an empty suffix.
		int layoutOrdinal = appState.layoutType.ordinal();
		if (layoutOrdinal != 1) {
			if (layoutOrdinal == 3) {
				suffix = "hksmn";
			}
		} else {
			suffix = "smp";
		}
		this.session.marketSuffix = StringUtils.isNullOrEmpty(suffix) ? "" : suffix;
		// The device's id keys the stored login tokens (UserPrefStore); none when the device gives none
		appState.secretKey = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		// restoreState runs last, once every manager and the device key are in place.
		appInfo.restoreState();
	}

	@Override
	public void onAgreementResult(LoginFragment controller, boolean accepted) {
		// Resumes the success path that case 4 of onLoginResult paused for the agreement. Its
		// password-setup check is repeated here because it was skipped while the agreement was
		// pending.
		if (accepted) {
			session.setShowAgreement(false);
			if (dataSync.needsPasswordSetup() && !session.reserved6) {
				LoginFragment fragment = webBridge;
				if (fragment != null) {
					fragment.showChangePasswordDialog();
				}
			} else {
				appInfo.exportPrefs(session.loginId);
				enterApp();
			}
		} else {
			// Declining restarts in the background instead of ending through clearSessionData; the
			// agreement page is dismissed and the loading dialog hidden.
			StockHelper.runInBackground(new AppDelegateStartTask(this), Integer.MIN_VALUE);
			LoginFragment fragment = webBridge;
			if (fragment != null) {
				fragment.dismissAgreement();
			}
			showLoading(null, false);
		}
	}

	@Override
	public void onAppStart() {
		Logger.infoFileOnly("AppDelegate", ">> user Logout");
		// This is the user logout. The layout is saved before clearSessionData moves the screen to
		// Login.
		if (appState.screen == AppScreen.MainView) {
			saveLayout();
		}
		clearSessionData();
		StockHelper.runInBackground(new LogoutTask(this), Integer.MIN_VALUE);
	}

	@Override
	public void onItemClicked(SubscriptionRegistry publisher, DataKey key) {
		// The base class handles the notice first.
		super.onItemClicked(publisher, key);
		if (publisher instanceof AppSettings) {
			AppSettings registry = (AppSettings) publisher;
			// The settings key with ordinal 3 switches the server environment to the registry's
			// current mode.
			if (key.ordinal() == 3) {
				setServerEnvironment(registry.mode);
			}
		} else if (publisher instanceof SessionState) {
			int ordinal = key.ordinal();
			// Session keys with ordinals 22 to 27 (except 26) are connection changes. The listed
			// ordinals from 28 to 51 are configuration statuses and leave the switch for the check
			// below. Ordinals 82 to 86 save the state on the main screen, and any other key is
			// ignored.
			switch (ordinal) {
				case 22:
				case 23:
				case 24:
				case 25:
				case 27:
					onConnectionChanged(key);
					return;
				case 28:
				case 30:
				case 31:
				case 32:
				case 33:
				case 34:
				case 35:
				case 36:
				case 40:
				case 41:
				case 42:
				case 44:
				case 45:
				case 47:
				case 48:
				case 49:
				case 50:
				case 51:
					break;
				case 82:
				case 83:
				case 84:
				case 85:
				case 86:
					if (appState.screen == AppScreen.MainView) {
						appInfo.saveState();
					}
					return;
				default:
					return;
			}
			// a server configuration finished downloading
			ConnectionState configured = ConnectionState.Connected;
			int regionOrdinal = appState.region.ordinal();
			// Configuration completion is handled only for region ordinals 0 and 1.
			if (regionOrdinal != 0) {
				if (regionOrdinal != 1) {
					return;
				}
				SessionState state = this.session;
				boolean configTrade = state.connStateI == configured;
				boolean configInfo = state.connStateG == configured;
				boolean configDefTemp = state.connStateJ == configured;
				boolean configTR = state.connStateK == configured;
				boolean configIndex = state.connStateZ == configured;
				boolean configVN30 = state.connStateAb == configured;
				boolean configHNX30 = state.connStateAc == configured;
				boolean configFuture = state.connStateAa == configured;
				boolean configWL = state.connStateY == configured;
				boolean vnConfigsOK = isVnConfigReady();
				boolean configRequired = isTradeSessionReady() && isInfoReady();
				Logger.debug("AppDelegate", "Start - " + key.toString());
				// configCount only appears in the log line.
				int configCount = appState.layoutType == ModuleType.Trade ? 7 : 6;
				Locale locale = Locale.US;
				Logger.debug("AppDelegate",
					String.format(locale,
						"Done Download Configs[%d]: %s | %s | %s | %s | %s | %s | %s | %s | %s",
						Integer.valueOf(configCount), configTrade ? "Trade" : "", configInfo ? "Info" : "",
						configDefTemp ? "DefTemp" : "", configTR ? "TR" : "", configIndex ? "Index" : "",
						configVN30 ? "VN30" : "", configHNX30 ? "HNX30" : "", configFuture ? "Future" : "",
						configWL ? "WL" : ""));
				// When the retry limit has passed, this only logs and hides the loading dialog.
				// Otherwise it re-requests all configs while trade or info is missing, then
				// futures configs while regional ones are missing, and resets retryCount once
				// everything is in.
				if (!isConfigFailed(key)) {
					if (!configRequired) {
						Logger.debug("AppDelegate", "Retry requestSrvConfig");
						requestServerConfig(false);
						return;
					}
					if (!vnConfigsOK) {
						uiNavigator.requestFutureConfigs(false);
						return;
					}
					Logger.debug("AppDelegate", "Download Configs Done");
					retryCount = 0;
				} else {
					Logger.debug("AppDelegate",
						String.format(locale, "Cannot download Configs: %s", key.toString()));
				}
				showLoading(null, false);
				return;
			}
			SessionState state = this.session;
			boolean configMI = state.connStateG == configured;
			boolean configVAST = state.connStateL == configured;
			boolean configVIS = state.connStateM == configured;
			boolean configIC = state.connStateN == configured;
			boolean configPM = state.connStateO == configured;
			boolean configTR = state.connStateK == configured;
			boolean configTrade = state.connStateI == configured;
			boolean configBL = state.connStateR == configured;
			boolean configBN = state.connStateS == configured;
			boolean configNH = state.connStateT == configured;
			boolean configRequired = isTradeSessionReady() && isInfoReady();
			Logger.debug("AppDelegate", "Start - " + key.toString());
			Locale locale = Locale.US;
			Logger.debug("AppDelegate",
				String.format(locale,
					"Done Download Configs: %s | %s | %s | %s | %s | %s | %s | %s | %s | %s",
					configMI ? "Info" : "", configVAST ? "RicMap" : "", configVIS ? "SpreadTable" : "",
					configIC ? "IC" : "", configPM ? "PMetrics" : "", configTR ? "TR" : "",
					configTrade ? "Trade" : "", configBL ? "BKList" : "", configBN ? "BKName" : "",
					configNH ? "News" : ""));
			if (!isConfigFailed(key)) {
				Object[] noArgs = new Object[0];
				if (!configRequired) {
					Logger.debug("AppDelegate", "Retry requestSrvConfig", noArgs);
					requestServerConfig(false);
					return;
				}
				Logger.debug("AppDelegate", "Download Configs Done", noArgs);
				retryCount = 0;
				showLoading(null, false);
				// When the configs complete on the login screen with auto-login on and a stored id
				// and token, it logs in again. The Preferences carry loggedIn in showGrid,
				// altSession in showAxis and autoLogin in showLegend, the same mapping doLogin
				// reads back.
				if (appState.screen == AppScreen.Login) {
					String loginId = this.session.getOrderSessionId();
					String loginPw = this.session.getOrderSessionToken();
					if (this.session.autoLogin && !StringUtils.isNullOrEmpty(loginId) && !StringUtils.isNullOrEmpty(loginPw)) {
						Preferences tmp = new Preferences(loginId);
						tmp.caption = loginPw;
						SessionState current = this.session;
						tmp.showGrid = current.loggedIn;
						tmp.showAxis = current.altSession;
						tmp.showLegend = current.autoLogin;
						doLogin(webBridge, tmp);
					}
				}
				return;
			}
			Logger.debug("AppDelegate", String.format(locale, "Cannot download Configs: %s", key.toString()));
			showLoading(null, false);
		}
	}

	public final void clearSessionData() {
		// The full reset runs only from the main screen and ends by setting the screen to Login. A
		// second call therefore only closes dialogs and hides the loading dialog.
		if (appState.screen == AppScreen.MainView) {
			SessionState state = this.session;
			state.setClientId(null);
			state.setLastClientId(null);
			state.setLastFuturesClientId(null);
			state.setOrderType(null);
			// As with the flags below, a notice goes out only when the value actually changes.
			if (Integer.MIN_VALUE != state.infoPackageId) {
				state.infoPackageId = Integer.MIN_VALUE;
				state.notifySubscribers(DataKey.InfoPackageID);
			}
			state.setShowAgreement(true);
			state.setShowDataUsage(true);
			if (state.reserved6) {
				state.reserved6 = false;
				state.notifySubscribers(DataKey.IsSetPassword);
			}
			if (state.isSetTradePin) {
				state.isSetTradePin = false;
				state.notifySubscribers(DataKey.IsSetTradePIN);
			}
			state.loginId = null;
			state.loginToken = null;
			state.loginPin = null;
			state.ticketA = null;
			state.ticketB = null;
			state.ticketC = null;
			state.ticketD = null;
			state.accountKey = null;
			state.ticketE = null;
			state.ticketF = null;
			state.pinRequired = false;
			state.pinChecked = false;
			state.pendingOtp = "";
			// Without "remember id", every remembered login detail is dropped. With "remember id",
			// the order session id is kept for the next login; its password token is kept only with
			// "remember password".
			if (!state.loggedIn) {
				state.orderSessionId = null;
				state.orderSessionToken = null;
				state.loggedIn = false;
				state.altSession = false;
				state.autoLogin = false;
				state.reserved7 = false;
				state.lastAuthTime = Long.MIN_VALUE;
			} else if (!state.altSession) {
				state.orderSessionToken = null;
				state.altSession = false;
			}
			state.needsRefresh = true;
			state.needsReload = true;
			// The day-order allowance is zeroed. A changed free limit also recomputes the free and
			// charge totals and the free and unlimited flags.
			Allowance lock = state.dayOrderLock;
			lock.setMaxCount(0);
			if (lock.freeLimit != 0) {
				lock.freeLimit = 0;
				lock.updateFreeTotal();
				lock.updateChargeTotal();
				lock.updateIsFree();
				lock.updateIsUnlimited();
			}
			lock.setUsed(0);
			if (lock.freeDaily != 0) {
				lock.freeDaily = 0;
				lock.notifySubscribers(DataKey.FreeRemind1);
			}
			if (lock.freeMonthly != 0) {
				lock.freeMonthly = 0;
				lock.notifySubscribers(DataKey.FreeRemind2);
			}
			lock.setRequested(0);
			lock.setDelay(0);
			state.serverName = null;
			state.sessionKeyA = null;
			state.sessionKeyB = null;
			state.sessionKeyC = null;
			state.sessionFlags = 0;
			state.sessionTag = null;
			state.clearStockMessagesA();
			state.clearStockMessagesB();
			state.clearOrderById();
			// The default profile is removed from the profile map only when it is valid and
			// present.
			SymbolList defaultLayout = deviceInfo.getDefaultProfile();
			ProfileManager profiles = deviceInfo;
			if (defaultLayout.isValid()) {
				synchronized (profiles.profiles) {
					if (profiles.profiles.containsKey(defaultLayout.identity)) {
						profiles.profiles.remove(defaultLayout.identity);
					}
				}
			}
			// The cache stays disabled until enterApp enables it again.
			cache.setEnabled(false);
			StockCache cache = this.cache;
			synchronized (cache.queries) {
				if (cache.queries.size() > 0) {
					if (StringUtils.isNullOrEmpty(null)) {
						cache.queries.clear();
					} else {
						ArrayList<Query> inactive = new ArrayList<>();
						int queryCount = cache.queries.size();
						for (int i = 0; i < queryCount; i++) {
							Query query = (Query) cache.queries.get(i);
							if (query != null && query.key.equals(null)) {
								inactive.add(query);
							}
						}
						if (inactive.size() > 0) {
							int inactiveCount = inactive.size();
							for (int i = 0; i < inactiveCount; i++) {
								cache.queries.remove(inactive.get(i));
							}
						}
					}
				}
			}
			StockCache charts = cache;
			synchronized (charts.indexMap) {
				charts.indexMap.clear();
			}
			// Each chart's data is released before the map is cleared.
			synchronized (charts.chartCache) {
				for (Iterator iterator = ((AbstractMap) charts.chartCache).keySet().iterator(); iterator.hasNext();) {
					ChartKey chartKey = (ChartKey) iterator.next();
					((ChartData) charts.chartCache.get(chartKey)).release();
				}
				charts.chartCache.clear();
			}
			cache.clearStockList();
			cache.clearSearch();
			preferences.clearAll();
			this.session.clearClientGroups(false);
			this.session.clearClientGroups(true);
			SessionState stats = this.session;
			// Request statistics restart from zero; only the count and the mean send notices, and
			// only when they change.
			if (stats.reqCount != 0) {
				stats.reqCount = 0;
				stats.notifySubscribers(DataKey.ReqCount);
			}
			stats.respTimeTotal = 0.0;
			stats.respTimeCount = 0.0;
			if (stats.meanRespTime != 0.0) {
				stats.meanRespTime = 0.0;
				stats.notifySubscribers(DataKey.MeanRespTime);
			}
			this.session.clearDayCloseFlagsCas();
			SessionState pinState = this.session;
			if (pinState.isNeedTradePin) {
				pinState.isNeedTradePin = false;
				pinState.notifySubscribers(DataKey.IsNeedTradePIN);
			}
			SessionState futuresPinState = this.session;
			if (futuresPinState.isNeedFuturesTradePin) {
				futuresPinState.isNeedFuturesTradePin = false;
				futuresPinState.notifySubscribers(DataKey.IsNeedFuturesTradePIN);
			}
			this.session.setNeedChargeQuote(true);
			dataSync.flushPendingUpdates();
			// resetConnections stamps these market objects with fresh times; a logout resets them
			// instead.
			Market infoObject = this.session.getStock("SI_InfoSCS");
			if (infoObject != null) {
				infoObject.reset();
			}
			Market g2ObjectTrade = this.session.getStock("SI_G2Trade");
			if (g2ObjectTrade != null) {
				g2ObjectTrade.reset();
			}
			Market g2ObjectFF = this.session.getStock("SI_G2FF");
			if (g2ObjectFF != null) {
				g2ObjectFF.reset();
			}
			appState.screen = AppScreen.Login;
			WorkspaceController controller = this.themeManager;
			// An open watchlist is dismissed, and its title bar removed from the controller,
			// before the reference is dropped.
			WatchlistFragment opened = controller.openedWatchlist;
			if (opened != null) {
				opened.dismiss(true);
				controller.removeView(controller.openedWatchlist.layout.titleBar);
				controller.openedWatchlist = null;
			}
			rootActivity.closeAllPopups(true, true);
			rootActivity.updateMainBackKey();
			rootActivity.disableBackKeys();
			RootActivity mainActivity = rootActivity;
			// Showing the main view is posted to the UI thread.
			mainActivity.runOnUiThread(new ShowMainRunnable(mainActivity));
		}
		// In every case, dialogs are closed and the loading dialog is hidden.
		webBridge.closeAllDialogs();
		showLoading(null, false);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		super.onActivityPaused(activity);
		RootActivity root = rootActivity;
		// Only the root activity's pause counts.
		if (root != null && activity == root) {
			// Screen ordinal 2 closes popups, saves the layout and records the stop date. Ordinal
			// 1 hides the login popups and, unless in background, the loading dialog.
			int ordinal = appState.screen.ordinal();
			if (ordinal != 1) {
				if (ordinal == 2) {
					rootActivity.closeAllPopups(false, false);
					saveLayout();
					appState.setLastStopTime(StringUtils.currentDate());
				}
			} else {
				webBridge.hidePopups(inBackground);
				if (!inBackground) {
					showLoading(null, false);
				}
			}
			Logger.debug("AppDelegate", "Resign Active");
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		super.onActivityStarted(activity);
		RootActivity root = rootActivity;
		if (root != null && activity == root) {
			// for the second repeating task
			if (eventTimer == null) {
				// The task runs at once and then every 1000 ms.
				eventTimer = new Timer("TimerEvent_Second");
				AppTimerTask task = new AppTimerTask(this, null);
				eventTimer.schedule(task, 0L, 1000L);
			}
			// On screen ordinal 2, the trade request is marked Connected and the trade and info
			// connection checks rerun, which restarts any stream left Disconnected while stopped.
			int ordinal = this.appState.screen.ordinal();
			if (ordinal != 1) {
				if (ordinal == 2) {
					if (this.appState.layoutType == ModuleType.Trade) {
						SessionState state = this.session;
						ConnectionState connected = ConnectionState.Connected;
						if (state.connStateA != connected) {
							state.connStateA = connected;
							state.notifySubscribers(DataKey.TradeReqStatus);
						}
						onConnectionChanged(DataKey.TradeConnStatus);
					}
					onConnectionChanged(DataKey.InfoConnStatus);
					if (!initialized) {
						long lastAuthTime = this.session.lastAuthTime;
						// A negative auth time, such as the Long.MIN_VALUE set by
						// clearSessionData, skips the check. Example: auth at 10:00 and stop at
						// 10:05 gives 10:00 < 10:05, so ticket D is dropped. A null stop date
						// compares against Long.MIN_VALUE, so nothing is dropped.
						if (lastAuthTime >= 0L) {
							AppSettings settings = this.appState;
							// drop ticket D when it was issued before the app went to background
							if (lastAuthTime < (StringUtils.isNullDate(settings.lastStopTime) ? Long.MIN_VALUE
									: StringUtils.toMillis(settings.lastStopTime))) {
								this.session.ticketD = null;
							}
						}
					}
					// The stop date is cleared so the next start only compares against the next
					// pause.
					this.appState.setLastStopTime(null);
				}
			} else if (!inBackground) {
				// On screen ordinal 1 the configuration download is checked one second later.
				new Handler().postDelayed(new ConfigDownloadCheck(this), 1000L);
			}
			Logger.infoFileOnly("AppDelegate", ">> entered Foreground");
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		super.onActivityStopped(activity);
		RootActivity root = rootActivity;
		if (root == null || activity != root) {
			return;
		}
		// Cancelling stops the ticks while stopped; the next start creates a fresh timer.
		Timer timer = eventTimer;
		if (timer != null) {
			timer.cancel();
			eventTimer = null;
		}
		lastStopTime = StringUtils.now();
		if (!inBackground) {
			if (appState.layoutType == ModuleType.Trade) {
				SessionState state = this.session;
				ConnectionState disconnected = ConnectionState.Disconnected;
				// Marking the trade request Disconnected means the next start's change back to
				// Connected sends a notice and triggers reconnects.
				if (state.connStateA != disconnected) {
					state.connStateA = disconnected;
					state.notifySubscribers(DataKey.TradeReqStatus);
				}
			}
			StockHelper.runInBackground(new AppStartRunner(this), Integer.MIN_VALUE);
		}
		Logger.infoFileOnly("AppDelegate", ">> entered Background");
	}

	/**
	 * Adds one to retryCount when the key's configuration came back Disconnected, then returns
	 * true exactly when retryCount exceeds 10.
	 */
	public final boolean isConfigFailed(DataKey key) {
		ModuleType trade = ModuleType.Trade;
		ConnectionState disconnected = ConnectionState.Disconnected;
		int ordinal = appState.region.ordinal();
		boolean failed = false;
		// Each of the two regions counts its own set of config keys. The trade config counts only
		// in the trade layout, and in region ordinal 0 only once a broker is chosen; the broker
		// list counts only when isHkOrTcapp holds.
		if (ordinal != 0) {
			if (ordinal == 1) {
				boolean isTrade = appState.layoutType == trade;
				switch (key.ordinal()) {
					case 28:
						if (session.connStateG == disconnected) {
							retryCount++;
						}
						break;
					case 30:
						if (isTrade && session.connStateI == disconnected) {
							retryCount++;
						}
						break;
					case 31:
						if (session.connStateJ == disconnected) {
							retryCount++;
						}
						break;
					case 32:
						if (session.connStateK == disconnected) {
							retryCount++;
						}
						break;
					case 47:
						if (session.connStateY == disconnected) {
							retryCount++;
						}
						break;
					case 48:
						if (session.connStateZ == disconnected) {
							retryCount++;
						}
						break;
					case 50:
						if (session.connStateAb == disconnected) {
							retryCount++;
						}
						break;
					case 51:
						if (session.connStateAc == disconnected) {
							retryCount++;
						}
						break;
					default:
						break;
				}
			}
		} else {
			boolean isTrade = appState.layoutType == trade;
			switch (key.ordinal()) {
				case 28:
					if (session.connStateG == disconnected) {
						retryCount++;
					}
					break;
				case 30:
					if (isTrade && !StringUtils.isNullOrEmpty(session.brokerId) && session.connStateI == disconnected) {
						retryCount++;
					}
					break;
				case 32:
					if (session.connStateK == disconnected) {
						retryCount++;
					}
					break;
				case 33:
					if (session.connStateL == disconnected) {
						retryCount++;
					}
					break;
				case 34:
					if (session.connStateM == disconnected) {
						retryCount++;
					}
					break;
				case 35:
					if (session.connStateN == disconnected) {
						retryCount++;
					}
					break;
				case 36:
					if (session.connStateO == disconnected) {
						retryCount++;
					}
					break;
				case 40:
					if (dataSync.isHkOrTcapp() && session.connStateR == disconnected) {
						retryCount++;
					}
					break;
				default:
					break;
			}
		}
		int count = retryCount;
		// Example: retryCount 9 plus one more failure gives 10, so the error is shown once, the
		// count becomes 11 and the result is true. Later calls return true with no new message
		// until something resets the count.
		if (count == 10) {
			retryCount = count + 1;
			MessageDialogs.showMessage("", StockHelper.getResString(StringRes.MSG_SERVER_CONFIG_ERROR));
			showLoading(null, false);
		}
		return retryCount > 10 ? true : failed;
	}

	/**
	 * loggedIn is false on the login screen. A Disconnected stream is restarted anywhere, an ended
	 * one only from the login screen. Once it is Connecting, further calls schedule nothing.
	 * Example: countD 2 gives a delay of 3000 ms.
	 */
	public final void scheduleInfoReconnect(boolean loggedIn) {
		SessionState state = this.session;
		ConnectionState current = state.connStateD;
		if (current == ConnectionState.Disconnected || !loggedIn && current == ConnectionState.End) {
			ConnectionState connecting = ConnectionState.Connecting;
			if (current != connecting) {
				state.connStateD = connecting;
				state.notifySubscribers(DataKey.InfoConnStatus);
			}
			Logger.debug("AppDelegate", "Info Stream [Connecting] delay=" + this.session.countD);
			StockHelper.runInBackground(new InfoStreamConnectTask(this, loggedIn), (this.session.countD + 1) * 1000);
		}
	}

	public final void enterApp() {
		// Re-enables the cache that clearSessionData disabled.
		cache.setEnabled(true);
		AppSettings settings = this.appState;
		// A trade layout whose trade request is not Connected is forced out instead of entering
		// with info only.
		if (!(settings.layoutType == ModuleType.Trade && session.connStateA != ConnectionState.Connected)) {
			// beginLogin runs only from the login screen, while the delayed post task goes to the
			// current activity either way.
			if (settings.screen == AppScreen.Login) {
				beginLogin();
			}
			StockHelper.runOnUiThread(new DelayedPostTask(this), BaseApplication.currentActivity);
		} else {
			StockHelper.runInBackground(new ForceLogoutTask(this), Integer.MIN_VALUE);
			Logger.info("AppDelegate", "Force logout as Trade is not login success but info OK");
		}
	}

	@Override
	public void doLogin(LoginFragment controller, Preferences val) {
		// Only requests from the delegate's own login fragment are served.
		if (controller != null && controller == webBridge) {
			if (appState.online) {
				boolean tradeReady = isTradeSessionReady();
				boolean infoReady = isInfoReady();
				boolean vnReady = isVnConfigReady();
				// Login starts only when the trade session, info configs and regional configs are
				// all ready.
				if (infoReady && tradeReady && vnReady) {
					Logger.infoFileOnly("AppDelegate", ">> user Login");
					appInfo.importPrefs(val.name);
					SessionState state = this.session;
					String loginId = state.loginId = val.name;
					state.loginToken = val.caption;
					state.loginPin = val.subtitle;
					// The account key is derived from the login id; case 4 of onLoginResult uses
					// it as the order session id outside the trade layout.
					state.accountKey = StockHelper.withAccountSuffix(loginId);
					SessionState current = this.session;
					boolean autoLogin = current.autoLogin = val.showLegend;
					current.loggedIn = val.showGrid;
					// altSession is set whenever auto-login is, so an auto-login also keeps the
					// password token through clearSessionData.
					current.altSession = autoLogin || val.showAxis;
					if (appState.region == Country.VN) {
						// pinRequired is taken from the request only in VN; other regions leave it
						// as it was.
						current.pinRequired = val.animated;
					}
					showLoading(StockHelper.getResString(StringRes.LBL_PROCESS_LOGIN), true);
					StockHelper.runInBackground(new AppDelegateInitTask(this), Integer.MIN_VALUE);
				} else {
					MessageDialogs.showMessage("",
						String.format(Locale.US, "%s\r\n%s", StockHelper.getResString(StringRes.MSG_SERVER_CONFIG_MISSING),
							StockHelper.getResString(StringRes.LBL_DOWNLOADING_CONFIG)));
					// Missing info configs reset retryCount and re-request every config; otherwise
					// missing regional configs request the futures configs. Missing trade
					// readiness also asks for the broker list.
					if (!infoReady) {
						retryCount = 0;
						requestServerConfig(false);
					} else if (!vnReady) {
						uiNavigator.requestFutureConfigs(false);
					}
					if (!tradeReady) {
						uiNavigator.requestBrokerList(true);
					}
				}
			} else {
				MessageDialogs.showMessage("", StockHelper.getResString(StringRes.MSG_NO_INTERNET));
			}
		}
	}

	public final void setServerEnvironment(BuildEnv env) {
		// Hosts are rewritten only for region ordinal 0. Environment ordinals 1 and 2 each pick
		// their own host set, and any other picks the default set; the session host reuses the
		// trade host. A config reload follows for every region.
		if (appState.region.ordinal() == 0) {
			int ordinal = env.ordinal();
			String tradeHost;
			String streamHost;
			String webHost;
			String newsHost;
			if (ordinal != 1) {
				if (ordinal == 2) {
					tradeHost = "192.168.240.97";
					streamHost = "192.168.220.188";
					webHost = "192.168.220.223";
					newsHost = "";
				} else {
					tradeHost = "mtrade.broker.example";
					streamHost = "mstream.broker.example";
					webHost = "m.broker.example";
					newsHost = "ws.bisnews.com";
				}
			} else {
				tradeHost = "alpha.mtrade.broker.example";
				streamHost = "stream.alpha.broker.example";
				webHost = "www.alpha.broker.example";
				newsHost = "ws.bisnews.com";
			}
			UrlBuilder urls = sessionSettings;
			urls.configHost = streamHost;
			urls.webHost = webHost;
			urls.tradeHost = tradeHost;
			urls.newsHost = newsHost;
			urls.sessionHost = tradeHost;
		}
		requestServerConfig(true);
	}

	public final void onConnectionChanged(DataKey key) {
		ConnectionState ended = ConnectionState.End;
		ConnectionState connected = ConnectionState.Connected;
		ConnectionState restarting = ConnectionState.Connecting;
		ConnectionState disconnected = ConnectionState.Disconnected;
		AppScreen loginScreen = AppScreen.Login;
		AppScreen screen = this.appState.screen;
		AppScreen mainScreen = AppScreen.MainView;
		// On the main screen a reconnect loading message stays up while the info stream is not
		// Connected and is hidden once it is.
		if (screen == mainScreen) {
			boolean refresh = this.session.connStateD != connected;
			showLoading(refresh ? StockHelper.getResString(StringRes.LBL_PROCESS_RECONN) : null, refresh);
		}
		SessionState state = this.session;
		String connInfo = state.connStateD == connected ? "Info" : "";
		String connRest = state.connStateA == connected ? "Trade" : "";
		String connStrm = state.connStateB == connected ? "TStream" : "";
		String connG2FF = state.connStateC == connected ? "G2FF" : "";
		Logger.debug("AppDelegate", "Conn: (%s) |%s|%s|%s|%s|", key.toString(), connRest, connStrm, connInfo, connG2FF);
		AppSettings settings = this.appState;
		if (settings.layoutType == ModuleType.Trade) {
			// In the trade layout nothing restarts until the trade request is Connected.
			if (this.session.connStateA == connected) {
				DataKey tradeReq = DataKey.TradeReqStatus;
				if (key == tradeReq || key == DataKey.InfoConnStatus) {
					// The info stream is rescheduled on a trade-request or info-status change.
					scheduleInfoReconnect(settings.screen != loginScreen);
				}
				if (dataSync.isTradeMode()) {
					SessionState current = this.session;
					// CCOG is restarted only when the info stream is Connected and CCOG is
					// Disconnected; an ended CCOG stream is not restarted here.
					if (current.connStateD == connected
							&& (key == tradeReq || key == DataKey.InfoConnStatus || key == DataKey.CCOGInfoConnStatus)) {
						ConnectionState ccogState = current.connStateF;
						if (ccogState == disconnected) {
							if (ccogState != restarting) {
								current.connStateF = restarting;
								current.notifySubscribers(DataKey.CCOGInfoConnStatus);
							}
							Logger.debug("AppDelegate", "CCOG Info Stream [Connecting] delay=" + this.session.countF);
							StockHelper.runInBackground(new CcogInfoConnector(this, true), (this.session.countF + 1) * 1000);
						}
					}
				}
				if (key == tradeReq || key == DataKey.TradeConnStatus) {
					boolean loggedIn = this.appState.screen != loginScreen;
					SessionState current = this.session;
					ConnectionState streamState = current.connStateB;
					// The trade stream follows the info stream's rule: Disconnected anywhere, End
					// only from the login screen. Example: countB 0 gives a delay of 1000 ms.
					if (streamState == disconnected || !loggedIn && streamState == ended) {
						if (streamState != restarting) {
							current.connStateB = restarting;
							current.notifySubscribers(DataKey.TradeConnStatus);
						}
						Logger.debug("AppDelegate", "Trade Stream [Connecting] delay=" + this.session.countB);
						StockHelper.runInBackground(new TradeStreamRetry(this), (this.session.countB + 1) * 1000);
					}
				}
				// G2FF is handled only when futures are enabled, with the same restart rule and a
				// delay of (countC + 1) seconds.
				if (dataSync.futuresEnabled && (key == tradeReq || key == DataKey.G2FFConnStatus)) {
					boolean loggedIn = this.appState.screen != loginScreen;
					SessionState current = this.session;
					ConnectionState g2ffState = current.connStateC;
					if (g2ffState == disconnected || !loggedIn && g2ffState == ended) {
						if (g2ffState != restarting) {
							current.connStateC = restarting;
							current.notifySubscribers(DataKey.G2FFConnStatus);
						}
						Logger.debug("AppDelegate", "G2FF [Connecting] delay=" + this.session.countC);
						StockHelper.runInBackground(new G2ffConnector(this), (this.session.countC + 1) * 1000);
					}
				}
			}
		} else if (settings.screen == mainScreen && key == DataKey.InfoConnStatus) {
			scheduleInfoReconnect(true);
		}
	}

	public final void connectTrade() {
		// On the login screen this opens the trade connection with the credentials doLogin stored;
		// elsewhere it reruns the connection checks as if the trade request had changed.
		if (appState.screen == AppScreen.Login) {
			NetworkManager navigator = this.uiNavigator;
			SessionState state = this.session;
			navigator.connectG2(state.loginId, state.loginToken, state.loginPin);
		} else {
			onConnectionChanged(DataKey.TradeReqStatus);
		}
	}

	@Override
	public void onRefreshRequest(LoginFragment controller, Shortcut val) {
		// Offline, nothing is requested and only the no-internet message is shown.
		if (appState.online) {
			uiNavigator.requestBrokerList(true);
		} else {
			MessageDialogs.showMessage("", StockHelper.getResString(StringRes.MSG_NO_INTERNET));
		}
	}

	@Override
	public void setOrientation(int orientation) {
		Activity activity = BaseApplication.currentActivity;
		// Without a current activity the request is ignored.
		if (activity == null) {
			return;
		}
		activity.setRequestedOrientation(orientation);
	}

	@Override
	public ArrayList getSettingsKeys() {
		ArrayList<DataKey> list = new ArrayList<>();
		list.add(DataKey.CurrConnMode);
		return list;
	}

	@Override
	public ArrayList getSessionKeys() {
		ArrayList<DataKey> list = new ArrayList<>();
		list.add(DataKey.TradePINPeriod);
		list.add(DataKey.IsRememberID);
		list.add(DataKey.IsRememberPW);
		list.add(DataKey.IsAutoLogin);
		list.add(DataKey.IsClearTradePinOnLock);
		// Region-specific config status keys go between the remembered-login keys and the common
		// connection and config keys.
		int ordinal = appState.region.ordinal();
		if (ordinal != 0) {
			if (ordinal == 1) {
				list.add(DataKey.CfgIndexStatus);
				list.add(DataKey.CfgFutureStatus);
				list.add(DataKey.CfgSLStatusEN);
				list.add(DataKey.CfgSLStatusVN);
				list.add(DataKey.CfgVN30Status);
				list.add(DataKey.CfgHNX30Status);
			}
		} else {
			list.add(DataKey.CfgRicMappingtStatus);
			list.add(DataKey.CfgIndexConstituentStatus);
			list.add(DataKey.CfgPMetricsStatus);
			list.add(DataKey.CfgInfoSpreadTableStatus);
			list.add(DataKey.CfgBrokerNameStatus);
			list.add(DataKey.CfgNewsStatus);
		}
		list.add(DataKey.TradeReqStatus);
		list.add(DataKey.TradeConnStatus);
		list.add(DataKey.G2FFConnStatus);
		list.add(DataKey.InfoConnStatus);
		list.add(DataKey.CCOGInfoConnStatus);
		list.add(DataKey.CfgInfoStatus);
		list.add(DataKey.CfgInfoSTSStatus);
		list.add(DataKey.CfgInfoTRStatus);
		list.add(DataKey.CfgTradeStatus);
		list.add(DataKey.CfgBrokerlistStatus);
		list.add(DataKey.CfgWLProfileStatus);
		return list;
	}

	@Override
	public boolean isLayoutLocked() {
		RootActivity root = rootActivity;
		// beginLogin sets lockLayouts, so this reports true only after a login has begun and while
		// a root activity exists.
		return root != null && root.lockLayouts;
	}

	@Override
	public void applyRegionFlags() {
		Country region = appState.region;
		// These static flags take effect for every SessionState and UrlBuilder user.
		SessionState.hkMode = region == Country.HK;
		Country vn = Country.VN;
		SessionState.vnMode = region == vn;
		UrlBuilder.vnMode = region == vn;
	}

	@Override
	public void setInBackground(boolean background) {
		if (inBackground != background) {
			inBackground = background;
		}
	}

	@Override
	public void onStreamRequest(LoginFragment controller) {
		if (appState.online) {
			uiNavigator.requestBrokerList(true);
		} else {
			MessageDialogs.showMessage("", StockHelper.getResString(StringRes.MSG_NO_INTERNET));
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		super.onActivityCreated(activity, bundle);
		RootActivity root = rootActivity;
		// When the root activity is created on the login screen, it attempts the same auto-login
		// as the config completion path. If the configs are not ready yet, doLogin shows the
		// config-missing message and requests them.
		if (root != null && activity == root && appState.screen == AppScreen.Login) {
			String loginId = this.session.getOrderSessionId();
			String loginPw = this.session.getOrderSessionToken();
			if (this.session.autoLogin && !StringUtils.isNullOrEmpty(loginId) && !StringUtils.isNullOrEmpty(loginPw)) {
				Preferences tmp = new Preferences(loginId);
				tmp.caption = loginPw;
				SessionState state = this.session;
				tmp.showGrid = state.loggedIn;
				tmp.showAxis = state.altSession;
				tmp.showLegend = state.autoLogin;
				doLogin(webBridge, tmp);
			}
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		RootActivity root = rootActivity;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		super.onActivityResumed(activity);
		RootActivity root = rootActivity;
		if (root != null && activity == root) {
			Logger.debug("AppDelegate", "Become Active");
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		RootActivity root = rootActivity;
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context is stored in a static field for code without an activity at
		// hand.
		BaseApplication.appContext = getApplicationContext();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	/**
	 * Opens the app on its first screen once the splash has started the services; Init leaves the
	 * screen to the first activity (which moves it to Login).
	 */
	public final void launch(AppScreen screen) {
		// Init leaves the screen as it is, so the first activity can set it.
		if (screen != AppScreen.Init) {
			appState.screen = screen;
		}
	}

	/** Retries the connections of the current session (a reconnect, not a fresh restart). */
	public final void retryConnect() {
		// resetConnections calls applyToLayouts on the root activity, so nothing runs without one.
		if (rootActivity != null) {
			resetConnections(this, false);
		}
	}

	public final void beginLogin() {
		// Layouts are locked and the permitted keys set up before the login completion runs on the
		// UI thread.
		rootActivity.lockLayouts = true;
		dataSync.initPermittedKeys();
		StockHelper.runOnUiThread(new LoginCompletion(this), BaseApplication.currentActivity);
	}

	@Override
	public void onSessionResult(LoginFragment controller, boolean result) {
		// A failed session closes the login dialogs and hides the loading dialog; success needs
		// nothing here.
		if (!result) {
			LoginFragment fragment = webBridge;
			if (fragment != null) {
				fragment.closeAllDialogs();
			}
			showLoading(null, false);
		}
	}

	public final boolean isInfoReady() {
		SessionState state = this.session;
		ConnectionState infoState = state.connStateG;
		ConnectionState connected = ConnectionState.Connected;
		boolean regionReady = false;
		// Info is ready when G and K are Connected. Region ordinal 0 also needs L, M, O and N,
		// region ordinal 1 also needs J, and other regions need just G and K.
		boolean allInfoConfigsOK = infoState == connected && state.connStateK == connected;
		int ordinal = appState.region.ordinal();
		if (ordinal != 0) {
			if (ordinal != 1) {
				return allInfoConfigsOK;
			}
			if (this.session.connStateJ == connected) {
				regionReady = true;
			}
		} else {
			SessionState current = this.session;
			allInfoConfigsOK = allInfoConfigsOK & current.connStateL == connected
				& current.connStateM == connected & current.connStateO == connected;
			if (current.connStateN == connected) {
				regionReady = true;
			}
		}
		allInfoConfigsOK &= regionReady;
		return allInfoConfigsOK;
	}

	public final boolean isVnConfigReady() {
		// Outside VN this is always ready; VN needs Y, Z, Ab and Ac all Connected.
		if (appState.region != Country.VN) {
			return true;
		}
		SessionState state = this.session;
		ConnectionState connected = ConnectionState.Connected;
		return state.connStateY == connected && state.connStateZ == connected
			&& state.connStateAb == connected && state.connStateAc == connected;
	}

	public final boolean isTradeSessionReady() {
		ConnectionState connected = ConnectionState.Connected;
		AppSettings settings = this.appState;
		// Non-trade layouts are always ready. Region ordinal 0 is ready with no broker chosen or
		// with I Connected, region ordinal 1 needs I, and other regions are ready. When
		// isHkOrTcapp holds, the broker list R must also be Connected.
		if (settings.layoutType != ModuleType.Trade) {
			return true;
		}
		int ordinal = settings.region.ordinal();
		boolean ready;
		if (ordinal != 0) {
			if (ordinal != 1) {
				ready = true;
			} else {
				ready = session.connStateI == connected;
			}
		} else {
			ready = StringUtils.isNullOrEmpty(session.brokerId) || session.connStateI == connected;
		}
		return dataSync.isHkOrTcapp() ? ready && session.connStateR == connected : ready;
	}
}
