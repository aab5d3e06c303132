/*
 * Shows HKEX futures contracts in a table. onAfterPause picks the watchlists whose market and
 * product match the leg from infoSession, sorts them with QuoteComparator, fills contractCodes and
 * the selector, and then shows the kept or first contract. showContract copies that contract's
 * items into sourceRows and filters them with FuturesFilter into displayedRows. It sorts them by
 * LastTradeDate ascending and hands them to the adapter on the UI thread, while SetItemsTask gets
 * the unique non-halted symbols in the background. The views, selector and dialog come from
 * onCreateView and onViewCreated, so the theme and language callbacks need those to have run.
 */
package app.ui.futures.hkex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.language.Language;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.AnchoredDialog;
import app.base.Direction;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.PageId;
import app.field.SortOrder;
import app.format.StockHelper;
import app.format.TradeRequests;
import app.data.context.Quote;
import app.market.model.Leg;
import app.market.model.PriceRange;
import app.market.model.Watchlist;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.cache.request.BaseRequest;
import app.cache.request.ListRequest;
import app.cache.request.DetailRequest;
import c.a.b.u2.b.selector.SelectionListener;
import c.a.b.u2.b.selector.SingleSelector;
import app.table.view.SectionCallback;
import app.ui.bottombar.WatchlistFragment;
import app.trade.enums.Message;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

