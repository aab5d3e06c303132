/*
 * Shows a ranked list of symbols that belongs to one key quote, with a picker panel above the
 * table and a ticket popover opened from its rows. A search runs from setPendingClose or
 * onWorkspaceChanged into loadSymbol, which stores the formatted symbol in searchText and requests
 * it; onRequestFailed then installs the answering quote through setRicQuote, and applyQuotes turns
 * that quote's ric list into stockCodes, quoteCache and the adapter's row list. quoteCache is read
 * and rebuilt only inside synchronized blocks on itself. mQuote, looked up from the info session,
 * decides both the column layout and the title. UI changes are posted to the UI thread as small
 * task objects.
 */
package app.market.watchlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.AnchoredDialog;
import app.base.Direction;
import app.base.SubscriptionRegistry;
import app.cache.request.DatedRequest;
import app.cache.request.RequestBase;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.ModuleType;
import app.field.PanelLayout;
import app.field.ProductCode;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.SortOrder;
import app.field.UrlKey;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.market.model.Trade;
import app.model2.record.RootRecord;
import app.table.list.CellType;
import app.table.list.TableEventListener;
import app.table.list.TableRow;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.compat.StringUtils;
import lib.table.ColumnSetup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/**
 * Serves as the listener for both its table view and its selector panel; onCreateView hands each
 * of them this instance.
 */
public class TopRankFragment extends WatchlistFragment implements TableEventListener, QuoteCallback {

    /**
     * Quotes keyed by the rics that applyQuotes adds, rebuilt whenever a key quote delivers new
     * codes. Readers match entries with StockHelper.isEquivalentSymbol rather than by key, so they
     * scan values() under the same lock.
     */
    public HashMap<String, Quote> quoteCache = new HashMap();
    /**
     * The quote whose ric list fills the table. setRicQuote keeps it subscribed to this fragment
     * for RicList and unsubscribes the previous one before replacing it.
     */
    public Quote mKeyQuote = null;
    /**
     * Info-session level found for the searched symbol. Its type picks the RelVol layouts, its
     * delay code picks the fund layouts and the title, and null falls back to the plain layouts.
     */
    public Trade mQuote = null;
    
    public GroupSelectorView typePanel;
    public AnchoredDialog popupDialog;
    public WatchlistAdapter tableAdapter;
    public TableBaseView tableView;
    
    public View separatorView;
    public RelativeLayout comboBoxContainer;
    public TextView rankCatText;
    public TextView rankTypeText;
    public View footerView;
    
    /**
     * The twelve layouts are static, so every instance shares them, and each new fragment's
     * constructor rewrites their setup, including the touchable-cell choice, from the appSettings
     * values current at that moment.
     */
    public static final TableRow columnsDefault = new TableRow();
    public static final TableRow columnsFund = new TableRow();
    public static final TableRow columnsWide = new TableRow();
    public static final TableRow columnsWideFund = new TableRow();
    public static final TableRow columnsIndex = new TableRow();
    public static final TableRow columnsIndexCompact = new TableRow();
    public static final TableRow columnsIndexFull = new TableRow();
    public static final TableRow columnsIndexRelVol = new TableRow();
    public static final TableRow columnsNarrow = new TableRow();
    public static final TableRow columnsNarrowRelVol = new TableRow();
    public static final TableRow columnsCompact = new TableRow();
    public static final TableRow columnsCompactRelVol = new TableRow();
    
