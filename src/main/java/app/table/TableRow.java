/*
 * Builds one table row and keeps it styled and sized: a left section of locked columns plus a
 * horizontally scrolling section for the rest. init inflates the row layout and fills it in one of
 * two ways. When hasLockedCols is true it adds header-styled text cells labelled from string
 * resources. Otherwise it adds data widgets chosen per column type and attaches the press
 * listener. setTableWidth must run before layoutColumns, which scales the configured dp widths to
 * the container width. Subclasses supply the TableRowData and dimensions, and scroll and click
 * events go to the ScrollListener.
 */
package app.table;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.HScrollListener;
import app.config.AppSettings;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.StockCache;
import app.format.StockHelper;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTextView;

/**
 * 表格行控件
 */
public abstract class TableRow implements HScrollListener, View.OnClickListener {
    /**
     * Default row height value; none of the methods in this class read it.
     */
    public static int defaultHeight = 60;
    /** Hold time after which a row press counts as a long press (TouchPressListener). */
    public static final int LONG_PRESS_SPAN = ViewConfiguration.getLongPressTimeout();

    static {
        // Calling a static method of RowType makes the JVM load and initialize that enum whenever
        // TableRow itself is initialized.
        RowType.values();
    }

    /**
     * Holds the views that init finds in the inflated layout; every other method reads them, so
     * init must run first.
     */
    public final RowViewHolder holder = new RowViewHolder();
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the row.
     */
    public final Handler handler = new Handler();
    public AppSettings dimens;
    public SessionState sessionState;
    public StockCache stockCache;
    public PortfolioCache portfolioCache;
    /**
     * Receives horizontal scroll, idle-close and cell-click events; each call checks it for null,
     * so events are dropped while it is unset.
     */
    public ScrollListener listener;
    public Activity activity;
    /**
     * Index of this row in its table; -1 means unassigned. updateRowBackground uses it for
     * odd/even shading, and it is passed back through listener callbacks.
     */
    public int selectedRow = -1;
    /**
     * Set by init; it selects the header-style path or the data-row path in init, layoutColumns,
     * refreshColors, refresh and onScrollEnd.
     */
    public boolean hasLockedCols = false;
    /**
     * Cell height in dp, used by createTextView and by the header branch of layoutColumns.
     */
    public int cellHeight = 35;
    /**
     * Pixel width of the locked columns plus the boundaryCopy columns after them; recomputed by
     * layoutColumns.
     */
    public int visibleWidth = 0;
    /**
     * Pixel width of all columns together; recomputed by layoutColumns.
     */
    public int totalWidth = 0;
    /**
     * Copy of containerWidth taken at the start of layoutColumns and used as the numerator of the
     * column scale ratio.
     */
    public int lastWidth = 0;
    /**
     * Available table width in pixels, set only through setTableWidth.
     */
    public int containerWidth = 0;
    public LongPressTask host;
    /**
     * When false, updateRowBackground always uses the even-row colour.
     */
    public boolean alternateRows = true;
    /**
     * Switched to the half-width mode by setTableWidth when the container is narrower than half of
     * the layout width.
     */
    public TableLayoutMode layoutMode = TableLayoutMode.TABLE_LAYOUT_FULL;
    /**
     * Attached to the container only for data rows (hasLockedCols false); header rows get no press
     * handling.
     */
    public View.OnTouchListener touchListener = new TouchPressListener(this);

    /**
     * Caches the shared settings, session and cache singletons that subclasses and the sizing code
     * read.
     */
    public TableRow() {
        BaseApplication app = (BaseApplication) BaseApplication.appContext;
        dimens = AppSettings.getInstance();
        sessionState = SessionState.getInstance();
        stockCache = StockCache.getInstance();
        portfolioCache = PortfolioCache.getInstance();
    }

