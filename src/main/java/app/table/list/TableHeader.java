/*
 * Builds and keeps a table's header row from a TableRow model. Each column gets a horizontal
 * LinearLayout with the sort icon at child 0 and the title TextView at child 1. Columns below
 * lockCount go into the fixed content group and the rest into the footer group inside the
 * horizontal scroll view, so every later pass maps column i to content child i or to footer child
 * i - lockCount. setModel must run first: layoutColumns, applySort, refreshTitles and applyStyle
 * all return early while the model is null. layoutColumns scales the column weights to the
 * viewport width, and applySort shows one sort icon at a time.
 */
package app.table.list;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppSettings;
import app.field.DataKey;
import app.field.SortOrder;
import app.format.StockHelper;
import app.ui.DimenIds;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

import java.util.ArrayList;

public class TableHeader {
    public Activity context;
    public TableRow model;
    public ItemOwner callback;
    public final TableViews views = new TableViews();
    /**
     * This is a dimension resource id, not a pixel size. setModel resolves it with getDimension
     * for each title.
     */
    public int textSize = DimenIds.fontsize_medium;
    /**
     * Row height in dp. setModel converts it with dipToPixels and layoutColumns with
     * StockHelper.dpToPx.
     */
    public int rowHeight = 35;
    public int cellPadding = 1;
    public int columnSpacing = 4;
    /**
     * Set from setModel's first argument on every call, even when the model is unchanged. It stays
     * MIN_VALUE until the first call.
     */
    public int selectedRow = Integer.MIN_VALUE;
    /**
     * The sort icons in column order, one per column, rebuilt by setModel. The list is declared
     * raw, so its element type is not checked.
     */
    public ArrayList columnViews = new ArrayList<ImageView>();
    /**
     * While false, layoutColumns adds 10 dp for the indicator to the width it scales against.
     */
    public boolean indicatorHidden = false;
    public int lockColsWidth = 0;
    public int contentWidth = 0;
    /**
     * layoutColumns sets this to the viewport width and scales the columns to fill it. It is not a
     * scroll position.
     */
    public int scrollOffset = 0;
    /**
     * Viewport size in pixels. It becomes 1280 x 50 whenever setViewport gets a width or height
     * that is not positive.
     */
    public int viewportWidth = 0;
    public int viewportHeight = 0;
    /**
     * When false, layoutColumns sets every cell and group height to 0 px instead of rowHeight.
     */
    public Boolean autoFit = true;
    public AppSettings theme = AppSettings.getInstance();

    /**
     * Inflates the header layout without attaching it to parent, tags the root with this header
     * and looks up its parts.
     */
    public TableHeader(Activity context, ViewGroup parent) {
        this.context = context;

        // Parse the header UI from a XML file
        this.views.container = (ViewGroup) context.getLayoutInflater().inflate(LayoutIds.table_base_row, parent, false);
        this.views.container.setTag(this);

        ViewGroup layoutHeader = this.views.container;
        this.views.header = (RelativeLayout) layoutHeader;
        // content holds the locked-column group and footer the dynamic-column group. loadingView
        // is the indicator, emptyView the horizontal separator and loadingFooter the vertical
        // separator.
        this.views.content = (RelativeLayout) layoutHeader.findViewById(ViewIds.view_LockCols);
        this.views.footer = (RelativeLayout) this.views.container.findViewById(ViewIds.view_DynamicCols);
        this.views.scrollView = (CustHorizontalScrollView) this.views.container.findViewById(ViewIds.scrollView_H);
        // Routes this scroll view's events to a relay for this header; finalize clears it again.
        this.views.scrollView.scrollListener = new HorizontalScrollRelay(this);
        this.views.loadingView = this.views.container.findViewById(ViewIds.view_Indicator);
        this.views.emptyView = this.views.container.findViewById(ViewIds.view_HLineSep);
        this.views.loadingFooter = this.views.container.findViewById(ViewIds.view_VLineSep);
    }