    public TopRankFragment() {
        super();
        new ArrayList<>();
        mainType = DeepLinkTarget.TopRank;
        
        // Short local names for the cell kinds, so each setCellTypes call below reads as one
        // column per argument.
        final CellType Text = CellType.Label;
        final CellType CanTouchText = CellType.TouchLabel;
        final CellType Number = CellType.LabelVal;
        final CellType Status = CellType.LabelCap;
        final CellType Icon = CellType.Image;
        final CellType LabelOrNumber = CellType.View;
        
        final TableRow row0 = columnsDefault;
        // The first count given to setBounds equals the length of every array set on the same row
        // (nine here), and each row keeps that count for widths, flags, sort keys, cell types,
        // headers and gravities; changing a column means editing all six lists in step.
        ColumnSetup.setBounds(row0, 9, 3, 9);
        row0.setWidths(30, 60, 155, 100, 100, 100, 100, 100, 100);
        row0.setEnabledFlags(false, false, false, false, false, false, false, false, false);
        row0.setSortKeys(
                DataKey.RowNumber,
                DataKey.Symbol,
                DataKey.LongName,
                DataKey.AFEFundFlow,
                DataKey.Nominal, 
                DataKey.NetChg,
                DataKey.PctChg,
                DataKey.Volume,
                DataKey.Value);
        // In every layout, the column sorted by DataKey.Nominal (headed LBL_LAST) becomes a
        // touchable cell only when the layout type is Trade. onCellTouched reacts only to touches
        // from such cells.
        row0.setCellTypes(
                Number,
                Status,
                Number,
                Text,
                (appSettings.layoutType == ModuleType.Trade)?CanTouchText:Text,
                Text,
                Text,
                Text,
                Text);
        row0.setContents(
                "",
                "",
                StringRes.LBL_NAME,
                StringRes.LBL_AFE_FF,
                StringRes.LBL_LAST,
                StringRes.LBL_NETCHG,
                StringRes.LBL_PCTCHG,
                StringRes.LBL_VOLUME,
                StringRes.LBL_TOVER);
        row0.setGravities(
                1, 3, 3,
                5, 5, 5, 5, 5, 5);
        
        // Matches the default layout but adds a trailing column with key None, an empty header and
        // width 5, and uses the shorter LBL_FF header for the fund-flow column.
        final TableRow row1 = columnsWide;
        ColumnSetup.setBounds(row1, 10, 3, 6);
        row1.setWidths(35, 70, 150, 100, 85, 80, 85, 95, 90, 5);
        row1.setEnabledFlags(false, false, false, false, false, false, false, false, false, false);
        row1.setSortKeys(
                DataKey.RowNumber, DataKey.Symbol, DataKey.LongName,
                DataKey.AFEFundFlow,
                DataKey.Nominal, 
                DataKey.NetChg,
                DataKey.PctChg,
                DataKey.Volume,
                DataKey.Value, DataKey.None);
        row1.setCellTypes(
                Number,
                Status,
                Number,
                Text,
                (appSettings.layoutType == ModuleType.Trade)?CanTouchText:Text,
                Text,
                Text,
                Text,
                Text,
                Text);
        row1.setContents(
                "",
                "",
                StringRes.LBL_NAME,
                StringRes.LBL_FF,
                StringRes.LBL_LAST,
                StringRes.LBL_NETCHG,
                StringRes.LBL_PCTCHG,
                StringRes.LBL_VOLUME,
                StringRes.LBL_TOVER,
                "");
        row1.setGravities(
                1, 3, 3,
                5, 5, 5, 5, 5, 5, 5);
        
        // Fund variant of the default layout without the AFEFundFlow column. currentColumns picks
        // it when isDelayedFeed is true, so eight columns remain.
        final TableRow row2 = columnsFund;
        ColumnSetup.setBounds(row2, 8, 3, 8);
        row2.setWidths(30, 60, 155, 120, 120, 120, 120, 120);
        row2.setEnabledFlags(false, false, false, false, false, false, false, false);
        row2.setSortKeys(
                DataKey.RowNumber,
                DataKey.Symbol,
                DataKey.LongName,
                DataKey.Nominal, 
                DataKey.NetChg,
                DataKey.PctChg,
                DataKey.Volume,
                DataKey.Value);
        row2.setCellTypes(
                Number,
                Status,
                Number,
                (appSettings.layoutType == ModuleType.Trade)?CanTouchText:Text,
                Text,
                Text,
                Text,
                Text);
        row2.setContents(
                "",
                "",
                StringRes.LBL_NAME,
                StringRes.LBL_LAST,
                StringRes.LBL_NETCHG,
                StringRes.LBL_PCTCHG,
                StringRes.LBL_VOLUME,
                StringRes.LBL_TOVER);
        row2.setGravities(
                1, 3, 3,
                5, 5, 5, 5, 5);
        
        // Fund variant of the wide layout: the fund-flow column is dropped and the empty trailing
        // column of width 5 is kept.
        final TableRow row3 = columnsWideFund;
        ColumnSetup.setBounds(row3, 9, 3, 6);
        row3.setWidths(35, 70, 150, 90, 85, 90, 95, 90, 5);
        row3.setEnabledFlags(false, false, false, false, false, false, false, false, false);
        row3.setSortKeys(
                DataKey.RowNumber, DataKey.Symbol, DataKey.LongName,
                DataKey.Nominal, 
                DataKey.NetChg,
                DataKey.PctChg,
                DataKey.Volume,
                DataKey.Value, DataKey.None);
        row3.setCellTypes(
                Number,
                Status,
                Number,
                (appSettings.layoutType == ModuleType.Trade)?CanTouchText:Text,
                Text,
                Text,
                Text,
                Text,
                Text);
        row3.setContents(
                "",
                "",
                StringRes.LBL_NAME,
                StringRes.LBL_LAST,
                StringRes.LBL_NETCHG,
                StringRes.LBL_PCTCHG,
                StringRes.LBL_VOLUME,
                StringRes.LBL_TOVER,
                "");
        row3.setGravities(
                1, 3, 3,
                5, 5, 5, 5, 5, 5);
        
        // Index layouts have no symbol column: the second column is the long name, drawn with the
        // View cell kind, followed by fund flow.
        final TableRow row4 = columnsIndex;
        ColumnSetup.setBounds(row4, 8, 3, 5);
        row4.setWidths(30, 140, 75, 75, 70, 75, 75, 75);
        row4.setEnabledFlags(false, false, false, false, false, false, false, false);
        row4.setSortKeys(
                DataKey.RowNumber,
                DataKey.LongName, 
                DataKey.AFEFundFlow, 
                DataKey.Nominal,
                DataKey.NetChg,
                DataKey.PctChg,
                DataKey.Volume,
                DataKey.Value);
        row4.setCellTypes(
                Number,
                LabelOrNumber,
                Text,
                (appSettings.layoutType == ModuleType.Trade)?CanTouchText:Text,
                Text,
                Text,
                Text,
                Text);
        row4.setContents(
                "",
                StringRes.LBL_NAME, 
                StringRes.LBL_FF, 
                StringRes.LBL_LAST,
                StringRes.LBL_NETCHG, 
                StringRes.LBL_PCTCHG,
                StringRes.LBL_VOLUME,
                StringRes.LBL_TOVER);
        row4.setGravities(
                1, 3, 5,
                5, 5, 5, 5, 5);
        
        // Same as the index layout without the fund-flow column, so the touchable last-price cell
        // moves to index 2; currentColumns uses it for delayed feeds.
        final TableRow row5 = columnsIndexCompact;
        ColumnSetup.setBounds(row5, 7, 2, 5);
        row5.setWidths(30, 140, 90, 85, 90, 90, 90);
        row5.setEnabledFlags(false, false, false, false, false, false, false);
        row5.setSortKeys(
                DataKey.RowNumber,
                DataKey.LongName, 
                DataKey.Nominal,
                DataKey.NetChg,
                DataKey.PctChg,
                DataKey.Volume,
                DataKey.Value);
        row5.setCellTypes(
                Number,
                LabelOrNumber,
                (appSettings.layoutType == ModuleType.Trade)?CanTouchText:Text, 
                Text,
                Text,
                Text,
                Text);
        row5.setContents(
                "",
                StringRes.LBL_NAME, 
                StringRes.LBL_LAST,
                StringRes.LBL_NETCHG, 
                StringRes.LBL_PCTCHG,
                StringRes.LBL_VOLUME,
                StringRes.LBL_TOVER);
        row5.setGravities(
                1, 3, 5,
                5, 5, 5, 5);

        // Used by currentColumns when IsVietnam is set. An IndexType image column of width 15 sits
        // between the row number and the symbol, and open, high and low are shown.
        final TableRow row6 = columnsIndexFull;
        ColumnSetup.setBounds(row6, 12, 3, 12);
        row6.setWidths(35, 15, 80, 90, 85, 85, 85, 85, 85, 85, 100, 100);
        row6.setEnabledFlags(false, false, false, false,
                             false, false, false, false,
                             false, false, false, false);
        row6.setSortKeys(
                DataKey.RowNumber,
                DataKey.IndexType,
                DataKey.Symbol, 
                DataKey.Nominal,
                DataKey.NetChg,
                DataKey.PctChg,
                DataKey.PctFluct,
                DataKey.Open, DataKey.High, DataKey.Low,
                DataKey.Volume,
                DataKey.Value);
        row6.setCellTypes(
                Number, Icon,
                Number, (appSettings.layoutType == ModuleType.Trade)?CanTouchText:Text,
                Text, Text, 
                Number, Text, Text, Text,
                Text, Text );
        row6.setContents(
                "",
                "",
                StringRes.LBL_SYMBOL, 
                StringRes.LBL_LAST,
                StringRes.LBL_NETCHG, 
                StringRes.LBL_PCTCHG,
                StringRes.LBL_PCTFLUCT,
                StringRes.LBL_OPEN,
                StringRes.LBL_HIGH,
                StringRes.LBL_LOW,
                StringRes.LBL_VOLUME,
                StringRes.LBL_TOVER);
        row6.setGravities(
                1, 1, 3,
                5, 5, 5, 5,
                5, 5, 5, 5, 5);
        
        // RelVol variant of the full layout: a RelVol column follows the symbol, which pushes the
        // touchable last-price cell to index 4 and makes thirteen columns.
        final TableRow row7 = columnsIndexRelVol;
        ColumnSetup.setBounds(row7, 13, 3, 13);
        row7.setWidths(35, 15, 80, 80, 70, 70, 80, 80, 80, 80, 80, 90, 90);
        row7.setEnabledFlags(false, false, false, false,
                             false, false, false, false,
                             false, false, false, false, false);
        row7.setSortKeys(
                DataKey.RowNumber,
                DataKey.IndexType, 
                DataKey.Symbol, 
                DataKey.RelVol,
                DataKey.Nominal,
                DataKey.NetChg,
                DataKey.PctChg,
                DataKey.PctFluct,
                DataKey.Open, DataKey.High, DataKey.Low,
                DataKey.Volume,
                DataKey.Value);
        row7.setCellTypes(
                Number, Icon, 
                Number, Number,
                (appSettings.layoutType == ModuleType.Trade)?CanTouchText:Text, 
                Text, Text,
                Number, 
                Text, Text, Text, Text, Text);
        row7.setContents(
                "",
                "",
                StringRes.LBL_SYMBOL,
                StringRes.LBL_RELVOL,
                StringRes.LBL_LAST,
                StringRes.LBL_NETCHG, 
                StringRes.LBL_PCTCHG,
                StringRes.LBL_PCTFLUCT,
                StringRes.LBL_OPEN,
                StringRes.LBL_HIGH,
                StringRes.LBL_LOW,
                StringRes.LBL_VOLUME,
                StringRes.LBL_TOVER);
        row7.setGravities(
                1, 1, 3,
                5, 5, 5, 5,
                5, 5, 5, 5,
                5, 5);
        
        // Narrow Vietnam layout: like the full one, but with no open, high or low columns, and
        // narrower widths.
        final TableRow row8 = columnsNarrow;
        ColumnSetup.setBounds(row8, 9, 3, 9);
        row8.setWidths(35, 16, 80, 50, 50, 80, 70, 70, 70);
        row8.setEnabledFlags(false, false, false, false, false, false, false, false, false);
        row8.setSortKeys(
                DataKey.RowNumber,
                DataKey.IndexType,
                DataKey.Symbol, 
                DataKey.Nominal,
                DataKey.NetChg,
                DataKey.PctChg,
                DataKey.PctFluct, 
                DataKey.Volume,
                DataKey.Value);
        row8.setCellTypes(
                Number, Icon,
                Number, (appSettings.layoutType == ModuleType.Trade)?CanTouchText:Text,
                Text, Text, 
                Number, Text, Text);
        row8.setContents(
                "",
                "",
                StringRes.LBL_SYMBOL, 
                StringRes.LBL_LAST,
                StringRes.LBL_NETCHG, 
                StringRes.LBL_PCTCHG,
                StringRes.LBL_PCTFLUCT,
                StringRes.LBL_VOLUME,
                StringRes.LBL_TOVER);
        row8.setGravities(
                1, 1, 3,
                5, 5, 5, 5,
                5, 5);
        
        // RelVol variant of the narrow layout. PctFluct is dropped, so the column count stays at
        // nine.
        final TableRow row9 = columnsNarrowRelVol;
        ColumnSetup.setBounds(row9, 9, 3, 9);
        row9.setWidths(35, 16, 80, 70, 50, 50, 80, 70, 70);
        row9.setEnabledFlags(false, false, false, false, false, false, false, false, false);
        row9.setSortKeys(
                DataKey.RowNumber,
                DataKey.IndexType, 
                DataKey.Symbol, 
                DataKey.RelVol,
                DataKey.Nominal,
                DataKey.NetChg,
                DataKey.PctChg,
                DataKey.Volume,
                DataKey.Value);
        row9.setCellTypes(
                Number, Icon, 
                Number, Number,
                (appSettings.layoutType == ModuleType.Trade)?CanTouchText:Text, 
                Text, Text, Text, Text);
        row9.setContents(
                "",
                "",
                StringRes.LBL_SYMBOL,
                StringRes.LBL_RELVOL,
                StringRes.LBL_LAST,
                StringRes.LBL_NETCHG, 
                StringRes.LBL_PCTCHG,
                StringRes.LBL_VOLUME,
                StringRes.LBL_TOVER);
        row9.setGravities(
                1, 1, 3,
                5, 5, 5, 5,
                5, 5);
        
        // Compact Vietnam layouts put an empty third column with key None and width 3 after the
        // icon. The setBounds counts here differ from the other rows (4 and 8 rather than 3 and
        // the full count).
        final TableRow row10 = columnsCompact;
        ColumnSetup.setBounds(row10, 10, 4, 8);
        row10.setWidths(30,
                        12, 3, 70, 50, 50, 75, 65, 70, 70);
        row10.setEnabledFlags(false, false, false, false, false, false, false, false, false, false);
        row10.setSortKeys(
                DataKey.RowNumber,
                DataKey.IndexType,
                DataKey.None,
                DataKey.Symbol, 
                DataKey.Nominal,
                DataKey.NetChg,
                DataKey.PctChg,
                DataKey.PctFluct, 
                DataKey.Volume,
                DataKey.Value);
        row10.setCellTypes(
                Number, Icon, Text,
                Number, (appSettings.layoutType == ModuleType.Trade)?CanTouchText:Text,
                Text, Text, 
                Number, Text, Text);
        row10.setContents(
                "",
                "", "",
                StringRes.LBL_SYMBOL, 
                StringRes.LBL_LAST,
                StringRes.LBL_NETCHG, 
                StringRes.LBL_PCTCHG,
                StringRes.LBL_PCTFLUCT,
                StringRes.LBL_VOLUME,
                StringRes.LBL_TOVER);
        row10.setGravities(
                1, 1, 1,
                3, 5,
                5, 5, 5, 5, 5);
        
        final TableRow row11 = columnsCompactRelVol;
        ColumnSetup.setBounds(row11, 10, 4, 8);
        row11.setWidths(30,
                        12, 3, 70, 65, 50, 50, 75, 70, 70);
        row11.setEnabledFlags(false, false, false, false, false, false, false, false, false, false);
        row11.setSortKeys(
                DataKey.RowNumber,
                DataKey.IndexType,
                DataKey.None,
                DataKey.Symbol, 
                DataKey.RelVol,
                DataKey.Nominal,
                DataKey.NetChg,
                DataKey.PctChg, 
                DataKey.Volume,
                DataKey.Value);
        // The condition is written the other way round, but the result matches the other rows:
        // Trade gets the touchable cell.
        row11.setCellTypes(
                Number, Icon, Text,
                Number, Number,
                ((appSettings.layoutType != ModuleType.Trade)?Text:CanTouchText), 
                Text, Text, Text, Text);
        row11.setContents(
                "",
                "", "",
                StringRes.LBL_SYMBOL,
                StringRes.LBL_RELVOL,
                StringRes.LBL_LAST,
                StringRes.LBL_NETCHG, 
                StringRes.LBL_PCTCHG,
                StringRes.LBL_VOLUME,
                StringRes.LBL_TOVER);
        row11.setGravities(
                1, 1, 1,
                3, 5, 5,
                5, 5, 5, 5);        
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    
    @Override
    public void onDetach() {
        // Detaches the adapter from the table before the fragment leaves its activity, so the
        // table view no longer holds it.
        if (tableView != null) {
            tableView.setAdapter(null);
        }
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override 
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {        
        int viewCtrl = LayoutIds.toprank_view_ctrl;
        // Phones and half-panel display modes both get the compact layout; everything else uses
        // the full one.
        if (appSettings.deviceSize == DeviceType.Phone || displayMode == PanelLayout.Half) {
            viewCtrl = LayoutIds.toprank_compact_view_ctrl;
        }
        // Inflated with no parent, so root layout params from the XML are not applied against a
        // container.
        View layout = inflater.inflate(viewCtrl, null);

        View tableContent = null;
        
        separatorView = layout.findViewById(ViewIds.view_Container_sep);

        tableContent = layout.findViewById(ViewIds.view_TableContent);
        // The cast assumes that view id resolves to a TableBaseView; the later null check only
        // covers layouts without that view.
        tableView = (TableBaseView) tableContent;
        if (tableView != null) {
			tableView.listener = this;
			tableAdapter = new WatchlistAdapter(activity, tableView.contentPanel.listView);
			// Sort state comes from currentColumns before the adapter is attached, so the first
			// drawing already uses the layout picked by display mode, IsVietnam, mQuote and the
			// feed.
			tableAdapter.setSortState(currentColumns());
			tableView.setAdapter(tableAdapter);
			// The refreshing indicator starts on only when the network is ready.
			tableView.setRefreshing(isNetworkReady());
			// Horizontal scrolling is allowed on phones and in the Trade layout type, where the
			// columns need more width than the screen.
			tableView.setScrollable(
                    appSettings.deviceSize == DeviceType.Phone ||
                    appSettings.layoutType == ModuleType.Trade);

			footerView = inflater.inflate(
                    LayoutIds.ws_snap_footer, tableView.contentPanel.listView, false);
			if (footerView != null) {
				// Adds the footer only if the list has none, so repeated view creation never
				// stacks a second footer.
				if (tableView.contentPanel.listView.getFooterViewsCount() == 0) {
					tableView.addFooter(footerView);
				}
			}
        }

        comboBoxContainer = (RelativeLayout) layout.findViewById(ViewIds.comboBox_CatTypeBoxContainer);
        rankCatText = (TextView) layout.findViewById(ViewIds.textView_RankCat);
        rankTypeText = (TextView) layout.findViewById(ViewIds.textView_RankType);
        if (rankCatText != null) {
            rankCatText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TAB_INDICATOR));
        }
        
        if (rankTypeText != null) {
            rankTypeText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TAB_INDICATOR));
        }
        
        // The selector panel and the dialog that holds it share one size: 500 by 310 on phones,
        // 470 by 310 elsewhere.
        final int panelWidth = (appSettings.deviceSize == DeviceType.Phone) ? 500 : 470;
        final int panelHeight = 310;
        
        typePanel = new GroupSelectorView(activity);
        typePanel.applySize(panelWidth, panelHeight);
        typePanel.listener = this;
        
        // The dialog opens downward from the category/type box. typePanel and popupDialog are
        // rebuilt each time the view is created, replacing the earlier ones.
        popupDialog = new AnchoredDialog(activity);
        popupDialog.setSize(panelWidth, panelHeight);        
        popupDialog.anchor = comboBoxContainer;
        popupDialog.direction = Direction.Down;
        popupDialog.setContentView(typePanel);
        
       return layout;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click handler is attached only in layouts that contain the combo box container.
        if (comboBoxContainer != null) {
            comboBoxContainer.setOnClickListener(new PickerClickListener(this));
        }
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume ( ) {
        super.onResume();
        // Refreshes the picker and then the title before posting the footer-height task, so a
        // resumed page reflects workspace changes made while it was away.
        refreshFilterList();
        refreshQuoteInfo();
        final int height = StockHelper.getFooterHeight(displayMode);
        StockHelper.runOnUiThread(new HeightUpdateTask(this, height), activity);
    }

    @Override
    public void onDataReady () {
        if (tableView != null && tableAdapter != null) {
            // Measured sizes are zero until the table has been through a measure pass, so the tile
            // size is only meaningful once layout has run.
            int width = tableView.getMeasuredWidth();
            int height = tableView.getMeasuredHeight();
            tableAdapter.setTileSize(width, height);

            tableView.reloadLayout();
        }
    }

    @Override
    public void onLanguageChanged (Language lang) {
        // The title width is recomputed first. Then the picker adapters and table cells redraw in
        // the new language, and refreshQuoteInfo rebuilds the title text using
        // appSettings.language.
        updateTitleWidth();
        if (typePanel != null) {
            typePanel.refreshAdapters();
        }
        if (tableView != null) {
            tableView.onDataUpdated(lang);
        }
        refreshQuoteInfo();
    }

    @Override
    public void onThemeChanged(CardTier theme) {
        super.onThemeChanged(theme);
        // Reapplies theme colors to every view that onCreateView styled directly; the set helpers
        // receive these fields even when the layout lacked the view.
        setBackgroundColorRes(separatorView, ThemeKey.BDCOLOR_SEP_DEF);
        setBackgroundRes(
                comboBoxContainer, ThemeKey.DRAW_BTN_DEFAULT_BG);
        setTextColorRes(rankCatText, ThemeKey.FGCOLOR_TEXT_TAB_INDICATOR);
        setTextColorRes(rankTypeText, ThemeKey.FGCOLOR_TEXT_TAB_INDICATOR);
        if (typePanel != null) {
            typePanel.applyTheme(theme);
        }
        if (tableView != null) {
            tableView.notifyRowData(theme);
        }
    }
    
    @Override
    public void setPendingClose () {
        // Marks the page as pending close, posts the footer height and reactivates the table
        // before resolving which code to load.
        isPendingClose = true;
        final int height = StockHelper.getFooterHeight(displayMode);
        StockHelper.runOnUiThread(new HeightUpdateTask(this, height), activity);
        refreshFilterList();
        if (tableView != null) {
			tableView.setActive(true);
        }
        
        String code = searchText;
        // searchText wins when both names exist. For example, with searchText "A" and pendingName
        // empty, pendingName becomes "A" and "A" is loaded; with searchText empty and pendingName
        // "B", "B" is loaded.
        if (StringUtils.isNullOrEmpty(pendingName)) {
            pendingName = code;
        } else if (StringUtils.isNullOrEmpty(code)) {
            code = pendingName;
        }
        String symbol = StockHelper.formatSymbol(
                code, Exchange.None, QuoteDelayMode.Realtime);
        
        //check info session trade
        Trade trade = infoSession.findLevel(symbol, true);
        // When the info session knows the symbol, its trade code replaces the typed code and the
        // trade becomes mQuote, which drives the layout and the title.
        if (trade != null) {
            code = trade.code;
            mQuote = trade;
        }
        
        // Runs after mQuote may have changed, so the title matches the newly found trade; it does
        // nothing while mQuote is null.
        refreshQuoteInfo();

        // The page-changed notice is sent only when the network is ready; loadSymbol still runs
        // either way and returns early on an empty code.
        if (isNetworkReady()) {
            notifyPageChanged(false);
        }
        loadSymbol(code);
    }
    
    @Override
    public void setLastUpdate ( Date date ) {
        super.setLastUpdate(null);
        if ( StringUtils.isNull (null) ) {
            lastUpdate.setTime (infoSession.getInfoScsTime().getTime());
        }
        // The refresh notice is flagged by whether pendingName is a futures code.
        notifyRefresh (StockHelper.isFuturesCode (pendingName));
    }

    @Override
    public void onRefresh (  ) {
        // Pull-to-refresh notifies with true, while setPendingClose uses false.
        notifyPageChanged (true);
    }

    @Override
    public void onLoadMore ( ) { }
    
    @Override
    public void onItemClicked (SubscriptionRegistry item, DataKey type) {
        super.onItemClicked(item, type);
        // Only updates for the current key quote are applied, compared with Quote.equals, since
        // mKeyQuote may be a clone of the quote that was passed in. firstUse is true here, so
        // applyQuotes also sends the list subscription requests.
        if (item instanceof Quote) {
            Quote rawQuote = (Quote) item;
            if (rawQuote.equals(mKeyQuote)) {
                applyQuotes(type, rawQuote, true);
            }
        }
    }
    
    @Override
    public void onWorkspaceChanged() {
        // Reloads the last resolved name; loadSymbol ignores an empty one.
        loadSymbol(pendingName);
    }
    
    @Override
    public void onSortRequested (
            View view, DataKey field, int column, SortOrder sort) { }
    
    @Override
    public void onCellTouched (
            View caller, int col, int row, DataKey type, int idx) {
        String symbol = null;
        // Filters by enum ordinal, so reordering DataKey changes which touches open a ticket.
        if (type.ordinal() == 206) {
            ArrayList<String> visibleList = stockCodes;
            // A row outside stockCodes leaves symbol null, which then has to fail isSelectable.
            if (row > -1 && row < visibleList.size()) {
                symbol = visibleList.get(row);
            }
            if (StockHelper.isSelectable(symbol)) {
                // The ticket request carries the session's request date, the symbol normalized for
                // realtime, its exchange and a subscribe flag.
                DatedRequest req = new DatedRequest(infoSession.requestDate);
                req.symbol = StockHelper.normalizeSymbol(
                        symbol, QuoteDelayMode.Realtime);
                req.exchange = StockHelper.getExchange(symbol);
                req.subscribe = true;
                
                Quote quoteData = null;
                // Pre-fills the ticket price from a cached quote for an equivalent symbol. The
                // scan holds quoteCache's lock so applyQuotes cannot clear the map mid-iteration;
                // with no match, req.price is left unset.
                if (!StringUtils.isNullOrEmpty(symbol)) {
                    synchronized (quoteCache) {
                        Collection<Quote> values = quoteCache.values();
                        for (Quote value : values) {
                            if (StockHelper.isEquivalentSymbol(symbol, value.code)) {
                                quoteData = value;
                                break;
                            }
                        }
                    }
                }
                if (quoteData != null) {
                    req.price = quoteData.nominal;
                }
                openPopover(caller, DeepLinkTarget.Ticket,
						ScreenMode.None, symbol, infoSession.requestDate, req);
            }
        }
    }
    
    @Override
    public void onColumnScrolled (View caller, int col, int row) {
        String symbol = null;
        ArrayList<String> visibleList = stockCodes;
        // Rows map onto stockCodes by index, and out-of-range rows leave symbol null, which the
        // empty check then skips.
        if (row > -1 && row < visibleList.size()) {
            symbol = visibleList.get(row);
        }
        if (!StringUtils.isNullOrEmpty(symbol)) {
            boolean index = StockHelper.isIndex(symbol);
            // Phones navigate to a full quote page, the index variant when isIndex is true, with
            // no isSelectable check; other devices open a ticket popover, but only for selectable
            // symbols and without a pre-filled price.
            if (appSettings.deviceSize == DeviceType.Phone) {
                DeepLinkTarget target = (index) ? 
						DeepLinkTarget.QuoteIndex : DeepLinkTarget.Quote;
                notifyListChanged(new RequestBase( target, 
						ScreenMode.Phone, symbol));
            } else if (StockHelper.isSelectable(symbol)) {
                DatedRequest req = new DatedRequest(infoSession.requestDate);
                req.symbol = StockHelper.normalizeSymbol(
                        symbol, QuoteDelayMode.Realtime);
                req.exchange = StockHelper.getExchange(symbol);
                req.subscribe = true;
                openPopover(caller, DeepLinkTarget.Ticket,
						ScreenMode.None, symbol, infoSession.requestDate, req);
            }
        }
    }
    
    public final void refreshTop (boolean pending) {
        // A refresh is requested only when the network is ready and the caller asks for one; the
        // result is still posted through RefreshTask in both cases.
        final boolean refresh = isNetworkReady() && pending;
        StockHelper.runOnUiThread(new RefreshTask(this, refresh), activity);
    }
    
    public final TableRow currentColumns() {
        // The RelVol layouts are used only when mQuote is set and its type is RelVol.
        boolean hasRelVol = 
                mQuote != null && mQuote.type == DataKey.RelVol;
        
        // Picks by display-mode ordinal: 5 and 6 share the wide group, 8 the compact group, and
        // every other mode the default group. For example, ordinal 8 without IsVietnam and with an
        // mQuote whose delay is SSEA_RT gives columnsIndexCompact.
        switch (displayMode.ordinal()) {
        case 5:
        case 6:
            if (WatchlistFragment.IsVietnam) {
                return hasRelVol ? columnsNarrowRelVol :  columnsNarrow;
            }
            // Without IsVietnam, the choice is between a layout and its variant without fund flow,
            // decided by isDelayedFeed.
            return (isDelayedFeed()) ? columnsWideFund : columnsWide;
            
        case 8:
            if (WatchlistFragment.IsVietnam) {
                return hasRelVol ? columnsCompactRelVol :  columnsCompact;
            }
            return (isDelayedFeed()) ? columnsIndexCompact : columnsIndex;

        default:
            if (WatchlistFragment.IsVietnam) {
                return hasRelVol ? columnsIndexRelVol :  columnsIndexFull;
            }
            return (isDelayedFeed()) ? columnsFund : columnsDefault;
        }        
    }
    
    /**
     * Returns false when mQuote is null. Otherwise it is true for eight product codes, realtime
     * and delayed alike, whereas refreshQuoteInfo counts only the four delayed ones.
     */
    public final boolean isDelayedFeed() {
        if (mQuote == null) { return false; }        
        short delayCode = mQuote.delay;
        
        // Each product value is cast to short to compare with the short delay field.
        return (delayCode == (short) ProductCode.NB_RT.value ||
                delayCode == (short) ProductCode.NB_DELAY.value ||
                delayCode == (short) ProductCode.SSEA_RT.value ||
                delayCode == (short) ProductCode.SSEA_DELAY.value ||
                delayCode == (short) ProductCode.SZNB_RT.value ||
                delayCode == (short) ProductCode.SZNB_DELAY.value ||
                delayCode == (short) ProductCode.SZSEA_RT.value ||
                delayCode == (short) ProductCode.SZSEA_DELAY.value);
    }
    
    public final void applyQuotes (DataKey keyType, Quote data, boolean firstUse) {
        // A null quote or a None key changes nothing; otherwise only the ordinal-107 case acts.
        if (data == null || keyType == DataKey.None) {
			return;
		}
		
		switch (keyType.ordinal()) {
		case 107: {
			// Works on a copy of the quote's ric list, so later changes to data.ricList do not
			// affect this pass.
			ArrayList<String> rawRics = new ArrayList<String>(data.ricList);
			ArrayList<String> ricList = filterNewCodes(rawRics);
			
            ArrayList<String> invalidRics = getMissingCodes(rawRics);
			// stockCodes and quoteCache change only when filterNewCodes returns codes; with an
			// empty result the old cache stays in place.
			if (ricList.size() != 0) {
				addStockCodes(ricList, true);
				synchronized (quoteCache) {
					quoteCache.clear();
					for (String ric : ricList) {
						Quote data1 = sessionState.getQuoteItem(ric, true);
						// When the network is ready, each cached entry is a clone of the session
						// quote, so its values are decoupled from the session's own object.
						quoteCache.put(ric, (isNetworkReady()) ?
								(Quote) data1.clone() : data1);
					}
				}
			}
			// Subscription requests go out only on first use; setRicQuote calls with false, so
			// installing a key quote does not send them here.
			if (firstUse) {
				sendListRequest(invalidRics, UrlKey.Sub);
				requestListRefresh(ricList, UrlKey.Sub);
			}
			
			String symbol = StockHelper.formatSymbol(
					data.code, Exchange.None, QuoteDelayMode.Realtime);
			// The key quote's own level supplies the adapter's sort order and column type. Without
			// a level these fall back to SortOrder.None and DataKey.None before the sort state is
			// reset from currentColumns.
			Trade plate =  infoSession.findLevel(symbol, false);
			DataKey indexType = (plate != null) ? plate.type : DataKey.None;
			SortOrder indexOrder = (plate != null) ? plate.side : SortOrder.None;
			if (tableAdapter != null) {
				tableAdapter.sortOrder = indexOrder;
				tableAdapter.columnType = indexType;
				tableAdapter.setSortState(currentColumns());

				WatchlistAdapter adapter = tableAdapter;
				// Builds one quote per ric in list order. For example, rics [A, B] with only A
				// cached and the network ready give [cached A, new Quote("B")]; offline, B comes
				// from the session instead.
				ArrayList<Quote> quoteList = new ArrayList<Quote>();
				synchronized (rawRics) {
					if (rawRics.size() > 0) {
						for (String ric : rawRics) {
							Quote quoteData = null;
							synchronized (quoteCache) {
								Collection<Quote> values = quoteCache.values();
								for (Quote value : values) {
									if (StockHelper.isEquivalentSymbol(value.code, ric)) {
										quoteData = value;
										break;
									}
								}
							}
							if (quoteData == null) {
								quoteData = isNetworkReady() ?
										new Quote(ric) : sessionState.getQuoteItem(ric, true);
							}
							quoteList.add(quoteData);
						}
					}
				}
				// The list is handed to the adapter on the UI thread. With no adapter, the cache
				// and subscriptions are still updated but no list is posted.
				adapter.activity.runOnUiThread(new UpdateListTask(adapter, quoteList));
			}
			break;
		}
		
		default: break;
		}
    }
    
    public final void loadSymbol (String symbol) {
        // Null or empty symbols are ignored, so callers may pass pendingName unchecked.
        if (StringUtils.isNullOrEmpty(symbol)) {
            return;
        }
        // Formats with the Delay mode when the network is ready and Realtime otherwise, the
        // reverse of the mode setPendingClose uses for its lookup.
        String updated = StockHelper.formatSymbol(
                symbol, Exchange.None, (isNetworkReady()) ?
                        QuoteDelayMode.Delay : QuoteDelayMode.Realtime);
        if (!StringUtils.isNullOrEmpty(updated)) {
            // searchText is set before the request, since onRequestFailed compares the answer's
            // hint against it.
            refreshTop(true);
            searchText = updated;
            requestCodeRefresh(searchText, UrlKey.Main);
        }
    }
    
    @Override
    public void onPopoverClosed (boolean manual) {
        // skipUpdate suppresses only the UI refresh; pending close and the popup are still
        // cleared.
        if (!skipUpdate) {
            refreshUi();
        }
        isPendingClose = false;
        dismissPopup();
        // Offline, or on a manual close, the key quote is torn down through setRicQuote(null),
        // which also clears stockCodes and quoteCache.
        if (!isNetworkReady() || manual) {
            setRicQuote(null);
            if (manual) {
                pendingName = (mKeyQuote != null) ? mKeyQuote.code : null;
                // A manual close also forgets the update time and mQuote, so refreshQuoteInfo
                // returns early and currentColumns falls back to layouts without RelVol or fund
                // variants.
                StringUtils.resetDate(lastUpdate);
                mQuote = null;
            }
        }
        if (tableView != null) {
            // The table adapter is reset on every close, whichever branch ran.
            tableView.resetAdapter();
        }
    }
    
    public final void dismissPopup() {
        // Dismisses only a dialog that is showing, so calling this repeatedly is harmless.
        if (popupDialog!=null && popupDialog.isShowing() ) {
            popupDialog.dismiss();
        }        
    }
    
    public final void setRicQuote (Quote keyQuote) {
        // The old key quote is dropped first: its subscriber entry is removed and requests for its
        // list and code are sent while stockCodes still holds them, before clearStockCodes empties
        // it.
        if (mKeyQuote != null) {
			mKeyQuote.removeSubscriber(this);
            sendListRequest(stockCodes, UrlKey.Sub);
			sendCodeRequest(mKeyQuote.code, UrlKey.Main);
			mKeyQuote = null;
			clearStockCodes();
			synchronized (quoteCache) {
				quoteCache.clear();
			}
        }
        if (keyQuote != null) {
            Quote quoteData = keyQuote;
			// When the network is ready, the stored key quote is a clone, so later equality checks
			// in onItemClicked rely on Quote.equals rather than identity.
			mKeyQuote = (isNetworkReady()) ? (Quote) quoteData.clone() : quoteData;
			mKeyQuote.subscribe(this, DataKey.RicList);
        }
        Quote quoteData = (mKeyQuote != null) ? mKeyQuote : new Quote("");
        // Always re-runs applyQuotes, with an empty Quote when there is no key quote, and with
        // firstUse false so no subscriptions are sent from here.
        applyQuotes(DataKey.RicList, quoteData, false);
    }

    public final void refreshQuoteInfo() {
        if (mQuote == null) {
            return;
        }
        short delayCode = mQuote.delay;
        // Only the four delayed product codes count as delayed for the title; the title is
        // formatted as realtime when the network is ready and the code is not one of them.
        boolean delayed = delayCode == (short) ProductCode.NB_DELAY.value ||
                delayCode == (short) ProductCode.SSEA_DELAY.value ||
                delayCode == (short) ProductCode.SZNB_DELAY.value ||
                delayCode == (short) ProductCode.SZSEA_DELAY.value;
        String productName = ValueFormat.getTradingVenueName(delayCode, "");
        // The venue name and title are built here but applied on the UI thread through
        // TitleUpdateTask.
        String title = mQuote.format(appSettings.language, isNetworkReady() && !delayed);
        StockHelper.runOnUiThread(new TitleUpdateTask(this, productName, title), activity);
    }

    @Override
    public void onRequestFailed (RootRecord request, Quote quote) {
        // Acts only on answers with urlKey ordinal 1 whose hint matches the current searchText;
        // anything else, including answers to an older search, is ignored.
        if (request != null &&
				request.urlKey.ordinal() == 1 &&
				StockHelper.isEquivalentSymbol(searchText, request.hint)) {
            // The key quote is replaced when none is kept (leaving the page clears it), the pending
            // name differs from the search or a refresh was forced, so repeating the same search
            // keeps the current list.
            if (mKeyQuote == null || !StockHelper.isEquivalentSymbol(pendingName, searchText) ||
					request.forceReload) {
				setRicQuote(quote);
				setLastUpdate(null);
            }
			
            // pendingName follows the key quote now in place, or becomes null if there is none,
            // and searchText is cleared so the same answer is not matched twice.
            Quote quoteData = mKeyQuote;
			pendingName = (quoteData != null) ? quoteData.code : null;
			
			searchText = null;
			// Posts a refresh task with the refresh flag off, ending the loading state begun by
			// loadSymbol.
			refreshTop(false);
		}
    }
    
    public final void refreshFilterList() {
        GroupSelectorView selector = typePanel;
        if (selector != null) {
            // Rebuilds the picker from the workspace: left items get the selected codes and right
            // items are always emptied.
            ArrayList<String> codes = app.workspace.getSelectedCodes();
            boolean pct = app.workspace.isShowPrices();
            selector.leftItems.clear();
            selector.rightItems.clear();
            if (codes.size() > 0) {
                selector.leftItems.addAll(codes);
            }
            selector.showPrices = pct;
            // Selects the first left item even when the list is empty, so the selector's handler
            // must cope with no items.
            selector.onLeftItemSelected(0);
        }
    }
}