    /**
     * 创建单元格控件
     *
     * @param colIndex 列索引
     * @param idField  控件标签ID
     * @return 创建的View对象
     */
    public View createCell(int colIndex, int idField) {
        // All four arrays are indexed by colIndex, so the row data must hold at least colIndex + 1
        // entries in each.
        ItemWidgetType[] columnTypes = getColumnTypes();
        int[] columnIds = getColumnIds();
        int[] widths = getColumnWidths();
        int[] columnGravities = getRowData().columnGravities;
        View customCtrl = null;
        int gravity;
        // Picks the widget class from the column type; a type that matches no case leaves
        // customCtrl null, and that null is returned.
        switch (columnTypes[colIndex]) {
            case LABEL:
            case LABEL_VAL:
            case LABEL_CAP: {
                customCtrl = new CustTextView(activity);

                final int colWidth = widths[colIndex];

                gravity = columnGravities[colIndex];
                int paddingH = dimens.dipToPixels(getPaddingH());
                int paddingV = dimens.dipToPixels(getPaddingV());
                // Converts the dp column width to pixels and removes the horizontal padding on
                // both sides, e.g. 80 dp at density 2 with 4 dp padding gives 160 - 16 = 144 px.
                int width = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, colWidth, dimens.displayMetrics)
                        - paddingH * 2;
                int height = dimens.dipToPixels(getCellHeightRes());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                // Top and bottom margins of paddingV keep the label vertically inset inside the
                // cell height.
                layoutParams.setMargins(0, paddingV, 0, paddingV);

                ((CustTextView) customCtrl).setId(columnIds[colIndex]);
                ((CustTextView) customCtrl).setGravity(gravity | Gravity.CENTER_VERTICAL);
                ((CustTextView) customCtrl).setIncludeFontPadding(false);
                ((CustTextView) customCtrl).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        activity.getResources().getDimension(getCellTextSize()));
                ((CustTextView) customCtrl).setMaxLines(1);
                ((CustTextView) customCtrl).setEllipsize(TextUtils.TruncateAt.END);
                ((CustTextView) customCtrl).setSingleLine(true);
                ((CustTextView) customCtrl).setLayoutParams(layoutParams);
                break;
            }
            // Buttons take their size from layoutColumns; the click goes to onClick, which
            // forwards the view id.
            case CUSTBUTTON: {
                customCtrl = new CustButton(activity);

                final int colWidth = widths[colIndex];

                gravity = columnGravities[colIndex];

                ((CustButton) customCtrl).setId(columnIds[colIndex]);
                ((CustButton) customCtrl).setGravity(gravity | Gravity.CENTER_VERTICAL);
                ((CustButton) customCtrl).setIncludeFontPadding(false);
                ((CustButton) customCtrl).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        activity.getResources().getDimension(getCellTextSize()));
                ((CustButton) customCtrl).setFocusable(false);
                ((CustButton) customCtrl).setOnClickListener(this);
                break;
            }
            case IMAGEBUTTON: {
                final int colWidth = widths[colIndex];

                gravity = columnGravities[colIndex];
                int paddingH = dimens.dipToPixels(getPaddingH());
                int paddingV = dimens.dipToPixels(getPaddingV());
                int width = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, colWidth,
                        dimens.displayMetrics);
                int height = dimens.dipToPixels(getCellHeightRes());

                // Image buttons put the paddings inside the view instead of into margins, and use
                // a transparent background so the row colour shows through.
                customCtrl = new ImageButton(activity);
                ((ImageButton) customCtrl).setId(columnIds[colIndex]);
                ((ImageButton) customCtrl).setPadding(paddingH, paddingV, paddingH, paddingV);
                ((ImageButton) customCtrl).setFocusable(false);
                ((ImageButton) customCtrl).setOnClickListener(this);
                ((ImageButton) customCtrl).setScaleType(ImageButton.ScaleType.CENTER_INSIDE);
                ((ImageButton) customCtrl).setBackgroundColor(Color.TRANSPARENT);
                break;
            }
            // Plain buttons are configured the same way as the custom button, and their clicks
            // also land in onClick.
            case BUTTON: {
                final int colWidth = widths[colIndex];

                gravity = columnGravities[colIndex];

                customCtrl = new Button(activity);
                ((Button) customCtrl).setId(columnIds[colIndex]);
                ((Button) customCtrl).setGravity(gravity | Gravity.CENTER_VERTICAL);
                ((Button) customCtrl).setIncludeFontPadding(false);
                ((Button) customCtrl).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        activity.getResources().getDimension(getCellTextSize()));
                ((Button) customCtrl).setFocusable(false);
                ((Button) customCtrl).setOnClickListener(this);
                break;
            }
            // The check box has its button drawable removed, so only its background and text show;
            // clicks still reach onClick.
            case CHECKBOX: {

                final int colWidth = widths[colIndex];

                gravity = columnGravities[colIndex];
                customCtrl = new CheckBox(activity);
                ((CheckBox) customCtrl).setId(columnIds[colIndex]);
                ((CheckBox) customCtrl).setGravity(gravity | Gravity.CENTER_VERTICAL);
                ((CheckBox) customCtrl).setButtonDrawable(null);
                ((CheckBox) customCtrl).setFocusable(false);
                ((CheckBox) customCtrl).setOnClickListener(this);
                break;
            }
        }

        return customCtrl;
    }

    public abstract void refreshRow();

    /**
     * 创建文本框控件
     *
     * @param item            控件的标签
     * @param textId          文本内容Id
     * @param colWidth        列宽
     * @param colGravity      对齐方式
     * @param colIndex        列索引
     * @return TextView对象
     */
    public TextView createTextView(Object item, int textId, int colWidth, int colGravity, int colIndex, boolean leadingDistance) {
        // Both paddings are converted from the subclass dp values to pixels; only the horizontal
        // one is applied, as left and right padding.
        int padding = dimens.dipToPixels(getPaddingH());
        int vPadding = dimens.dipToPixels(getPaddingV());
        int widthSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, colWidth,
                dimens.displayMetrics);
        // The text view's width is the column width minus the padding on both sides, the same rule
        // createCell uses for labels.
        int cellWidth = widthSize - padding * 2;
        int cellHeight = dimens.dipToPixels(this.cellHeight);

        TextView itemCtrl = new TextView(activity);
        // The view id is the column index rather than a resource id, and the tag carries the
        // caller's item; init passes colIndex + 1.
        itemCtrl.setId(colIndex);
        itemCtrl.setTag(item);
        itemCtrl.setGravity(colGravity | Gravity.CENTER_VERTICAL);
        itemCtrl.setIncludeFontPadding(false);
        itemCtrl.setPadding(padding, 0, padding, 0);
        itemCtrl.setWidth(cellWidth);
        itemCtrl.setHeight(cellHeight);
        itemCtrl.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                activity.getResources().getDimension(getCellTextSize()));
        // A non-positive textId means there is no string resource, so the cell starts empty.
        if (textId > 0) {
            String cellText = activity.getString(textId);
            itemCtrl.setText(cellText);
        } else {
            itemCtrl.setText("");
        }
        itemCtrl.setMaxLines(1);
        itemCtrl.setEllipsize(TextUtils.TruncateAt.END);
        itemCtrl.setSingleLine(true);

        return itemCtrl;
    }

    public int[] getColumnIds() {
        return getRowData().columnIds;
    }

    public int[] getColumnWidths() {
        return getRowData().columnWidths;
    }

    public int getLockedCount() {
        return getRowData().lockedCount;
    }

    public int getColumnCount() {
        return getRowData().columnCount;
    }

    public ItemWidgetType[] getColumnTypes() {
        return getRowData().columnTypes;
    }

    public abstract int getPaddingH();

    public abstract int getPaddingV();

    public abstract int getCellHeightRes();

    public abstract int getCellTextSize();

    public abstract TableRowData getRowData();

    /**
     * 初始化该行
     */
    public void init(boolean hasLockedCols, Activity activity, ViewGroup viewGroup) {
        // Inflates the shared row layout without attaching it; the caller adds holder.container to
        // its parent.
        this.hasLockedCols = hasLockedCols;
        this.activity = activity;
        holder.container = (ViewGroup) activity.getLayoutInflater().inflate(
                LayoutIds.table_row_ctrl, viewGroup, false);
        holder.rowLayout = (RelativeLayout) holder.container;
        holder.sectionLayout = (LinearLayout) holder.container.findViewById(ViewIds.view_LockCols);
        holder.itemLayout = (LinearLayout) holder.container.findViewById(ViewIds.view_DynamicCols);
        holder.scrollView = (CustHorizontalScrollView) holder.container.findViewById(ViewIds.scrollView_H);
        holder.scrollView.scrollListener = this;
        holder.indicator = holder.container.findViewById(ViewIds.view_Indicator);
        holder.leftView = holder.container.findViewById(ViewIds.view_HLineSep);
        holder.rightView = holder.container.findViewById(ViewIds.view_VLineSep);
        // Header path: each column becomes a text cell labelled from its columnIds string, and the
        // row is coloured with the table-head theme.
        if (hasLockedCols) {
            this.hasLockedCols = true;

            final int columnCount = getColumnCount();
            final int lockedCount = getLockedCount();
            int[] columnIds = getColumnIds();
            int[] columnWidths = getColumnWidths();
            int[] columnGravities = getRowData().columnGravities;
            Boolean[] columnSortable = getRowData().columnSortable;
            //设置竖线分隔
            holder.rightView.setVisibility(columnCount == lockedCount ? View.INVISIBLE : View.VISIBLE);
            for (int colIndex = 0; colIndex < columnCount; colIndex++) {
                // Columns below lockedCount go into the fixed left section and the rest into the
                // scrolling section. refreshHeaderColors, layoutColumns and updateText locate
                // cells by this same split.
                TextView itemView = createTextView(colIndex + 1, columnIds[colIndex], columnWidths[colIndex],
                        columnGravities[colIndex], colIndex, columnSortable[colIndex]);
                if (colIndex < lockedCount) {
                    holder.sectionLayout.addView(itemView);
                } else {
                    holder.itemLayout.addView(itemView);
                }
            }
            //去掉滚动条阴影效果
            holder.scrollView.setHorizontalFadingEdgeEnabled(false);
            // The tag lets code holding only the container view get back to this row object.
            holder.container.setTag(this);
            refreshHeaderColors();
        } else {
            this.hasLockedCols = false;

            final int columnCount = getColumnCount();
            final int lockedCount = getLockedCount();

            //设置竖线分隔
            holder.rightView.setVisibility(columnCount == lockedCount ? View.INVISIBLE : View.VISIBLE);

            // Data path: long-press detection is attached here, and each cell widget comes from
            // createCell according to its column type.
            holder.container.setOnTouchListener(touchListener);

            int[] columnIds = getColumnIds();

            for (int colIndex = 0; colIndex < columnCount; colIndex++) {
                View customCtrl = createCell(colIndex, columnIds[colIndex]);
                if (colIndex < lockedCount) {
                    holder.sectionLayout.addView(customCtrl);
                } else {
                    holder.itemLayout.addView(customCtrl);
                }
            }
            //设置Tag
            holder.container.setTag(this);
        }
    }

    /**
     * 更新表头列文字颜色和背景色
     */
    public final void refreshHeaderColors() {
        // Applies the table-head background drawable and separator colours, then gives every text
        // cell the head text colour; non-text cells are skipped.
        int resId = StockHelper.getThemeResId(ThemeKey.DRAW_TABLE_HEAD);
        holder.rowLayout.setBackgroundResource(resId);
        //设置分隔线颜色
        int rs = StockHelper.getThemeColor(ThemeKey.BDCOLOR_TABLE_V_SEPERATOR);
        holder.rightView.setBackgroundColor(rs);
        rs = StockHelper.getThemeColor(ThemeKey.BDCOLOR_TABLE_H_SEPERATOR);
        holder.leftView.setBackgroundColor(rs);
        //设置列文字颜色
        final int columnCount = getColumnCount();
        final int lockedCount = getLockedCount();
        Boolean[] columnSortable = getRowData().columnSortable;
        View textCtrl;
        // Child index is colIndex for locked columns and colIndex - lockedCount in the scrolling
        // section, matching the order init added them.
        for (int colIndex = 0; colIndex < columnCount; colIndex++) {
            if (colIndex < lockedCount) {
                textCtrl = holder.sectionLayout.getChildAt(colIndex);
            } else {
                textCtrl = holder.itemLayout.getChildAt(colIndex - lockedCount);
            }
            rs = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TABLE_HEAD);
            if (textCtrl instanceof TextView) {
                ((TextView)textCtrl).setTextColor(rs);
            }
        }
    }

    /**
     * 为列设置布局参数
     */
    public void layoutColumns() {
        // Sums the pixel widths of all columns and of the visible part, derives one scale ratio
        // from the container width, and then resizes every cell, both sections and the scroll
        // view.
        TableRowData rowData = getRowData();
        this.lastWidth = containerWidth;
        totalWidth = 0;
        visibleWidth = 0;
        final int dataColumnCount = rowData.columnCount,
                dataLockedCount = rowData.lockedCount,
                boundaryCopy = rowData.boundaryCopy;
        final int[] dataColumnWidths = rowData.columnWidths;
        // Sums the widths of all columns into totalWidth; only the first lockedCount +
        // boundaryCopy columns also count toward visibleWidth.
        for (int i = 0; i < dataColumnCount; i++) {
            int currentColWidth = dimens.dipToPixels(dataColumnWidths[i]);
            totalWidth += currentColWidth;
            if (i < boundaryCopy + dataLockedCount) {
                visibleWidth += currentColWidth;
            }
        }
        // Scrolling is possible only when the columns are wider than the container; then only the
        // visible columns are fitted to it, otherwise all of them.
        boolean mayHScroll = totalWidth - lastWidth > 0;
        int scrollWidth = (mayHScroll ? visibleWidth : totalWidth) + StockHelper.dpToPx(10);
        holder.scrollView.pagingEnabled = false;
        if (hasLockedCols) {
            // Example: container 1000 px, visible 800 px, 10 dp = 20 px gives scrollWidth 820 and
            // ratio 1000 / 840 ≈ 1.19; when all columns fit, e.g. total 600 px, the ratio is 1000
            // / 640 ≈ 1.56.
            float ratio = lastWidth / (float) (StockHelper.dpToPx(10) + scrollWidth);
            int paddingH = StockHelper.dpToPx(getPaddingH());
            int cellHeight = StockHelper.dpToPx(this.cellHeight);
            final int columnCount = getColumnCount();
            final int lockedCount = getLockedCount();
            final int[] columnWidths = getColumnWidths();
            int _colWidth;
            int contentWidth = 0;
            int sctWidth = 0;
            int itmWidth = 0;
            View textCtrl;
            for (int colIndex = 0; colIndex < columnCount; colIndex++) {
                // Each scaled width is truncated to int, so the section sums can fall a few pixels
                // short of the container width.
                _colWidth = (int) (StockHelper.dpToPx(columnWidths[colIndex]) * ratio);
                contentWidth += _colWidth;
                if (colIndex < lockedCount) {
                    sctWidth += _colWidth;
                } else {
                    itmWidth += _colWidth;
                }
                if (colIndex < lockedCount) {
                    textCtrl = holder.sectionLayout.getChildAt(colIndex);
                } else {
                    textCtrl = holder.itemLayout.getChildAt(colIndex - lockedCount);
                }
                if (textCtrl != null) {
                    ViewGroup.LayoutParams lp = textCtrl.getLayoutParams();
                    ((LinearLayout.LayoutParams) lp).width = _colWidth;
                    ((LinearLayout.LayoutParams) lp).height = cellHeight;
                    ((LinearLayout.LayoutParams) lp).setMargins(0, 0, 0, 0);
                    textCtrl.setLayoutParams(lp);
                }
            }
            // The scroll view is exactly as wide as the scrolling columns, contentWidth minus the
            // locked width.
            ViewGroup.LayoutParams lp = holder.scrollView
                    .getLayoutParams();
            if (lp != null) {
                //ScrollView的宽度
                lp.width = contentWidth - sctWidth;
                lp.height = cellHeight;
                holder.scrollView.setLayoutParams(lp);
            }
            // The remaining header containers are adjusted in place on the objects returned by
            // getLayoutParams.
            lp = holder.container.getLayoutParams();
            if (lp != null) {
                lp.height = cellHeight;
            }
            lp = holder.rightView.getLayoutParams();
            if (lp != null) {
                lp.height = cellHeight;
            }
            lp = holder.indicator.getLayoutParams();
            if (lp != null) {
                lp.height = cellHeight;
            }
            lp = holder.sectionLayout.getLayoutParams();
            if (lp != null) {
                lp.width = sctWidth;
                lp.height = cellHeight;
            }
            lp = holder.itemLayout.getLayoutParams();
            if (lp != null) {
                lp.width = itmWidth;
                lp.height = cellHeight;
            }
        } else {
            // The data-row branch uses the same ratio, but it takes cell height from
            // getCellHeightRes instead of the cellHeight field.
            float ratio = lastWidth / (float) (StockHelper.dpToPx(10) + scrollWidth);
            int paddingH = dimens.dipToPixels(getPaddingH());
            int paddingV = dimens.dipToPixels(getPaddingV());
            int cellHeight = dimens.dipToPixels(getCellHeightRes());
            final int columnCount = getColumnCount();
            final int lockedCount = getLockedCount();
            final int[] columnWidths = getColumnWidths();
            ItemWidgetType[] columnTypes = getColumnTypes();

            int _colWidth;

            int sctWidth = 0;
            int itmWidth = 0;

            View itemCtrl;
            for (int colIndex = 0; colIndex < columnCount; colIndex++) {
                // Scales the dp width converted by dimens, the same conversion createCell uses.
                _colWidth = (int) (dimens.dipToPixels(columnWidths[colIndex]) * ratio);
                if (colIndex < lockedCount) {
                    sctWidth += _colWidth;
                } else {
                    itmWidth += _colWidth;
                }

                if (colIndex < lockedCount) {
                    itemCtrl = holder.sectionLayout.getChildAt(colIndex);
                } else {
                    itemCtrl = holder.itemLayout.getChildAt(colIndex - lockedCount);
                }

                if (itemCtrl != null) {
                    // This variable now holds the vertical padding, which becomes the label's top
                    // and bottom margin below.
                    paddingH = dimens.dipToPixels(getPaddingV());
                    ViewGroup.LayoutParams lp = itemCtrl.getLayoutParams();
                    ((LinearLayout.LayoutParams) lp).width = _colWidth;

                    // Label cells are shortened by twice the vertical padding and given that
                    // padding as margins, so they still fill the row: 70 px cell with 5 px padding
                    // gives 60 + 5 + 5 = 70.
                    if (columnTypes[colIndex].equals(ItemWidgetType.LABEL)
                            || columnTypes[colIndex].equals(ItemWidgetType.LABEL_VAL)
                            || columnTypes[colIndex].equals(ItemWidgetType.LABEL_CAP)) {
                        ((LinearLayout.LayoutParams) lp).height = cellHeight - paddingV * 2;
                        ((LinearLayout.LayoutParams) lp).setMargins(0, paddingH, 0, paddingH);
                    } else {
                        ((LinearLayout.LayoutParams) lp).height = cellHeight;
                    }

                    itemCtrl.setLayoutParams(lp);
                }
            }

            //重设各容器宽高
            ViewGroup.LayoutParams lp = holder.scrollView.getLayoutParams();
            if (lp != null) {
                lp.height = cellHeight;
                holder.scrollView.setLayoutParams(lp);
            }

            lp = holder.container.getLayoutParams();
            if (lp != null) {
                lp.height = cellHeight;
                holder.container.setLayoutParams(lp);
            }
            lp = holder.rightView.getLayoutParams();
            if (lp != null) {
                lp.height = cellHeight;
                holder.rightView.setLayoutParams(lp);
            }
            lp = holder.indicator.getLayoutParams();
            if (lp != null) {
                lp.height = cellHeight;
                holder.indicator.setLayoutParams(lp);
            }
            lp = holder.sectionLayout.getLayoutParams();
            if (lp != null) {
                lp.width = sctWidth;
                lp.height = cellHeight;
                holder.sectionLayout.setLayoutParams(lp);
            }
            lp = holder.itemLayout.getLayoutParams();
            if (lp != null) {
                lp.width = itmWidth;
                lp.height = cellHeight;
                holder.itemLayout.setLayoutParams(lp);
            }
        }
    }

    /**
     * 刷新颜色
     */
    public void refreshColors() {
        // Header rows only reapply the head colours. Data rows reset the background, separators
        // and the text colour of value and caption labels.
        int rs;
        if (hasLockedCols) {
            refreshHeaderColors();
        } else {
            updateRowBackground();

            //设置分隔线颜色
            rs = StockHelper.getThemeColor(ThemeKey.BDCOLOR_TABLE_V_SEPERATOR);
            holder.rightView.setBackgroundColor(rs);
            rs = StockHelper.getThemeColor(ThemeKey.BDCOLOR_TABLE_H_SEPERATOR);
            holder.leftView.setBackgroundColor(rs);

            //设置列文字颜色
            final int columnCount = getColumnCount();
            final int lockedCount = getLockedCount();
            ItemWidgetType[] colItemTypes = getColumnTypes();
            View itemCtrl;
            for (int colIndex = 0; colIndex < columnCount; colIndex++) {
                if (colIndex < lockedCount) {
                    itemCtrl = holder.sectionLayout.getChildAt(colIndex);
                } else {
                    itemCtrl = holder.itemLayout.getChildAt(colIndex - lockedCount);
                }
                if (itemCtrl instanceof TextView) {
                    // -1 marks "no theme colour"; plain LABEL cells and other types keep whatever
                    // colour they already have.
                    rs = -1;
                    switch (colItemTypes[colIndex]) {
                        case LABEL_VAL:
                            rs = ThemeKey.FGCOLOR_TEXT_VAL;
                            break;
                        case LABEL_CAP:
                            rs = ThemeKey.FGCOLOR_TEXT_CAP;
                            break;
                        case LABEL:
                            break;
                    }
                    if (rs != -1) {
                        ((TextView)itemCtrl).setTextColor(StockHelper.getThemeColor(rs));
                    }
                }
            }
        }
    }

    /**
     * 重置行背景色（恢复到未选择状态）
     */
    public final void updateRowBackground() {
        int rc;
        //奇偶行背景色
        if (alternateRows && (rc = (selectedRow + 1) % 2) == 1) {
            rc = ThemeKey.BGCOLOR_ROW_NORMAL_ODD;
        } else {
            rc = ThemeKey.BGCOLOR_ROW_NORMAL_EVEN;
        }
        int backColor = StockHelper.getThemeColor(rc);

        holder.rowLayout.setBackgroundColor(backColor);
    }

    @Override
    public void onScrollEnd(CustHorizontalScrollView sender, int x) {
        // Idle handling runs only for data rows; header rows ignore the end of a scroll.
        if (!hasLockedCols) {
            onScrollIdle(x);
        }
    }

    public void onScrollIdle(int x) {
        // Skipped when two or more activities are counted, when two or more pointers are down on
        // the list, or when the offset is 0.
        if (BaseApplication.activityCount >= 2 || CustListView.pointerCount >= 2 || x == 0) {
            return;
        }
        switch (x) {
            // An offset of exactly 1 asks the listener to close the other rows, passing this row's
            // index.
            case 1:
                if (listener != null) {
                    listener.closeOthers(selectedRow);
                }
                break;
            // Any other non-zero offset resets the row background to its odd/even colour.
            default:
                if (!hasLockedCols) {
                    updateRowBackground();
                }
                break;
        }
    }

    public void setScrollPosition(int x) {
        // Sets the scroll view's starting position as well as its current scroll, both to the same
        // x.
        holder.scrollView.setInitScrollPos(x);
        holder.scrollView.setScrollX(x);
    }

    @Override
    public void onScrolling(CustHorizontalScrollView sender, int x, int oldX) {
        if (listener != null) {
            listener.onHorizontalScroll(sender);
        }
    }

    @Override
    public void onClick(View view) {
        // Every cell widget click reports the clicked view's id and this row's index through
        // onSizeChanged.
        if (listener != null) {
            listener.onSizeChanged(view.getId(), selectedRow);
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Clears the scroll view's reference back to this row before the object is collected.
        if (holder.scrollView != null) {
            holder.scrollView.scrollListener = null;
        }

        super.finalize();
    }

    public void setTableWidth(int x, int y) {
        // When either dimension is zero or negative, the width falls back to 1280 px.
        if (x <= 0 || y <= 0) {
            x = 1280;
        }

        containerWidth = x;

        // Example: layoutWidth 1080 gives a 540 px threshold; a width of 500 selects half layout
        // and 600 selects full.
        int minWidth = dimens.layoutWidth / 2;
        if (x > 0 && x < minWidth) {
            layoutMode = TableLayoutMode.TABLE_LAYOUT_HALF;
        } else {
            layoutMode = TableLayoutMode.TABLE_LAYOUT_FULL;
        }
    }

    public void refresh() {
        // Header rows reload their labels from string resources; data rows defer to the subclass
        // refreshRow.
        if (hasLockedCols) {
            updateText();
        } else {
            refreshRow();
        }
    }

    public void updateText() {
        int columnCount = getColumnCount();
        int lockedCount = getLockedCount();
        int[] columnIds = getColumnIds();

        View textCtrl;
        // Walks the same locked/scrolling split as init and sets each text cell to its columnIds
        // string, or to empty text when the id is not positive.
        for (int i = 0; i < columnCount; i++) {
            if (i < lockedCount) {
                textCtrl = holder.sectionLayout.getChildAt(i);
            } else {
                textCtrl = holder.itemLayout.getChildAt(i - lockedCount);
            }
            if (textCtrl instanceof TextView) {
                ((TextView)textCtrl).setText(columnIds[i] > 0 ? activity.getString(columnIds[i]) : "");
            }
        }

    }


    public void loadTextAsync(TextView v, String text) {
        // Wraps the view and text in a DelayedTextUpdater and hands it to StockHelper to run on
        // the activity's UI thread.
        final Runnable r = new DelayedTextUpdater(this, v, text);
        StockHelper.runOnUiThread(r, activity);
    }

}