    /**
     * Always stores the scroll position. It rebuilds every header cell only when the model
     * reference changed, so passing the same model again keeps the existing views, and passing
     * null leaves the header empty.
     */
    public void setModel(int initialScrollPos, TableRow tableRow) {
        // Do nothing if title model does not change
        this.selectedRow = initialScrollPos;
        if (this.model == tableRow) {
            return;
        } else {
            this.model = tableRow;
        }

        // Clear all title cell definition
        this.setViewport(this.viewportWidth, this.viewportHeight);
        this.columnViews.clear();
        this.views.content.removeAllViews();
        this.views.footer.removeAllViews();
        if (this.model == null) {
            return;
        }

        // The vertical separator is shown only when some columns fall outside the locked set;
        // otherwise it is hidden (INVISIBLE).
        boolean hasLockCols = (this.model.columnCount != this.model.lockCount);
        this.views.loadingFooter.setVisibility(!hasLockCols ? View.INVISIBLE : View.VISIBLE);

        // Create the cell for every columns defined in model
        View lastView = null;
        for (int columnIndex = 0; columnIndex < this.model.columnCount; columnIndex++) {
            // Get the column definition
            CellData columnCell = this.model.getCell(columnIndex);

            // Parse some little value for view creation
            int padding = this.theme.dipToPixels(this.cellPadding);
            int columnGap = this.theme.dipToPixels(this.columnSpacing);
            int layoutWidth = this.theme.dipToPixels(columnCell.weight);
            int layoutHeight = this.theme.dipToPixels(this.rowHeight);
            // 2 dp in pixels, used below as the title's left and right padding.
            int textHeight = StockHelper.dpToPx(2);
            int stringId = columnCell.textResId;

            // Prepare the cell views
            TextView titleView = new TextView(this.context);
            // The view id is the string resource id, which is MIN_VALUE when the column has only
            // literal text.
            titleView.setId(stringId);
            // The tag and the layout id are 1-based column numbers, so no cell layout gets id 0.
            titleView.setTag(columnIndex + 1);
            int alignment = columnCell.gravity | Gravity.CENTER_VERTICAL;
            titleView.setGravity(alignment);
            titleView.setIncludeFontPadding(false);
            titleView.setPadding(padding, 0, padding, 0);
            float fontSize = this.context.getResources().getDimension(this.textSize);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            // A resource id above zero wins over the literal text; the default MIN_VALUE selects
            // CellData.text.
            String text = stringId > 0 ? this.context.getString(stringId) : columnCell.text;
            titleView.setText(text);
            titleView.setMaxLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine(true);
            // Replaces the cellPadding padding set above with 2 dp on each side.
            titleView.setPadding(textHeight, 0, textHeight, 0);
            titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, layoutHeight));

            // Create the cell layout
            LinearLayout layout = new LinearLayout(this.context);
            layout.setId(columnIndex + 1);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(alignment);

            // Create the sort indicator icon
            int drawSize = (int) (layoutHeight*0.66);
            ImageView icon = new ImageView(this.context);
            icon.setLayoutParams(new ViewGroup.LayoutParams(drawSize, drawSize));
            // Tag 0 is setSortIcon's state code for no sort.
            icon.setTag(0);
            icon.setVisibility(View.GONE);