/** Futures list for the HKEX market. */
public class HkexFuturesView extends WatchlistFragment
        implements SelectionListener, SectionCallback {

    /**
     * Contract whose items fill the table. showContract replaces it, and onAfterPause keeps it
     * over a reload instead of falling back to the first contract code.
     */
    public Watchlist selectedContract;
    /**
     * Holds the table, the selector container, the title, the selector and the dialog.
     * onDestroyView nulls the selector and the dialog so the next view creation builds new ones.
     */
    public final ListPanelViews viewHolder = new ListPanelViews(null);
    /**
     * Field shown in the adapter's extra column. bindItem changes it when any field other than
     * ordinal 206 is picked, and onViewCreated hands it to a new adapter.
     */
    public DataKey sortKey = DataKey.PctChg;
    /**
     * Filtered copy of sourceRows, sorted by last trade date, which the table displays; bindItem
     * and bindFooter index into it. Guarded by its own lock.
     */
    public final ArrayList displayedRows = new ArrayList();
    /**
     * Range codes of the matching watchlists in QuoteComparator order. Index 0 is the contract
     * shown when none is selected.
     */
    public final ArrayList contractCodes = new ArrayList();
    /**
     * Unfiltered items of the selected contract; halted items stay in this list.
     */
    public final ArrayList sourceRows = new ArrayList();
    /**
     * Defaults of 1 and 12 apply when infoSession returns no leg; onAfterPause compares them with
     * each Watchlist's high and low.
     */
    public short marketType = 1;
    public short productType = 12;
    /**
     * Null until onViewCreated finds a table view, so every user checks it first.
     */
    public HkexListAdapter listAdapter = null;

    public HkexFuturesView() {
        super();
        mainType = DeepLinkTarget.Futures;
    }

    // ---- View overrides ----------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the root and three child views are looked up here; listeners, dialog and adapter
        // are attached in onViewCreated once the view exists.
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutIds.futures_hkex_view_ctrl, container, false);
        layout.root = root;
        viewHolder.tableView = (TCTableBaseView) root.findViewById(ViewIds.view_TableContent);
        viewHolder.container = (RelativeLayout) root.findViewById(ViewIds.comboBox_ChoiceBoxContainer);
        viewHolder.titleView = (TextView) root.findViewById(ViewIds.lbl_Choice);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewHolder.container != null) {
            viewHolder.container.setOnClickListener(new DialogOpenListener(this));
        }
        // Selector and dialog are only created when null, so a second onViewCreated call reuses them; onDestroyView
        // nulls them so the next view creation builds new ones.
        if (viewHolder.presenter == null) {
            viewHolder.presenter = new SingleSelector(activity);
            viewHolder.presenter.listener = this;
        }
        if (viewHolder.dialog == null) {
            // The height starts at 310, and onDataReady later resizes it to 70% of the root's
            // measured height. The dialog's content is the selector, so the selector block above
            // must run first.
            viewHolder.dialog = new AnchoredDialog(activity);
            viewHolder.dialog.setSize(0, 310);
            viewHolder.dialog.anchor = viewHolder.container;
            viewHolder.dialog.direction = Direction.Down;
            viewHolder.dialog.setContentView(viewHolder.presenter);
        }
        if (viewHolder.tableView != null) {
            viewHolder.tableView.loadMoreListener = this;
            // The adapter starts with the current sortKey, so a recreated view keeps the field
            // that was last chosen.
            listAdapter = new HkexListAdapter(activity, viewHolder.tableView.viewHolder.listView);
            listAdapter.displayField = sortKey;
            listAdapter.notifyDataSetChanged();
            viewHolder.tableView.setAdapter(listAdapter);
        }
        // Sets the title only when a selectedContract survives from earlier; on the first creation
        // it does nothing.
        loadContractInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (viewHolder.presenter != null) viewHolder.presenter = null;
        if (viewHolder.dialog != null) viewHolder.dialog = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is set only when the context is an Activity. onViewCreated builds the selector,
        // the dialog and the adapter from it.
        if (context instanceof Activity) activity = (Activity) context;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onBeforeResume() {
        // refreshSelection turns null into an empty list before it compares that list with the
        // codes now held and clears them.
        refreshSelection(null);
        if (viewHolder.dialog != null && viewHolder.dialog.isShowing()) {
            viewHolder.dialog.dismiss();
        }
    }

    @Override
    public void onAfterPause() {
        String market = null;
        String exch = null;
        // Only subType ordinal 20 sets the HK/HKEX pair; for any other subtype getLeg receives two
        // nulls.
        if (subType.ordinal() == 20) {
            market = "HK";
            exch = "HKEX";
        }
        Leg legInfo = infoSession.getLeg(market, exch);
        Watchlist newFocus = null;
        // The leg's low gives the product type and its high the market type. Without a leg the
        // defaults 12 and 1 are used again.
        productType = (legInfo != null) ? legInfo.low : (short) 12;
        marketType = (legInfo != null) ? legInfo.high : (short) 1;
        synchronized (contractCodes) {
            if (contractCodes.size() > 0) contractCodes.clear();
            ArrayList filteredLists = new ArrayList();
            for (Object obj : infoSession.watchlists) {
                Watchlist wl = (Watchlist) obj;
                // A watchlist counts only if it has a non-empty title and at least one item, and
                // its high and low equal marketType and productType.
                if (!StringUtils.isEmpty(wl.title) && wl.items.size() > 0 &&
                        wl.high == marketType && wl.low == productType) {
                    filteredLists.add(wl);
                }
            }
            Collections.sort(filteredLists, new QuoteComparator(this));
            ArrayList snapshot = new ArrayList();
            snapshot.addAll(filteredLists);
            for (Object obj : snapshot) {
                Watchlist wl = (Watchlist) obj;
                contractCodes.add(wl.range);
            }
        }
        // The selector is null after onDestroyView; then only contractCodes is rebuilt.
        SingleSelector selector = viewHolder.presenter;
        if (selector != null) {
            ArrayList codes = contractCodes;
            synchronized (selector.items) {
                selector.items.clear();
                if (codes != null && codes.size() > 0) {
                    for (Object obj : codes) {
                        PriceRange code = (PriceRange) obj;
                        // The contains check keeps duplicate ranges out of the selector, although
                        // contractCodes itself may hold them.
                        if (!selector.items.contains(code)) {
                            selector.items.add(code);
                        }
                    }
                }
            }
            selector.selectQuote(null);
        }
        // Falls back to infoSession.defaultCode; refreshSelection uses pendingCode as the key of
        // its ListRequest.
        if (StringUtils.isEmpty(pendingCode)) pendingCode = infoSession.defaultCode;
        // An existing selection wins. Otherwise the first code is looked up, e.g. codes [A, B]
        // with no selection give findQuote(A, false). With no codes and no selection newFocus
        // stays null, and showContract empties the table.
        if (selectedContract == null && contractCodes.size() > 0) {
            newFocus = infoSession.findQuote((PriceRange) contractCodes.get(0), false);
        } else if (selectedContract != null) {
            newFocus = selectedContract;
        }
        showContract(newFocus);
    }

    @Override
    public void onConnected() {
        // After a reconnect the current contract is shown again so its rows and title are rebuilt.
        if (selectedContract != null) showContract(selectedContract);
    }

    @Override
    public void onRequestCompleted(RootRecord message) {
        NamedRecord ftMsg = (NamedRecord) message;
        // Ordinal 30 (MarketPrice, the reply to the price subscription) is the only reply type
        // that hides the loading overlay here.
        if (ftMsg != null && ftMsg.messageType.ordinal() == 30) {
            setOverlayVisible(false);
        }
    }

    @Override
    public void onLanguageChanged(Language lang) {
        // Needs presenter, so onViewCreated must have run and onDestroyView must not have run yet.
        updateTitleWidth();
        viewHolder.presenter.onDataChanged(lang);
    }

    @Override
    public void onDataReady() {
        // Example: a measured root of 1000 px gives 700 px; at density 2.0 the dialog gets size
        // 350.
        int popupHeight = (int) (layout.root.getMeasuredHeight() * 0.7);
        if (viewHolder.dialog != null) {
            viewHolder.dialog.setSize(0, (int) (popupHeight / appSettings.displayMetrics.density));
        }
    }

    @Override
    public void onThemeChanged(CardTier theme) {
        super.onThemeChanged(theme);
        // Assumes onViewCreated has run; presenter and container are used without null checks.
        viewHolder.presenter.applyTheme(theme);
        viewHolder.container.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL));
        viewHolder.titleView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onBuyStateChanged(boolean isBuy) {
        // A buy/sell switch drops the stock codes the base class holds.
        clearStockCodes();
    }

    @Override
    public void onClear() {
    }

    @Override
    public void addPanel(FrameLayout panel, int fillType) {
    }

    @Override
    public void bindHeader(View view, int sectionPosition, int itemPosition) {
    }

    @Override
    public void setPanel(FrameLayout panel, int fillType, int fillColor, Boolean hostFlag) {
    }

    @Override
    public void bindFooter(View view, int sectionPosition, int itemPosition) {
        // Positions past the end of displayedRows give no quote and open nothing.
        app.market.model.Quote q = (itemPosition < displayedRows.size())
                ? (app.market.model.Quote) displayedRows.get(itemPosition) : null;
        // NaN opens the ticket page without a price.
        if (q != null) subscribeTicket(q.symbol, Double.NaN);
    }

    @Override
    public void bindItem(View view, int sectionPosition, int itemPosition,
                         DataKey fieldType, int positionCode) {
        // Ordinal 206 opens the ticket with the live price; any other field becomes the display field.
        if (fieldType.ordinal() != 206) {
            // Example: picking a non-206 field stores it as sortKey and in the adapter's
            // displayField, then redraws the list.
            sortKey = fieldType;
            if (listAdapter != null) {
                listAdapter.displayField = fieldType;
                listAdapter.notifyDataSetChanged();
            }
        } else {
            app.market.model.Quote q = (itemPosition < displayedRows.size())
                    ? (app.market.model.Quote) displayedRows.get(itemPosition) : null;
            if (q != null) {
                // The live quote supplies the nominal price; without one the ticket opens with
                // NaN.
                Quote live = sessionState.getQuoteItem(q.symbol, true);
                double px = (live != null) ? live.nominal : Double.NaN;
                subscribeTicket(q.symbol, px);
            }
        }
    }

    // ---- Internal helpers --------------------------------------------

    public final void loadContractInfo() {
        Watchlist contract = selectedContract;
        if (contract != null) {
            // The title is read from the contract's attributes for the current language and set on
            // the UI thread through SetTitleTask.
            String titleCode = contract.attributes.get(appSettings.language);
            StockHelper.runOnUiThread(new SetTitleTask(this, titleCode), BaseApplication.currentActivity);
        }
    }

    public final void refreshSelection(ArrayList newestCodes) {
        if (newestCodes == null) newestCodes = new ArrayList();
        // Both lists are worked out before clearStockCodes, so they compare newestCodes with the
        // codes held before the call.
        ArrayList subscribeRequired = filterNewCodes(newestCodes);
        ArrayList unsubscribeRequired = getMissingCodes(newestCodes);
        clearStockCodes();
        // When the info session is disconnected nothing is sent, and the codes cleared above are
        // not added again.
        if (isInfoConnected()) {
            boolean doRequest = false;
            if (unsubscribeRequired.size() != 0) {
                // Unsubscribes go out before the new codes are registered and subscribed.
                Message ftMessage = TradeRequests.unsubscribePrices(unsubscribeRequired);
                if (ftMessage != null) {
                    BaseRequest request = new ListRequest(pendingCode);
                    request.setValues(unsubscribeRequired, true);
                    sendG2FFRequest(ftMessage, request);
                }
            }
            addStockCodes(newestCodes, true);
            if (subscribeRequired.size() != 0) {
                Message ftMessage = TradeRequests.subscribePrices(subscribeRequired, false);
                if (ftMessage != null) {
                    BaseRequest request = new ListRequest(pendingCode);
                    request.setValues(subscribeRequired, true);
                    doRequest = true;
                    sendG2FFRequest(ftMessage, request);
                }
            }
            if (!doRequest) setOverlayVisible(false);
        }
    }

    /** Opens the derivatives ticket page for the given code and price. */
    public final void subscribeTicket(String productCode, double nominal) {
        // An empty code opens no page.
        if (StringUtils.isEmpty(productCode)) return;
        DetailRequest contextRequest = new DetailRequest();
        contextRequest.symbol = productCode;
        contextRequest.price = nominal;
        contextRequest.active = true;
        BaseRequest ctx = new BaseRequest(productCode);
        ctx.payload = contextRequest;
        // The request carries the code twice: as the BaseRequest key and as the DetailRequest
        // symbol, with the price and the active flag.
        sendPageRequest(PageId.DerivativesTicket, ctx);
    }

    public final void showContract(Watchlist contract) {
        ArrayList symbolList = new ArrayList();
        // Cleared first so a null contract leaves nothing selected.
        if (selectedContract != null) selectedContract = null;
        if (contract != null) {
            selectedContract = contract;
            for (Object child : contract.items) {
                app.market.model.Quote child2 = (app.market.model.Quote) child;
                // Example: items [A, A, B (halted), ""] give symbolList [A].
                if (!StringUtils.isEmpty(child2.symbol)
                        && !symbolList.contains(child2.symbol)
                        && !child2.halted) {
                    symbolList.add(child2.symbol);
                }
            }
        }
        loadContractInfo();
        // SetItemsTask receives only the deduplicated, non-halted symbols. The table below shows
        // every item that FuturesFilter keeps.
        StockHelper.runInBackground(new SetItemsTask(this, symbolList), Integer.MIN_VALUE);
        synchronized (sourceRows) {
            sourceRows.clear();
            if (selectedContract != null && selectedContract.items.size() > 0) {
                sourceRows.addAll(selectedContract.items);
            }
        }
        ArrayList filteredSource = null;
        synchronized (sourceRows) {
            // If filterList returns null, displayedRows falls back to all of sourceRows.
            filteredSource = StockHelper.filterList(sourceRows, new FuturesFilter(this));
        }
        synchronized (displayedRows) {
            if (displayedRows.size() > 0) displayedRows.clear();
            displayedRows.addAll((filteredSource == null) ? sourceRows : filteredSource);
        }
        // Rows are ordered with the earliest last trade date first.
        DataKey keyField = DataKey.LastTradeDate;
        SortOrder sortOrder = SortOrder.Ascending;
        if (displayedRows.size() != 0) {
            synchronized (displayedRows) {
                Collections.sort(displayedRows, new FieldComparator(this, keyField, sortOrder));
            }
        }
        if (listAdapter != null) {
            // Runs on the adapter's own activity and passes the shared displayedRows list, not a
            // copy.
            StockHelper.runOnUiThread(
                    new ListRefreshTask(listAdapter, displayedRows),
                    listAdapter.activity);
        }
    }
}
