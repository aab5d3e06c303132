/*
 * Builds a stack of order-queue rows inside a RelativeLayout, one row container per index up to
 * rowCount, each holding text columns whose presence and widths depend on layoutMode,
 * usePanelStyle and the bid/ask side. The constructor reads row count, side, mode and reverse flag
 * from XML attributes, fixes the subscribed column keys and calls buildRows. buildRows refills the
 * per-row view lists in step and then calls refreshCells. setOrderEntries subscribes this view to
 * each QuoteState entry, and onItemClicked routes their notifications into updateCell, which picks
 * a row and hands formatted text to a task run through StockHelper.runOnUiThread. The view lists
 * and orderEntries are shared by these paths and are locked in several methods while iterated.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.DimenIds;
import app.ui.DrawableRes;
import app.ui.ResAttrs;
import app.ui.ThemeKey;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.field.CardTier;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.ColorHelper;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.Market;
import app.data.context.QuoteState;
import app.galratix.chart.ClearViewRunnable;
import app.galratix.chart.MarketType;
import app.galratix.chart.OrderCellRunnable;
import app.galratix.chart.OrderQueueAddViewsTask;
import app.galratix.chart.OrderQueueClickListener;
import app.galratix.chart.OrderQueueColorTask;
import app.galratix.chart.OrderQueueListener;
import app.galratix.chart.OrderQueuePriceTask;
import app.galratix.chart.OrderQueueTextTask;
import app.galratix.chart.OrderQueueTextUpdate;
import app.galratix.chart.RelayoutRunnable;

import com.taltelin.mobilecore.customctrl.CustLinearLayout;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Multi-row order queue widget. Each row holds optional price box, price,
 * volume, change and rank columns depending on the layout mode; view updates
 * are posted to the host Activity's UI thread.
 */
public class UCOrderQueueView extends RelativeLayout implements ItemCallback {
    /**
     * Static, so shared by every instance; it is read when rows are built and when theme colours
     * are reapplied, so changing it leaves existing rows as they are until buildRows or
     * onThemeChanged runs.
     */
    public static boolean usePanelStyle = false;

    public OrderQueueListener selectionListener = null;

    /**
     * Data keys subscribed on each entry by setOrderEntries and replayed, in this order, for every
     * row by refreshCells.
     */
    public final ArrayList columns = new ArrayList();
    /**
     * Per-row lists: each buildRows iteration adds exactly one element to every list, null where
     * that column does not exist in the current mode, so index i in any list refers to row i.
     */
    public final ArrayList rowLayouts = new ArrayList();
    public final ArrayList separatorViews = new ArrayList();
    public final ArrayList priceBoxViews = new ArrayList();
    public final ArrayList nominalViews = new ArrayList();
    public final ArrayList volumeViews = new ArrayList();
    public final ArrayList changeViews = new ArrayList();
    public final ArrayList percentViews = new ArrayList();
    public final ArrayList rankViews = new ArrayList();
    /**
     * QuoteState entries in display order; refreshCells feeds entry i to row i, while updateCell
     * picks the row from the entry's code.
     */
    public final ArrayList orderEntries = new ArrayList();