            // Determine whether the cell is sortable
            if (columnCell.sortable) {
                layout.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_DROPDOWN_ITEM));
                layout.setClickable(true);
                layout.setOnClickListener(new SortClickListener(this, icon, columnCell, columnIndex));
            }

            // Add the cell views to layout
            this.columnViews.add(icon);
            layout.addView(icon);
            layout.addView(titleView);

            // Set cell placement in header layout

            ViewGroup container = (columnIndex < this.model.lockCount) ? this.views.content : this.views.footer;
            // The first column gets anchor id 0, meaning no left neighbour. Later columns anchor
            // to the previous layout's id, which is its column number, even when that layout sits
            // in the other group.
            int torightId = (lastView != null) ? lastView.getId() : 0;
            // Zero size until layoutColumns sets the real widths and heights.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, torightId);
            layout.setLayoutParams(layoutParams);
            container.addView(layout);
            lastView = layout;
        }

        // Apply header element style
        this.views.scrollView.setHorizontalFadingEdgeEnabled(false);
        this.views.header.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_TABLE_HEAD));
        this.views.loadingFooter.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_TABLE_V_SEPERATOR));
        this.views.emptyView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_TABLE_H_SEPERATOR));

        // Set cell color based on its properties
        for (int columnIndex = 0; columnIndex < this.model.columnCount; columnIndex++) {
            // Get cell views and their layout wrapper
            ViewGroup layout = null;
            if (columnIndex < this.model.lockCount) {
                layout = (ViewGroup) this.views.content.getChildAt(columnIndex);
            } else {
                layout = (ViewGroup) this.views.footer.getChildAt(columnIndex - this.model.lockCount);
            }

            // Child 1 is the title, since it was added after the icon.
            View lastView2 = layout.getChildAt(1);

            // Sortable columns use the theme header color, others a fixed light grey
            if (lastView2 instanceof TextView) {
                int textColor;
                CellData cell = this.model.getCell(columnIndex);
                if (cell.sortable) {
                    textColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TABLE_HEAD);
                } else {
                    textColor = Color.parseColor("#FFDDDDDD");
                }
                ((TextView) lastView2).setTextColor(textColor);
            }
        }
    }

    /**
     * Updates only the title text in place. It depends on setModel having built one layout per
     * column for the current model.
     */
    public void refreshTitles() {
        if (this.model == null) {
            return;
        }
        // Reload the title text of every column defined in model
        for (int columnIndex = 0; columnIndex < this.model.columnCount; columnIndex++) {
            // Get the column definition
            CellData columnCell = this.model.getCell(columnIndex);

            // Get cell views and their layout wrapper
            ViewGroup layout;
            if (columnIndex < this.model.lockCount) {
                layout = (ViewGroup) this.views.content.getChildAt(columnIndex);
            } else {
                layout = (ViewGroup) this.views.footer.getChildAt(columnIndex - this.model.lockCount);
            }
            View titleView = layout.getChildAt(1);

            // Dynamic string of cell if defined as string resource
            if (titleView instanceof TextView) {
                int stringId = columnCell.textResId;
                String text = stringId > 0 ? this.context.getString(stringId) : columnCell.text;
                ((TextView) titleView).setText(text);
            }
        }
    }

    /**
     * Scales every column so the header fills the viewport. Widths come from column weights in dp
     * and are multiplied by one zoom ratio before being written to each cell layout. The group and
     * scroll view widths are then set from the sums.
     */
    public void layoutColumns(int viewportWidth, int viewportHeight) {
        // Do nothing if no header column
        if (this.model == null) {
            return;
        }

        // The layout width of first column will be fit into container space
        this.setViewport(viewportWidth, viewportHeight);
        // The target width is the viewport width, after the 1280 fallback.
        this.scrollOffset = this.viewportWidth;
        this.contentWidth = 0;
        this.lockColsWidth = 0;

        int layoutWidth = 0;
        int lockLayoutWidth = 0;
        int unlockLayoutWidth = 0;

        // Calculate the content width which required to fit the whole columns
        int detailCols = this.model.columnCount - this.model.totalCount;
        int lockCols = this.model.lockCount;
        int unlockCols = this.model.totalCount - lockCols;
        for (int columnIndex = 0; columnIndex < this.model.columnCount; columnIndex++) {
            CellData columnCell = this.model.getCell(columnIndex);
            int columnWidth = this.theme.dipToPixels(columnCell.weight);
            this.contentWidth += columnWidth;
            if (columnIndex < lockCols + unlockCols) {
                this.lockColsWidth += columnWidth;
            }
        }

        // Determine if need to fit the whole content into viewport area
        boolean fitContent = (detailCols > 0 || this.contentWidth - this.scrollOffset > 0);
        int compareWidth = fitContent ? this.lockColsWidth : this.contentWidth;
        int computeOffset = this.indicatorHidden ? 0 : StockHelper.dpToPx(10);
        int totalWidth = compareWidth + computeOffset;
        // For example, a 1000 px viewport with 400 px of fitted columns and a shown indicator (30
        // px at density 3) gives 1000 / 430 ≈ 2.33, so a 100 px column becomes 232 px.
        float zoomRatio = this.scrollOffset / (float) totalWidth;

        // Allow horizontal scrolling only when some columns are hidden
        this.views.scrollView.scrollable = detailCols != 0;

        // Re-calculate the adjusted column width and set them to cell layout
        int paddingWidth = StockHelper.dpToPx(this.cellPadding);
        // At density 3, a 35 dp row gives 105 px; with autoFit off every height below is 0.
        int cellHeight = StockHelper.dpToPx(this.autoFit ? this.rowHeight : 0);
        for (int columnIndex = 0; columnIndex < this.model.columnCount; columnIndex++) {
            // Adjust the column width to new row width
            CellData columnCell = this.model.getCell(columnIndex);
            int columnWidth = StockHelper.dpToPx(columnCell.weight);
            // Truncating to int can leave the row a few pixels short of the viewport.
            int paddingAdjust = (int) (zoomRatio * columnWidth);
            int adjustWidth = paddingAdjust;

            int lastIndex = this.model.columnCount - 1;

            layoutWidth += adjustWidth;
            if (columnIndex < lockCols) {
                lockLayoutWidth += adjustWidth;
            } else {
                unlockLayoutWidth += adjustWidth;
            }

            // Update the cell layout size
            View cell;
            if (columnIndex < this.model.lockCount) {
                cell = this.views.content.getChildAt(columnIndex);
            } else {
                cell = this.views.footer.getChildAt(columnIndex - this.model.lockCount);
            }
            if (cell != null) {
                RelativeLayout.LayoutParams columnLayout = (RelativeLayout.LayoutParams) cell.getLayoutParams();
                columnLayout.width = adjustWidth;
                columnLayout.height = cellHeight;
                columnLayout.setMargins(0, 0, 0, 0);
                cell.setLayoutParams(columnLayout);
            }
        }
        ViewGroup.LayoutParams layoutParams = this.views.scrollView.getLayoutParams();
        if (layoutParams != null) {
            // The scroll view is as wide as the columns that are not locked: the total width minus
            // the locked width.
            layoutParams.width = layoutWidth - lockLayoutWidth;
            layoutParams.height = cellHeight;
            this.views.scrollView.setLayoutParams(layoutParams);
        }
        // These params are changed in place without setLayoutParams, so the new heights take
        // effect on the next layout pass.
        layoutParams = this.views.container.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = cellHeight;
        }
        layoutParams = this.views.loadingFooter.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = cellHeight;
        }
        layoutParams = this.views.loadingView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = cellHeight;
        }
        layoutParams = this.views.content.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = lockLayoutWidth;
            layoutParams.height = cellHeight;
        }
        layoutParams = this.views.footer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = unlockLayoutWidth;
            layoutParams.height = cellHeight;
        }
    }

    /**
     * Finds the first column whose sortKey matches and shows the given order's icon there,
     * resetting every other icon to no sort. Nothing changes if no column has that key.
     */
    public void applySort(DataKey dataKey, SortOrder sortOrder) {
        // Do nothing if no sort key available
        if (this.model == null || dataKey == DataKey.None) {
            return;
        }

        // Update title cell sort status
        int cellIndex = Integer.MIN_VALUE;
        for (int c = 0; c < this.model.columnCount; c++) {
            CellData cell = this.model.getCell(c);
            if (cell != null && cell.sortKey == dataKey) {
                cellIndex = c;
                break;
            }
        }

        if (cellIndex == Integer.MIN_VALUE || cellIndex <= -1) {
            return;
        }

        // Show and update cell sort icon based on sort status
        for (int columnIndex = 0; columnIndex < this.model.columnCount; columnIndex++) {
            ViewGroup layout;
            if (columnIndex < this.model.lockCount) {
                layout = (ViewGroup) this.views.content.getChildAt(columnIndex);
            } else {
                layout = (ViewGroup) this.views.footer.getChildAt(columnIndex - this.model.lockCount);
            }
            View view = layout.getChildAt(0);

            if (view instanceof ImageView) {
                // For example, a key on column 3 with Ascending sets column 3's icon tag to 1 and
                // all other tags to 0.
                SortOrder sort = (cellIndex == columnIndex) ? sortOrder : SortOrder.None;
                this.setSortIcon((ImageView) view, sort);
            }
        }
    }

    //应用主题风格
    public void applyStyle() {
        // Do nothing if no header loaded
        if (this.model == null) {
            return;
        }

        // Apply header element style
        this.views.header.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_TABLE_HEAD));
        // Uses the same theme lookups as the end of setModel, so a theme change applies without
        // rebuilding the cells.
        this.views.loadingFooter.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_TABLE_V_SEPERATOR));
        this.views.emptyView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_TABLE_H_SEPERATOR));

        // Set cell color based on its properties
        for (int columnIndex = 0; columnIndex < this.model.columnCount; columnIndex++) {
            // Get cell views and their layout wrapper
            ViewGroup layout;
            if (columnIndex < this.model.lockCount) {
                layout = (ViewGroup) this.views.content.getChildAt(columnIndex);
            } else {
                layout = (ViewGroup) this.views.footer.getChildAt(columnIndex - this.model.lockCount);
            }
            View lastView = layout.getChildAt(1);

            // Sortable columns use the theme header color, others a fixed light grey
            if (lastView instanceof TextView) {
                int textColor;
                CellData cell = this.model.getCell(columnIndex);
                if (cell.sortable) {
                    textColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TABLE_HEAD);
                } else {
                    textColor = Color.parseColor("#FFDDDDDD");
                }
                ((TextView) lastView).setTextColor(textColor);
            }
        }
    }

    /**
     * Only a change of value touches the view. Hiding sets the indicator to GONE, and
     * layoutColumns stops reserving 10 dp for it on its next call.
     */
    public void setIndicatorHidden(boolean indicatorHidden) {
        if (this.indicatorHidden != indicatorHidden) {
            this.indicatorHidden = indicatorHidden;
            if (this.views != null && this.views.loadingView != null) {
                this.views.loadingView.setVisibility(this.indicatorHidden ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Sets both the scroll view's initial position and its current x to the same pixel value.
     */
    public void scrollToX(int position) {
        this.views.scrollView.setInitScrollPos(position);
        this.views.scrollView.setScrollX(position);
    }

    /**
     * A width or height that is not positive replaces both. For example, (0, 600) becomes 1280 x
     * 50, not 1280 x 600.
     */
    public void setViewport(int width, int height) {
        if (width <= 0 || height <= 0) {
            this.viewportWidth = 1280;
            this.viewportHeight = 50;
        } else {
            this.viewportWidth = width;
            this.viewportHeight = height;
        }
    }

    /**
     * Detaches the scroll relay when the header is finalized; the runtime decides when that
     * happens.
     */
    @Override
    public void finalize() throws Throwable {
        if (this.views.scrollView != null) {
            this.views.scrollView.scrollListener = null;
        }
        super.finalize();
    }

    /**
     * Maps the order to the icon's tag state (0 none, 1 ascending, 2 descending), its drawable and
     * its visibility. None sets resource 0 and hides the icon.
     */
    public final void setSortIcon(ImageView view, SortOrder sortOrder) {
        int state = -1;
        int visible = View.GONE;
        int resId = 0;
        switch (sortOrder) {
            case None:
                state = 0;
                break;
            case Ascending:
                state = 1;
                visible = View.VISIBLE;
                resId = DrawableRes.ic_sort_asc;
                break;
            case Descending:
                state = 2;
                visible = View.VISIBLE;
                resId = DrawableRes.ic_sort_des;
                break;
        }
        view.setTag(state);
        view.setImageResource(resId);
        view.setVisibility(visible);
    }
}
