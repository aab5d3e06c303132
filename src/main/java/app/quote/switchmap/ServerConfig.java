package app.quote.switchmap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.base.AnchoredDialog;
import app.base.Direction;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.data.context.NewsSection;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.UrlKey;
import app.format.StockHelper;
import app.market.model.Spec;
import app.model2.record.RootRecord;
import app.table.list.CellType;
import app.table.list.TableRow;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;

/**
 * Performance metrics page. pairSymbol is a "category^ranking" key, the id of a ranked section
 * in StockCache.tradeMap; the picker chooses it from the session's category (front) and ranking
 * (second) codes. Rows show the picked section's stocks; with the mode toggled, the next two
 * rankings of the same category fill the left and right slots of each row.
 */
public class ServerConfig extends WatchlistFragment implements PanelHost {

    public static final TableRow layoutSingle = new TableRow();
    public static final TableRow layoutSides = new TableRow();

    public final PanelButtons bottomButtons = new PanelButtons();
    /** Bound sections: main, left and right slot; a slot without a section is null. */
    public final NewsSection[] sections = new NewsSection[3];
    public DualListPicker dualPicker;
    public AnchoredDialog dialog;
    public TableBaseView tableView;
    public QuoteListAdapter columnAdapter;
    public String pairSymbol = null;
    public boolean modeToggled = false;

    public ServerConfig() {
        mainType = DeepLinkTarget.PMetrics;

        TableRow layout = layoutSingle;
        layout.reset();
        layout.columnCount = 8;
        layout.lockCount = 2;
        layout.totalCount = 8;
        layout.setWidths(150, 80, 90, 90, 80, 80, 80, 80);
        layout.setEnabledFlags(false, false, false, false, false, false, false, false);
        layout.setSortKeys(DataKey.Heading, DataKey.Symbol, DataKey.High1M, DataKey.Low1M, DataKey.PE, DataKey.Yield, DataKey.EPS, DataKey.PBook);
        layout.setCellTypes(CellType.LabelVal, CellType.Label, CellType.Label, CellType.Label, CellType.Label, CellType.Label, CellType.Label, CellType.Label);
        layout.setContents(StringRes.LBL_NAME, StringRes.LBL_SYMBOL, StringRes.LBL_MONTH_HIGH, StringRes.LBL_MONTH_LOW, StringRes.LBL_PE, StringRes.LBL_YIELD, StringRes.LBL_EPS, StringRes.LBL_PBOOK);
        layout.setGravities(3, 3, 5, 5, 5, 5, 5, 5);

        // Symbol and RSI repeat three times: QuoteRowView fills the main, left and right slot in
        // that order.
        layout = layoutSides;
        layout.reset();
        layout.columnCount = 7;
        layout.lockCount = 1;
        layout.totalCount = 7;
        layout.setWidths(150, 80, 80, 80, 80, 80, 80);
        layout.setEnabledFlags(false, false, false, false, false, false, false);
        layout.setSortKeys(DataKey.Heading, DataKey.Symbol, DataKey.Rsi14, DataKey.Symbol, DataKey.Rsi14, DataKey.Symbol, DataKey.Rsi14);
        layout.setCellTypes(CellType.LabelVal, CellType.Label, CellType.Label, CellType.Label, CellType.Label, CellType.Label, CellType.Label);
        layout.setContents(StringRes.LBL_NAME, StringRes.LBL_SYMBOL, StringRes.LBL_RSI14, StringRes.LBL_SYMBOL, StringRes.LBL_RSI14, StringRes.LBL_SYMBOL, StringRes.LBL_RSI14);
        layout.setGravities(3, 3, 5, 3, 5, 3, 5);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View sourceView = inflater.inflate(LayoutIds.switchmap_view_ctrl, viewGroup, false);
        // Clicks on empty parts of the page stop here instead of reaching the page below.
        sourceView.setOnClickListener(new PanelOwnerClickListener(this));

        bottomButtons.modeButton = (Button) sourceView.findViewById(ViewIds.btn_Switch);
        bottomButtons.actionButton = (Button) sourceView.findViewById(ViewIds.btn_selectOptions);

        int w = 500;
        int h = 300;
        dualPicker = new DualListPicker(activity);
        dualPicker.applySize(w, h);
        dualPicker.host = this;
        if (dialog == null) {
            dialog = new AnchoredDialog(activity);
            dialog.setSize(w, h);
        }
        dialog.anchor = bottomButtons.actionButton;
        dialog.direction = Direction.Up;
        dialog.setContentView(dualPicker);

        if (bottomButtons.actionButton != null) {
            bottomButtons.actionButton.setOnClickListener(new ApplyFilterClickListener(this));
        }
        if (bottomButtons.modeButton != null) {
            bottomButtons.modeButton.setOnClickListener(new PanelModeClickListener(this));
        }

        tableView = (TableBaseView) sourceView.findViewById(ViewIds.view_TableContent);
        if (tableView != null) {
            columnAdapter = new QuoteListAdapter(activity, tableView.body.listView);
            tableView.setAdapter(columnAdapter);
        }
        refreshMode();
        updateModeButtons();
        return sourceView;
    }

    /**
     * Opening the page picks the first category and ranking when no valid pair is set yet.
     */
    @Override
    public void setPendingClose() {
        isPendingClose = true;
        if (!isValidPair(pairSymbol)) {
            Spec front = infoSession.findFrontCode(pairSymbol, true);
            Spec second = infoSession.findSecondCode(pairSymbol, true);
            pairSymbol = (front != null && second != null) ? StockHelper.buildKey(front.symbol, second.symbol) : null;
        }
        refreshView();
        updateState();
        setConfirmEnabled(isValidPair(pairSymbol));
    }

