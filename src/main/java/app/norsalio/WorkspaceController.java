package app.norsalio;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.taltelin.mobilecore.RootActivity;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.config.AppSettings;
import app.config.SessionState;
import app.field.Country;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.ScreenMode;
import app.format.StockHelper;
import app.cache.request.RequestBase;
import app.model2.record.RootRecord;
import app.model2.record.TextRecord;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceMarker;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The page factory of the workspace. Each page is made from its DeepLinkTarget (and for a few
 * targets its ScreenMode or the region), gets a number (selectedIndex) and this controller, and
 * is kept until it is released. Requests go out with the page's number as their priority, so the
 * records that come back carry it and are handed to that page on the UI thread.
 */
public class WorkspaceController implements WorkspaceMarker {

    /** Reload the broker list before a watchlist is saved. */
    public static boolean refreshBrokers = false;
    /** Save watchlists through the list URL rather than the info stream. */
    public static boolean useListUrl = true;
    /** A tablet-sized layout: the popovers open larger. */
    public static boolean isLargeLayout = false;

    public final AppSettings appSettings = AppSettings.getInstance();
    public final SessionState session = SessionState.getInstance();
    public final WorkspaceServices services = new WorkspaceServices();
    /** The root activity, set in its onCreate. */
    public RootActivity host;
    /** The chart page that popovers reuse. */
    public WatchlistFragment cachedWorkspace;
    /** The watchlist page that is open over the workspace, if any. */
    public WatchlistFragment openedWatchlist;

    /** The pages that receive records, by their number. */
    public final ArrayList<WatchlistFragment> pages = new ArrayList<>();
    public int nextIndex = 0;

    public WorkspaceController() {
        isLargeLayout = appSettings.deviceSize == DeviceType.Tablet;
    }

    /**
     * The class of each target's page. A target with no page in this app gives null, and
     * callers drop a null page. A registered Chart page (a cell's, the HK quote's) is the chart page
     * that asks for its own quote and chart; the phone quote page's unregistered one is its full chart.
     */
    public final String pageClass(DeepLinkTarget target, ScreenMode mode, boolean register) {
        boolean vn = appSettings.region == Country.VN;
        switch (target) {
            case Quote:
            case QuoteIndex:
                if (vn) return "app.detail.panel.QuoteVNView";
                if (mode == ScreenMode.Full || mode == ScreenMode.Half || mode == ScreenMode.Quarter) return "app.page.QuoteHKFragment";
                return mode == ScreenMode.Detail ? "app.quote.detail.QuoteDetailFragment" : "app.quote.detail.QuoteFragment";
            case Chart: return register ? "app.chart.view.ChartFragment" : "c.a.b.u2.b.chart.ChartFragment";
            case TopRank: return "app.market.watchlist.TopRankFragment";
            case PMetrics: return "app.quote.switchmap.ServerConfig";
            case TLog: return "app.detail.list.TLogFragment";
            case Watchlist: return "app.watchlist.WatchlistFragment";
            case News: return "app.news.storyview.NewsFragment";
            case NewsStory: return "app.news.storyview.NewsStoryFragment";
            case IndexList: return "app.index.view.IndexFragment";
            case IndexConstituent: return "app.quote.list.TabMode";
            case Infobar: return "app.infobar.InfobarFragment";
            case Fundamental: return "app.fundamental.view.FundamentalFragment";
            case StockSearch: return "app.stocksearch.view.StockSearchFragment";
            // the info page (InfoMulti, snapshot on the info stream); HkexFuturesView is the HKEX one (subType HKEx)
            case Futures: return mode == ScreenMode.HKEx ? "app.ui.futures.hkex.HkexFuturesView" : "app.futures.ui.FuturesTableFragment";
            case PelvaVio: return "app.pelvavio.view.PelvaVioFragment";
            case Ticket:
                if (mode == ScreenMode.Derivatives) return "app.derivatives.simple.DerivativesTicketFragment";
                return mode == ScreenMode.Equity ? "app.ticket.equity.TicketEquityFragment" : "app.trade.ticket.TradeTicketFragment";
            case AmendOrder: return "app.trade.amend.AmendOrderFragment2";
            case Orderbook: return "app.order.ui.OrderBookFragment";
            case OrderMini: return "app.order.ui.OrderMiniFragment";
            case OrderDetails: return "app.orderdetails.ui.OrderDetailsFragment";
            case CancelOrder: return mode == ScreenMode.Derivatives ? "app.order.amend.CancelOrderView" : "app.order.ui.CancelOrderFragment";
            case MultiCancelOrder: return "app.order.ui.TradePinFragment";
            case PresetOrder: return "app.trade.presetorder.PresetOrderFragment";
            case StockHolding: return "app.stock.holdings.StockHoldingFragment";
            case MilaVan: return "app.milavan.ui.DetailPanel";
            case ClientInfo: return "client.info.ui.ClientInfoCtrl";
            case CaldaLio: return "app.caldalio.ui.CaldaLioFragment";
            case CaldaLioDetail: return "app.caldalio.ui.CaldaLioDetailFragment";
            case ChangePassword: return "app.auth.otp.ChangePasswordFragment";
            case ForgotPassword: return "app.auth.otp.ForgotPasswordFragment";
            case CashTransfer: return "app.cashtransfer.ui.CashTransferFragment2";
            case PendingTransaction: return "app.velvobex.VelvoBexFragment";
            case HistOrderbook: return "app.order.panel.HistOrderbookFragment";
            case EvnoTra: return "app.evnotra.EvnoTraFragment";
            case CashStatement: return "app.ui.history.CashHistoryFragment";
            case StockStatement: return "app.ui.history.StockHistoryFragment";
            case EvnoTraDetails: return "app.evnotra.EvnoTraDetailsFragment";
            case RightSubTicket: return "app.order.confirm.SubTicketFragment";
            case StockTransfer: return "app.stocktransfer.StockTransferFragment2";
            case EquityInfo: return mode == ScreenMode.US ? "app.equity.us.EquityUsFragment" : mode == ScreenMode.AH ? "c.a.b.u2.b.equity.EquityInfoFragment" : "app.equity.hk.quote.EquityHkFragment";
            case PortfolioEquity: return "app.orders.PortfolioEquityFragment";
            case PortfolioDerivatives: return "app.trade.holder.PortfolioDerivativesFragment";
            case Options: return "app.derivatives.options.ui.OptionsFragment";
            case UserProfile: return "app.settings.language.ProfileFragment";
            case EService: return "app.browser.webview.BrowserFragment";
            // the page that loads the address it is handed (popover args) and titles itself Open Account for OpenAccount
            case WebBrowser:
            case OpenAccount: return "app.table.view.BrowserFragment";
            case TextArea: return "app.table.view.TextAreaFragment";
            default: return null;
        }
    }