    /**
     * Pixel size used to split row heights and column widths; 100 dp by 200 dp unless the XML
     * gives positive pixel sizes or setSize changes them.
     */
    public int layoutWidth = StockHelper.dpToPx(100);
    public int layoutHeight = StockHelper.dpToPx(200);
    /**
     * Height of every row, layoutHeight / rowCount with integer division, e.g. 603 px over 5 rows
     * gives 120 px; 0 when rowCount is not positive.
     */
    public int rowHeight = 0;
    /**
     * Used both to construct child views and as the target of UI-thread posts.
     */
    public Activity hostActivity = null;
    public Market dataContext = null;
    /**
     * Chooses which columns exist and which tables getColumnWidth and getLabelHeight use; those
     * tables switch on the enum's ordinal, so reordering MarketType changes the layout.
     */
    public MarketType layoutMode = MarketType.HK;
    public boolean isVnLayout = false;
    public boolean isBidSide = true;
    public boolean isReverse = false;
    /**
     * Rows past the end of orderEntries are still built and are filled with blank QuoteState
     * placeholders by refreshCells.
     */
    public int rowCount = 5;
    /**
     * refreshCells turns this off for a full repaint so those updates are posted with animate
     * false, then turns it back on.
     */
    public boolean animateChanges = true;
    /**
     * Copied into each row container's highlightOnTouch; setHighlightEnabled pushes changes to
     * rows already built.
     */
    public boolean highlightEnabled = true;
    /** Set by the page when it pushes a new row count and market type before buildRows. */
    public boolean pendingUpdate = false;