    @Override
    public void onPopoverClosed(boolean refresh) {
        isPendingClose = false;
        hidePicker();
        super.onPopoverClosed(refresh);
    }

    @Override
    public void onLanguageChanged(Language language) {
        super.onLanguageChanged(language);
        if (dualPicker != null) {
            dualPicker.refreshAdapters();
        }
        refreshView();
        refreshPanels();
    }

    public final void hidePicker() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the picked category and ranking names on the action button; the button is hidden
     * while the session has no categories to pick from.
     */
    public final void refreshView() {
        Spec front = infoSession.findFrontCode(pairSymbol, false);
        Spec second = infoSession.findSecondCode(pairSymbol, false);
        Language language = appSettings.language;
        String text = "";
        if (front != null && second != null) {
            text = front.primary.get(language) + " - " + second.primary.get(language);
        }
        boolean visible = infoSession.frontCodes.size() > 0;
        StockHelper.runOnUiThread(new ButtonTextUpdater(this, text, visible), activity);
    }

    /** Binds the sections of the current pair and mode and asks for their rankings. */
    public final void updateState() {
        bindSections(true);
    }

    /**
     * The left and right sections are the two rankings after the picked one in the ranking list,
     * in the same category; they are bound only while the mode is toggled. A ranking reply
     * rebuilds StockCache.tradeMap with new sections, so a reply binds again without asking.
     */
    public final void bindSections(boolean request) {
        NewsSection[] next = new NewsSection[3];
        Spec front = infoSession.findFrontCode(pairSymbol, false);
        Spec second = infoSession.findSecondCode(pairSymbol, false);
        if (front != null && second != null) {
            next[0] = sessionState.getTradeItem(pairSymbol, true);
            if (modeToggled) {
                ArrayList<Spec> ranks = new ArrayList<Spec>(infoSession.secondCodes);
                int index = ranks.indexOf(second);
                for (int slot = 1; slot < 3 && slot < ranks.size(); slot++) {
                    Spec rank = ranks.get((index + slot) % ranks.size());
                    next[slot] = sessionState.getTradeItem(StockHelper.buildKey(front.symbol, rank.symbol), true);
                }
            }
        }
        for (int slot = 0; slot < 3; slot++) {
            NewsSection old = sections[slot];
            if (old == next[slot]) {
                continue;
            }
            if (old != null && !containsSection(next, old)) {
                old.unsubscribe(this, DataKey.RicList);
                old.unsubscribe(this, DataKey.Titles);
            }
            sections[slot] = next[slot];
            if (next[slot] != null) {
                next[slot].subscribe(this, DataKey.RicList);
                next[slot].subscribe(this, DataKey.Titles);
                fillQuotes(next[slot]);
                if (request) {
                    requestCodeRefresh(next[slot].id, UrlKey.Url_PMetricsRank);
                }
            }
        }
        refreshPanels();
    }

    private static boolean containsSection(NewsSection[] array, NewsSection section) {
        for (NewsSection item : array) {
            if (item == section) {
                return true;
            }
        }
        return false;
    }

    /** An invalid pair leaves the table showing its empty view. */
    public final void setConfirmEnabled(boolean enabled) {
        if (tableView != null) {
            tableView.setEmptyVisible(!enabled);
        }
    }

    /** True when both parts of the "category^ranking" key are configured codes. */
    public final boolean isValidPair(String pair) {
        return infoSession.findFrontCode(pair, false) != null && infoSession.findSecondCode(pair, false) != null;
    }

    public final void setModeToggled(boolean toggled) {
        modeToggled = toggled;
    }

    /** Applies the table layout of the mode and binds or drops the side sections. */
    public final void refreshMode() {
        if (columnAdapter != null) {
            columnAdapter.setSortState(modeToggled ? layoutSides : layoutSingle);
        }
        updateState();
    }

    public final void updateModeButtons() {
        if (bottomButtons.modeButton != null) {
            bottomButtons.modeButton.setSelected(modeToggled);
        }
    }

    /** Hands the bound sections to the adapter and redraws the rows. */
    public final void refreshPanels() {
        QuoteListAdapter adapter = columnAdapter;
        if (adapter == null) {
            return;
        }
        adapter.primarySeries = sections[0];
        adapter.secondarySeries = sections[1];
        adapter.tertiarySeries = sections[2];
        StockHelper.runOnUiThread(new RefreshTask(adapter), activity);
    }

    /** Puts the shared quote of each stock of the section into the adapter's cache. */
    public final void fillQuotes(NewsSection section) {
        if (columnAdapter == null || section == null) {
            return;
        }
        synchronized (section.ricList) {
            for (Object code : section.ricList) {
                if (!columnAdapter.itemCache.containsKey(code)) {
                    columnAdapter.itemCache.put((String) code, sessionState.getQuoteItem((String) code, true));
                }
            }
        }
    }

    @Override
    public void onRequestFailed(RootRecord record, Quote quote) {
        if (record != null && record.urlKey == UrlKey.Url_PMetricsRank) {
            bindSections(false);
        }
    }

    @Override
    public void onDataReady() {
        if (tableView != null && columnAdapter != null) {
            columnAdapter.setTileSize(tableView.getMeasuredWidth(), tableView.getMeasuredHeight());
            tableView.reloadLayout();
        }
    }

    @Override
    public void onThemeChanged(CardTier theme) {
        super.onThemeChanged(theme);
        if (dualPicker != null) {
            dualPicker.applyTheme(theme);
        }
        if (tableView != null) {
            tableView.notifyRowData(theme);
        }
    }

    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey key) {
        super.onItemClicked(source, key);
        if (source instanceof NewsSection) {
            if (key == DataKey.RicList) {
                fillQuotes((NewsSection) source);
            }
            refreshPanels();
        }
    }
}