    /**
     * Makes the page of the target. With register set, the page is numbered and kept so that
     * the records of its requests reach it; a page that asks for nothing is made without it.
     */
    public WatchlistFragment createPage(DeepLinkTarget target, ScreenMode mode, boolean register) {
        String name = pageClass(target, mode, register);
        if (name == null) return null;
        Fragment fragment;
        try {
            fragment = new FragmentFactory().instantiate(WorkspaceController.class.getClassLoader(), name);
        } catch (Fragment.InstantiationException e) {
            return null;
        }
        if (!(fragment instanceof WatchlistFragment)) return null;
        WatchlistFragment page = (WatchlistFragment) fragment;
        if (page.mainType == DeepLinkTarget.None) page.mainType = target;
        if (page.subType == ScreenMode.None) page.subType = mode;
        page.controller = this;
        if (register) {
            synchronized (pages) {
                page.selectedIndex = nextIndex++;
                pages.add(page);
            }
        }
        return page;
    }

    public WatchlistFragment createFragment(DeepLinkTarget target, ScreenMode mode, boolean register) {
        return createPage(target, mode, register);
    }

    public WatchlistFragment create(DeepLinkTarget target, ScreenMode mode, boolean register) {
        return createPage(target, mode, register);
    }

    public WatchlistFragment obtainWorkspace(DeepLinkTarget target, ScreenMode mode, boolean register) {
        return createPage(target, mode, register);
    }

    /** Forgets the page: no more records reach it. */
    public void releasePage(WatchlistFragment page) {
        if (page == null) return;
        synchronized (pages) {
            pages.remove(page);
        }
        if (page == cachedWorkspace) cachedWorkspace = null;
        if (page == openedWatchlist) openedWatchlist = null;
        page.controller = null;
    }

    public void detach(WatchlistFragment page) {
        releasePage(page);
    }

    public void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
    }

    /** Sends the page's quote request on the info stream. */
    public void sendRequest(WatchlistFragment page, RequestBase request) {
        if (request == null) return;
        if (page != null && request.priority < 0) request.priority = page.selectedIndex;
        services.network.sendRequest(request);
    }

    public void dispatchError(TextRecord record) {
        dispatch(record);
    }

    public void dispatchResponse(TextRecord record) {
        dispatch(record);
    }

    /**
     * Hands the record to the page whose number it carries; a record with no number goes to
     * every page of its target.
     */
    public void dispatch(RootRecord record) {
        if (record == null) return;
        ArrayList<WatchlistFragment> targets = new ArrayList<>();
        synchronized (pages) {
            for (WatchlistFragment page : pages) {
                if (record.priority >= 0 ? page.selectedIndex == record.priority
                        : record.mode != DeepLinkTarget.None && page.mainType == record.mode)
                    targets.add(page);
            }
        }
        for (WatchlistFragment page : targets)
            StockHelper.runOnUiThread(new RecordDeliveryTask(page, record), page.getActivity());
    }

    public void post(RootRecord record) {
        dispatch(record);
    }

    public void publish(RootRecord record) {
        dispatch(record);
    }

    public void push(RootRecord record) {
        dispatch(record);
    }

    /** The index symbols that the infobar shows and subscribes: the region's index codes (PermissionManager.getIndexCodes). */
    public ArrayList<String> getSymbols() {
        return app.trade.sync.PermissionManager.getInstance().getIndexCodes();
    }

    /** The top rank box's markets: the region's market codes (PermissionManager.getMarketCodes), under which the TR config keeps its ranks. */
    public ArrayList<String> getSelectedCodes() {
        return app.trade.sync.PermissionManager.getInstance().getMarketCodes();
    }

    /** The ranks are marked delayed for a snapshot user, as the top rank page's title is (isPackSnap). */
    public boolean isShowPrices() {
        return app.trade.sync.PermissionManager.getInstance().isPackSnap();
    }

    public TCUCNumPadView createNumPad() {
        return new TCUCNumPadView(host, null);
    }
}