    public UCOrderQueueView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }

        if (attrs != null) {
            TypedArray attrArray = context.obtainStyledAttributes(attrs, ResAttrs.UCOrderQueueView);

            // Each attribute falls back to the field's current value when absent.
            rowCount = attrArray.getInt(ResAttrs.UCOrderQueueView_rowCount, rowCount);

            int boType = attrArray.getInt(ResAttrs.UCOrderQueueView_boType, 0);
            int modeVal = attrArray.getInt(ResAttrs.UCOrderQueueView_mode, 0);
            isReverse = attrArray.getBoolean(ResAttrs.UCOrderQueueView_isReverse, isReverse);

            // boType 0 means the bid side; any other value gives the ask side.
            isBidSide = (boType == 0);
            // mode is matched against each MarketType's code; an unmatched value leaves HK.
            MarketType resolvedMode = MarketType.HK;
            for (MarketType mt : MarketType.values()) {
                if (modeVal == mt.code) { resolvedMode = mt; break; }
            }
            layoutMode = resolvedMode;

            attrArray.recycle();

            // getLayoutDimension returns the negative MATCH_PARENT and WRAP_CONTENT constants for
            // those settings, so only positive explicit pixel sizes replace the defaults.
            TypedArray dimenArray = context.obtainStyledAttributes(attrs,
                    new int[] {
                            android.R.attr.layout_width,
                            android.R.attr.layout_height
                    });
            if (dimenArray != null) {
                int width = dimenArray.getLayoutDimension(0, layoutWidth);
                if (width > 0) { layoutWidth = width; }

                int height = dimenArray.getLayoutDimension(1, layoutHeight);
                if (height > 0) { layoutHeight = height; }

                dimenArray.recycle();
            }
        }

        columns.clear();
        columns.add(DataKey.Price);
        columns.add(DataKey.Volume);
        columns.add(DataKey.NumOfTrade);
        columns.add(DataKey.IsAuction);
        columns.add(DataKey.VolPrevChg);

        // Building here gives the view placeholder rows before any entries are set.
        buildRows();
    }

    /**
     * Discards every row and rebuilds them all from the current rowCount, layoutMode, side, panel
     * style and size, then repaints all cells. The clear task goes to StockHelper.runOnUiThread
     * before any of the per-row add tasks.
     */
    public final void buildRows() {
        isVnLayout = (layoutMode == MarketType.VN);
        if (rowCount > 0) {
            rowHeight = layoutHeight / rowCount;
        } else {
            rowHeight = 0;
        }

        StockHelper.runOnUiThread(new ClearViewRunnable(this), hostActivity);

        // The lists are emptied and refilled on the calling thread, while the old views are
        // removed and the new ones attached by the posted tasks.
        rowLayouts.clear();
        priceBoxViews.clear();
        nominalViews.clear();
        volumeViews.clear();
        changeViews.clear();
        percentViews.clear();
        rankViews.clear();
        separatorViews.clear();

        // Last row container built, so each new row gets a BELOW rule under it; the first row has
        // no rule and sits at the top.
        View prevRowLayout = null;
        for (int i = 0; i < rowCount; i++) {
            View rowLayout = null;

            if (i >= 0) {
                // The price column is dropped only in the two no-price modes.
                boolean rowShowPrice =
                    layoutMode != MarketType.HKNoPrice &&
                    layoutMode != MarketType.TCNOPrice;

                // TCDerivaties is the one no-price-column-related mode left out here, so its rows
                // have no volume column.
                boolean rowShowVolume =
                    layoutMode == MarketType.HK ||
                    layoutMode == MarketType.HKNoPrice ||
                    layoutMode == MarketType.VN ||
                    layoutMode == MarketType.TC ||
                    layoutMode == MarketType.TCNOPrice;

                // VN is not listed, so VN rows carry no percent, change or rank column.
                boolean rowShowNominalColumns =
                    layoutMode == MarketType.HK ||
                    layoutMode == MarketType.HKNoPrice ||
                    layoutMode == MarketType.TC ||
                    layoutMode == MarketType.TCNOPrice ||
                    layoutMode == MarketType.TCDerivaties;

                // The TC modes' four weights index the columns as the panel style does: price box
                // 0, price 1, volume 2, change 3 (TCNOPrice weighs no price, TCDerivaties no volume).
                boolean panelColumns = usePanelStyle ||
                    layoutMode == MarketType.TC ||
                    layoutMode == MarketType.TCNOPrice ||
                    layoutMode == MarketType.TCDerivaties;

                // Width of the narrow percent and rank columns; the change column subtracts two of
                // these from its weighted width.
                int chgColW = StockHelper.dpToPx(8);

                // Ids are baseId+1 to +6 and +8, e.g. row 2 (baseId 116) gets container 117, price
                // 118, volume 119, percent 120, change 121, rank 122 and price box 124; baseId
                // itself is never assigned, so +8 cannot clash with the next row.
                int baseId = i * 8 + 100;
                int rowId = baseId + 1;
                if (rowId > 0 && i >= 0) {
                    LayoutParams rowParams =
                        new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
                    if (prevRowLayout != null) {
                        rowParams.addRule(RelativeLayout.BELOW, prevRowLayout.getId());
                    }

                    // Panel style keeps a zero background and uses the panel colour as border;
                    // otherwise rows alternate shades chosen by getRowColorRes.
                    int bgColor = 0;
                    int borderColor;
                    if (usePanelStyle) {
                        borderColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_H);
                    } else {
                        bgColor = StockHelper.getThemeColor(getRowColorRes(i));
                        borderColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT);
                    }

                    CustLinearLayout rowContainer = new CustLinearLayout(hostActivity);
                    rowContainer.highlightOnTouch = highlightEnabled;
                    rowContainer.setId(rowId);
                    // The tag holds the 0-based row index.
                    rowContainer.setTag(i);
                    rowContainer.setLayoutParams(rowParams);
                    rowContainer.setColors(bgColor, borderColor);
                    rowContainer.setOnClickListener(new OrderQueueClickListener(this));
                    rowContainer.setClickable(isClickable());

                    rowLayout = rowContainer;
                }

                // each column is placed to the right of the last column created
                TextView anchorView = null;

                View separatorView = null;
                TextView priceBoxView = null;
                // Panel style adds a fixed 25 dp square price box with gravity 17
                // (Gravity.CENTER); because an explicit height is passed it is centred vertically,
                // with a 25 dp left margin only when a price column follows and a 5 dp right
                // margin.
                if (usePanelStyle) {
                    int priceBoxSize = StockHelper.dpToPx(25);
                    priceBoxView =
                        createTextViewWithParams(
                            baseId + 8,
                            priceBoxSize, 17,
                            rowLayout, null,
                            rowShowPrice ? StockHelper.dpToPx(25) : 0,
                            StockHelper.dpToPx(5),
                            priceBoxSize);
                    priceBoxView.setBackgroundResource(DrawableRes.bg_price_box_gray_round);
                    // The separator exists only in panel style and is aligned to the row's bottom
                    // edge.
                    separatorView = createSeparator(rowLayout);
                    anchorView = priceBoxView;
                }

                TextView nominalView = null;
                if (rowShowPrice) {
                    // Weight index for the price column: 1 in panel style (and the TC modes) or on
                    // the VN bid side, where volume takes slot 0.
                    int priceColIdx = panelColumns || (isBidSide && isVnLayout) ? 1 : 0;
                    nominalView = createTextView(baseId + 2,
                            getColumnWidth(priceColIdx),
                            getLabelHeight(priceColIdx), rowLayout, anchorView);
                    anchorView = nominalView;
                }

                TextView volumeView = null;
                if (rowShowVolume) {
                    // Volume weight index: 2 with panel columns, 0 on the VN bid side where it
                    // leads, otherwise 1.
                    int volColIdx = panelColumns ? 2 : (isBidSide && isVnLayout ? 0 : 1);
                    volumeView = createTextView(baseId + 3,
                            getColumnWidth(volColIdx), getLabelHeight(volColIdx),
                            rowLayout, anchorView);
                    anchorView = volumeView;
                }

                TextView percentView = null;
                if (rowShowNominalColumns) {
                    // Fixed 8 dp and right-aligned, placed right after volume.
                    percentView = createTextView(baseId + 4, chgColW, Gravity.RIGHT, rowLayout,
                            anchorView);
                    anchorView = percentView;
                }

                TextView changeView = null;
                if (rowShowNominalColumns) {
                    // The change column fills the third weight slot (the TC modes' fourth) minus
                    // both 8 dp narrow columns; in panel style it is a fixed 90 px.
                    int bidRowW = usePanelStyle ? 90 : (getColumnWidth(panelColumns ? 3 : 2) - chgColW * 2);
                    // Gravity comes from slot 3 in panel style, otherwise slot 2.
                    int labelHIdx = usePanelStyle ? 3 : 2;
                    changeView = createTextView(baseId + 5, bidRowW, getLabelHeight(labelHIdx),
                            rowLayout, anchorView);
                    anchorView = changeView;
                }

                TextView rankView = null;
                if (rowShowNominalColumns) {
                    // The value is passed as the right margin of the rank column, 25 dp in panel
                    // style with a price column.
                    int rankBottomMargin =
                            usePanelStyle && rowShowPrice ? StockHelper.dpToPx(25) : 0;
                    rankView = createTextViewWithMargins(baseId + 6, chgColW,
                            Gravity.RIGHT, rowLayout, anchorView, 0, rankBottomMargin);
                }

                // VN bid side: the volume column leads and the price column follows it.
                if (isBidSide && isVnLayout && nominalView != null && volumeView != null) {
                    int volumeId = volumeView.getId();
                    LayoutParams volParams = (LayoutParams) volumeView.getLayoutParams();
                    LayoutParams priceParams = (LayoutParams) nominalView.getLayoutParams();
                    // A RIGHT_OF anchor of 0 means no anchor, so volume moves to the left edge and
                    // price is re-anchored to volume's id.
                    if (volParams != null) { volParams.addRule(RelativeLayout.RIGHT_OF, 0); }
                    if (priceParams != null) { priceParams.addRule(RelativeLayout.RIGHT_OF, volumeId); }
                }

                rowLayouts.add(rowLayout);
                priceBoxViews.add(priceBoxView);
                nominalViews.add(nominalView);
                volumeViews.add(volumeView);
                changeViews.add(changeView);
                percentViews.add(percentView);
                rankViews.add(rankView);
                separatorViews.add(separatorView);

                // 1-based row number, formatted with Locale.US so the digits do not follow the
                // device locale.
                String ordNo = String.format(Locale.US, "%d", i + 1);

                // The initial cell task uses the sub value colour in panel style and the normal
                // value colour otherwise, and is queued before the task that adds this row's
                // views.
                StockHelper.runOnUiThread(
                        new OrderCellRunnable(
                                this,
                                priceBoxView,
                                ordNo,
                                percentView,
                                StockHelper.getThemeColor(usePanelStyle ? ThemeKey.FGCOLOR_TEXT_VAL_SUB : ThemeKey.FGCOLOR_TEXT_VAL),
                                rankView),
                        hostActivity);

                StockHelper.runOnUiThread(
                        new OrderQueueAddViewsTask(
                                this,
                                rowLayout,
                                priceBoxView,
                                nominalView,
                                volumeView,
                                percentView,
                                changeView,
                                rankView,
                                separatorView),
                        hostActivity);
            }

            if (rowLayout != null) {
                prevRowLayout = rowLayout;
            }
        }

        // Fills the new rows from orderEntries or blank placeholders.
        refreshCells();
    }

    /**
     * Posts a text update for one cell. The row is quoteState.code, and an index past the list
     * leaves the view null so nothing is posted.
     */
    public final void updateCell(DataKey key, QuoteState quoteState) {
        if (key == DataKey.None || quoteState == null)
            return;

        // The row comes from quoteState.code, not from the entry's position in orderEntries.
        int ordNum = quoteState.code;
        TextView nominalView;
        TextView volumeView;
        TextView changeView;

        // cases are the ordinals of the data keys shown in each column
        switch (key.ordinal()) {
        case 68:
        case 169:
            nominalView = null;
            if (ordNum < nominalViews.size()) {
                nominalView = (TextView) nominalViews.get(ordNum);
            }

            // Row 0 during an auction shows the exchange's auction label instead of a price;
            // without a dataContext the exchange falls back to the fixed value 0x8000.
            if (quoteState.auction && quoteState.code == 0) {

                Market exchgInfo = dataContext;

                short exchg = (short) 0x8000;
                if (exchgInfo != null) {
                    exchg = exchgInfo.exchange;
                }

                if (nominalView != null) {
                    StockHelper.runOnUiThread(
                            new OrderQueueTextTask(
                                    this,
                                    nominalView,
                                    ValueFormat.getAuctionLabel(exchg),
                                    false),
                            hostActivity);
                }
            } else {
                // Otherwise the average is formatted as a futures nominal in TCDerivaties and as a
                // plain nominal elsewhere; only DataKey.Price updates may animate.
                double price = quoteState.average;
                short priceCode = (short) quoteState.code;
                boolean animate = (key == DataKey.Price && animateChanges);
                if (nominalView != null) {
                    StockHelper.runOnUiThread(
                            new OrderQueueColorTask(
                                    this,
                                    nominalView,
                                    ValueFormat.formatValue(
                                            layoutMode == MarketType.TCDerivaties
                                                    ? QuoteField.FormatFuturesNominal
                                                    : QuoteField.Nominal,
                                            price),
                                    priceCode,
                                    animate),
                            hostActivity);
                }
            }
            break;
        case 228:
        case 230:
            volumeView = null;
            if (ordNum < volumeViews.size()) {
                volumeView = (TextView) volumeViews.get(ordNum);
            }

            // The volume is formatted as BOVol and its change is passed along with the text.
            long volValue = quoteState.volume;
            double volChg = quoteState.volumeChange;
            boolean animate = animateChanges;
            if (volumeView != null) {
                StockHelper.runOnUiThread(
                        new OrderQueuePriceTask(
                                this,
                                volumeView,
                                ValueFormat.formatValue(QuoteField.BOVol, volValue),
                                volChg,
                                animate),
                        hostActivity);
            }
            break;
        case 250:
            changeView = null;
            if (ordNum < changeViews.size()) {
                changeView = (TextView) changeViews.get(ordNum);
            }

            // The change column receives the sequence value formatted as BOQty.
            int nTrade = quoteState.sequence;
            animate = animateChanges;
            if (changeView != null) {
                StockHelper.runOnUiThread(
                        new OrderQueueTextUpdate(
                                this,
                                changeView,
                                ValueFormat.formatValue(QuoteField.BOQty, nTrade),
                                animate),
                        hostActivity);
            }
        default:
            break;
        }
    }

    /**
     * Relative column widths per mode, picked by MarketType ordinal: three slots for ordinals 0 to
     * 2, four for 3 to 5, and an empty array otherwise, which makes every getColumnWidth result 0.
     */
    private int[] getLabelWeights() {
        int[] weights = new int[] {};
        switch (layoutMode.ordinal()) {
        case 0:
            weights = new int[] {
                    5, 4, 4
            };
            break;
        case 1:
            weights = new int[] {
                    0, 5, 5
            };
            break;
        case 2:
            weights = new int[] {
                    1, 1, 0
            };
            break;
        case 3:
            weights = new int[] {
                    2, 5, 4, 4
            };
            break;
        case 4:
            weights = new int[] {
                    2, 0, 5, 5
            };
            break;
        case 5:
            weights = new int[] {
                    2, 6, 0, 4
            };
            break;
        default:
            break;

        }
        return weights;
    }

    /**
     * Integer.MIN_VALUE as the height tells createTextViewWithParams to use rowHeight.
     */
    public final TextView createTextView(int widgetId, int width, int gravity,
                                         View container, View prevView) {
        return createTextViewWithMargins(widgetId, width, gravity, container, prevView, 0, 0);
    }

    public final TextView createTextViewWithMargins(int widgetId, int width, int gravity,
                                                    View container, View prevView,
                                                    int leftMargin, int rightMargin) {
        return createTextViewWithParams(widgetId, width, gravity, container, prevView,
                leftMargin, rightMargin, Integer.MIN_VALUE);
    }

    /**
     * Builds one single-line, ellipsized label sized width by height, top-aligned to the container
     * and RIGHT_OF prevView when given; returns null when the id is not positive or there is no
     * container. The view is not attached to any parent here. An explicit height is centred with
     * top margin (rowHeight - height) / 2, e.g. a 50 px box in a 120 px row gets 35 px; zero or
     * negative margins are not set.
     */
    public final TextView createTextViewWithParams(int widgetId, int width, int gravity,
                                                   View container, View prevView,
                                                   int leftMargin, int rightMargin, int height) {
        if (widgetId > 0 && container != null) {
            int h = Integer.MIN_VALUE != height ? height : rowHeight;
            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(width, h);
            if (prevView != null) {
                viewParams.addRule(RelativeLayout.RIGHT_OF, prevView.getId());
            }
            viewParams.addRule(RelativeLayout.ALIGN_TOP, container.getId());
            if (leftMargin > 0) {
                viewParams.leftMargin = leftMargin;
            }
            if (rightMargin > 0) {
                viewParams.rightMargin = rightMargin;
            }
            if (Integer.MIN_VALUE != height) {
                int topMargin = (rowHeight - height) / 2;
                if (topMargin > 0) {
                    viewParams.topMargin = topMargin;
                }
            }

            TextView v = new TextView(hostActivity);
            v.setId(widgetId);
            v.setLayoutParams(viewParams);
            v.setGravity(gravity | Gravity.CENTER_VERTICAL);

            v.setIncludeFontPadding(false);
            v.setPadding(0, 0, 0, 0);
            // getDimension returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled a
            // second time.
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.fontsize_medium));
            v.setEllipsize(TextUtils.TruncateAt.END);
            v.setSingleLine(true);
            v.setLines(1);

            return v;
        } else
            return null;
    }

    /**
     * Creates a full-width 1 dp line in the default separator colour, aligned to anchorRow's
     * bottom when given; it is not attached here.
     */
    public final View createSeparator(View anchorRow) {
        int separatorH = StockHelper.dpToPx(1);
        View separatorView = new View(hostActivity);
        separatorView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));

        LayoutParams sepParams = new LayoutParams(LayoutParams.MATCH_PARENT, separatorH);
        if (anchorRow != null) {
            sepParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorRow.getId());
        }
        separatorView.setLayoutParams(sepParams);
        return separatorView;
    }

    /**
     * Acts only on a change; existing row containers are updated under the rowLayouts lock and
     * later rows pick up the stored value in buildRows.
     */
    public void setHighlightEnabled(boolean enabled) {
        if (highlightEnabled != enabled) {
            highlightEnabled = enabled;
            synchronized (rowLayouts) {
                for (Object o : rowLayouts) {
                    CustLinearLayout ll = (CustLinearLayout) o;
                    ll.highlightOnTouch = highlightEnabled;
                }
            }
        }
    }

    /**
     * With isReverse false, even rows get the normal shade and odd rows the light one: row 0 gives
     * (true == false) = false, row 1 gives (false == false) = true. isReverse swaps them.
     */
    public final int getRowColorRes(int row) {
        boolean highlight = (row % 2 == 0) == isReverse;
        // row is base zero.
        return isBidSide
                ? (highlight ? ThemeKey.BGCOLOR_ROW_BID_LIGHT : ThemeKey.BGCOLOR_ROW_BID)
                : (highlight ? ThemeKey.BGCOLOR_ROW_ASK_LIGHT : ThemeKey.BGCOLOR_ROW_ASK);
    }

    /**
     * Usable width is layoutWidth, less 50 dp in panel style when a price column exists; the
     * result is (int)(usable * weight / sum). E.g. weights 2, 5, 4, 4 and 460 px, col 1 gives 460
     * * 5 / 15 = 153 px. A negative col, a col past the table or an empty table give 0.
     */
    public final int getColumnWidth(int col) {
        if (col < 0)
            return 0;

        // 50 for price box width
        int layoutW = layoutWidth - StockHelper.dpToPx(usePanelStyle &&
                (layoutMode != MarketType.HKNoPrice && layoutMode != MarketType.TCNOPrice) ? 50 : 0);

        double weight = Double.MIN_VALUE;
        int[] labelWeights = getLabelWeights();
        double sum = Double.MIN_VALUE;
        for (int w : labelWeights) {
            sum += w;
        }
        if (sum > 0 && col < labelWeights.length) {
            weight = labelWeights[col] / sum;
        }

        int width = Integer.MIN_VALUE;
        if (weight != Double.MIN_VALUE) {
            width = (int) (layoutW * weight);
        }

        return width > 0 ? width : 0;
    }

    /**
     * The value is used as text gravity by buildRows: 5 equals Gravity.RIGHT and 3 Gravity.LEFT,
     * so slots 0 and 1 of the four-slot modes are left-aligned and the rest right-aligned; slots
     * past the table give 3.
     */
    public final int getLabelHeight(int row) {
        int[] heights = new int[] {};
        switch (layoutMode.ordinal()) {
        case 0:
        case 1:
        case 2:
            heights = new int[] {
                    5, 5, 5
            };
            break;
        case 3:
        case 4:
        case 5:
            heights = new int[] {
                    3, 3, 5, 5
            };
            break;
        default:
            break;
        }
        return (row < heights.length) ? heights[row] : 3;
    }

    /*
     * [ItemCallback]
     */
    @Override
    public void onItemClicked(SubscriptionRegistry sender, DataKey key) {
        // A QuoteState change repaints one cell only while the sender is still in orderEntries, so
        // notifications from entries already replaced are dropped; a Market notification with key
        // ordinal 174 repaints every row.
        if (sender instanceof QuoteState) {
            QuoteState quoteState = (QuoteState) sender;
            if (orderEntries.contains(quoteState)) {
                updateCell(key, quoteState);
            }
        } else if (sender instanceof Market && key.ordinal() == 174) {
            refreshCells();
        }
    }

    public void setSize(int width, int height) {
        // Non-positive or unchanged sizes are ignored; any real change rebuilds all rows.
        if (width > 0 && height > 0 && (layoutWidth != width || layoutHeight != height)) {
            layoutWidth = width;
            layoutHeight = height;
            buildRows();
        }
    }

    /**
     * Unsubscribes from every old entry before clearing, then subscribes to each new one for all
     * keys in columns. The market is kept only when entries exist, and setDataContextExchgInfo
     * then repaints every row.
     */
    public void setOrderEntries(ArrayList entries, Market exchangeInfo) {
        synchronized (orderEntries) {
            for (Object o : orderEntries) {
                QuoteState entry = (QuoteState) o;
                entry.removeSubscriber(this);
            }
            orderEntries.clear();
        }

        if (entries != null && entries.size() > 0) {
            synchronized (orderEntries) {
                orderEntries.addAll(entries);
                for (Object o : entries) {
                    QuoteState entry = (QuoteState) o;
                    entry.subscribeAll(this, columns);
                }
            }
        }

        Market info =
                (orderEntries == null || orderEntries.size() <= 0) ? null : exchangeInfo;
        setDataContextExchgInfo(info);
    }

    /**
     * Row i uses entry i or, past the end of orderEntries, a new QuoteState for this side and
     * index, so surplus rows are overwritten instead of keeping old values.
     */
    public final void refreshCells() {
        animateChanges = false;
        synchronized (orderEntries) {
            for (int i = 0; i < rowCount; i++) {
                QuoteState quoteState = (i < orderEntries.size())
                    ? (QuoteState) orderEntries.get(i)
                    : new QuoteState(isBidSide, i);
                for (Object column : columns) {
                    DataKey key = (DataKey) column;
                    updateCell(key, quoteState);
                }
            }
        }
        animateChanges = true;
    }

    /**
     * Reapplies row colours by the same rule as buildRows, restyles the percent and rank labels,
     * then repaints values; each list is locked on its own.
     */
    public void onThemeChanged(CardTier style) {
        synchronized (rowLayouts) {
            for (int i = 0; i < rowLayouts.size(); i++) {
                CustLinearLayout ll = (CustLinearLayout) rowLayouts.get(i);
                int bgColor = 0;
                int borderColor;
                if (usePanelStyle) {
                    borderColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_H);
                } else {
                    bgColor = StockHelper.getThemeColor(getRowColorRes(i));
                    borderColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT);
                }
                ll.setColors(bgColor, borderColor);
            }
        }

        synchronized (percentViews) {
            for (int i = 0; i < percentViews.size(); i++) {
                TextView view = (TextView) percentViews.get(i);
                ColorHelper.applyStyle(CellStyle.StyleVal, view, null, false);
            }
        }

        synchronized (rankViews) {
            for (int i = 0; i < rankViews.size(); i++) {
                TextView view = (TextView) rankViews.get(i);
                ColorHelper.applyStyle(CellStyle.StyleVal, view, null, false);
            }
        }

        refreshCells();
    }

    /*
     * [View]
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // View.post runs the relayout after this attach call returns.
        post(new RelayoutRunnable(this));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN ancestors are asked not to intercept the rest of this gesture, so a
        // scrolling parent cannot take over the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    /*
     * [OrderQueue]
     */
    public void setDataContextExchgInfo(Market dc) {
        // Moves the MktStatus subscription from the old market to dc, with null just dropping it,
        // then repaints all rows because row 0's auction label depends on the exchange.
        if (dataContext != null) {
            dataContext.removeSubscriber(this);
            dataContext = null;
        }
        if (dc != null) {
            dataContext = dc;
            dataContext.subscribe(this, DataKey.MktStatus);
        }
        refreshCells();
    }

}
