/*
 * Builds and drives one row of a two-pane table: the root layout from getRowLayoutId holds a fixed
 * pane of locked columns and a horizontally scrolling pane for the rest. bindRows creates one view
 * per column from a TableRow, layoutColumns then sizes those views to the available width, and
 * applyColors paints the row from the theme. Row touches pass through handleTouch and a delayed
 * LongPressTask before dispatchPress reports them, while touchable cells report through
 * handleViewPress, both to the listener cast to TableBaseAdapter. lockColViews doubles as the lock
 * for the three cell lists, and layoutReady is cleared while any rebuild runs.
 */
package app.table.list;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.language.Language;
import app.config.AppSettings;
import app.config.SessionState;
import app.field.CardTier;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.StockHelper;
import app.ui.BaseApplication;
import app.ui.DimenIds;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTextView;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class TableBase
  implements View.OnClickListener
{
  public Activity activity;
  public final TableHeaderRefs viewHolder = new TableHeaderRefs();
  /**
   * Press task of the current row touch; dispatchPress acts on a down only while it is set, and
   * clears it on up or cancel.
   */
  public volatile LongPressTask pressTask;
  /**
   * Cell press in progress; handleViewPress marks a cell pressed only while this is set, and
   * clears it on up or cancel.
   */
  public ViewPressTask pendingPress;
  /**
   * While false, handleViewPress and dispatchPress ignore every event.
   */
  public boolean attached = false;
  public TableRow rowModel;
  public final SessionState sessionState = SessionState.getInstance();
  public int textSizeRes = DimenIds.fontsize_medium;
  public int rowHeight = 50;
  /** Lines of cells in one row; phones show a single line. */
  public int rowCount = 2;
  public int horizontalPadding = 1;
  public int verticalPadding = 4;
  /**
   * groupIndex and rowIndex hold the position given to bindRows; both are Integer.MIN_VALUE until
   * the first bind.
   */
  public int groupIndex = Integer.MIN_VALUE;
  public int rowIndex = Integer.MIN_VALUE;
  public ItemMarker listener;
  public boolean alternateRows = true;
  public boolean customBackground = false;
  public boolean layoutReady = true;
  /**
   * Views of the locked columns in column order; this list is also the lock that guards itself,
   * dynamicColViews and touchLabels.
   */
  public final ArrayList lockColViews = new ArrayList();
  /**
   * Views of the scrolling columns; index 0 holds column lockCount.
   */
  public final ArrayList dynamicColViews = new ArrayList();
  /**
   * lockedWidth, contentWidth and fullWidth are pixel sums recomputed by each layoutColumns call.
   */
  public int lockedWidth = 0;
  public int contentWidth = 0;
  public int fullWidth = 0;
  /**
   * Last size kept by setSize; both fall back to 1280 by 50 when no positive size was given.
   */
  public int tableWidth = 0;
  public int tableHeight = 0;
  /**
   * Row height in pixels that takes precedence over rowHeight once set to a positive value;
   * Integer.MIN_VALUE means unset.
   */
  public int cachedRowHeight = Integer.MIN_VALUE;
  public float scale = -2.1474836E+09F;
  public float dividerWidth = StockHelper.dpToPx(2);
  public boolean indicatorHidden = false;
  /**
   * Touchable text cells made by createTextCell, kept so applyColors can repaint them and
   * dispatchPress can unpress them.
   */
  public final ArrayList touchLabels = new ArrayList();
  public final Handler uiHandler = new Handler();
  public final Handler delayHandler = new Handler();

  public final AppSettings appSettings = AppSettings.getInstance();
  /** Cell style changes animate only while this is set. */
  public boolean animationsEnabled = true;
  /** X where the current cell touch went down; -2.1474836E09F while no touch is in progress. */
  public float touchStartX = -2.1474836E09F;
  /**
   * Set in the constructor from the device's ViewConfiguration.
   */
  public int touchSlop;

  /** The end of a horizontal scroll tells the adapter the new offset, so the other rows follow. */
  public static void handleScrollEnd(TableBase table, CustHorizontalScrollView scrollView, int scrollX) {
    if (table.listener != null) {
      ((TableBaseAdapter)table.listener).onHorizontalScroll2(scrollView);
    }
  }

  public abstract void build();

  /**
   * Drives row press feedback from MotionEvent actions: 0 down, 1 up, 2 move, 3 cancel. A down
   * posts a LongPressTask 60 ms later; an up after that task has fired (state 1) reports a row
   * click through dispatchPress(1). An up before the delay, or any cancel, marks the task -1,
   * unposts it and clears the pressed look, so a tap shorter than 60 ms reports no click. With two
   * or more activities or pointers it returns false; otherwise it returns true.
   */
  public static boolean handleTouch(TableBase table, View v, int action) {
	if (BaseApplication.activityCount >= 2 || CustListView.pointerCount >= 2)
      return false;
    boolean handled = false;
    switch (action) {
    case 0:
      // the row shows as pressed only after a short delay
      table.pressTask = new LongPressTask(table, 0);
      table.uiHandler.postDelayed(table.pressTask, 60L);
      handled = true;
      break;
    case 3:
    case 1:
      if (table.pressTask != null) {
        handled = table.pressTask.state == 1;
        if ((handled) && (action == 1)) {
          table.dispatchPress(1);
          handled = true;
          break;
        }
      }

      if (table.pressTask != null) {
        table.pressTask.state = -1;
        table.uiHandler.removeCallbacks(table.pressTask);
      }
      table.dispatchPress(3);
      handled = true;
      break;
    default:
      handled = true;
    }

    return handled;
  }

  /**
   * Makes the widget for one cell from the ordinal of its cell type: 9 an image, 11 an image
   * button, 12 a checkbox, 8 a Button, 10 a CustButton, 1 to 3 plain text cells and 4 to 6
   * touchable text cells via createTextCell. Other ordinals give null, and bindRows calls setId on
   * the result, so a row must use only these types. Ids are id + 1, so no cell takes 0, the id
   * bindRows uses for no anchor.
   */
  public View createCell(CellData cellData, int id)
  {
	View v = null;
	switch (cellData.cellType.ordinal()) {
	case 9: 
		int hPad = this.appSettings.dipToPixels(this.horizontalPadding);
		int vPad = this.appSettings.dipToPixels(this.verticalPadding);
		ImageView iconLabel = new ImageView(this.activity);
		iconLabel.setId(id + 1);
		iconLabel.setPadding(hPad, vPad, hPad, vPad);
		iconLabel.setFocusable(false);
		iconLabel.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iconLabel.setBackgroundColor(0);
		v = iconLabel;
		break;
	case 11:
		int hPad1 = this.appSettings.dipToPixels(this.horizontalPadding);
		int vPad1 = this.appSettings.dipToPixels(this.verticalPadding);
		ImageButton iconButton = new ImageButton(this.activity);
		iconButton.setId(id + 1);
		iconButton.setPadding(hPad1, vPad1, hPad1, vPad1);
		iconButton.setFocusable(false);
		iconButton.setOnClickListener(this);
		iconButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iconButton.setBackgroundColor(0);
		v = iconButton;
		break;
	case 12:
		int gravity2 = cellData.gravity;
		CheckBox checkbox = new CheckBox(this.activity);
		checkbox.setId(id + 1);
		// 16 is Gravity.CENTER_VERTICAL, combined with the column's horizontal gravity.
		checkbox.setGravity(gravity2 | 16);
		checkbox.setButtonDrawable(null);
		checkbox.setFocusable(false);
		checkbox.setOnClickListener(this);
		v = checkbox;
		break;
	case 2:
	case 3:
		v = createTextCell(cellData, id, false);
		break;
	case 1:
		v = createTextCell(cellData, id, false);
		break;
	case 4:
	case 5:
	case 6:
		v = createTextCell(cellData, id, true);
		break;
	case 8:
		int gravity1 = cellData.gravity;
		Button actionBtn = new Button(this.activity);
		actionBtn.setId(id + 1);
		actionBtn.setGravity(gravity1 | 16);
		actionBtn.setIncludeFontPadding(false);
		actionBtn.setPadding(0, 0, 0, 0);
		// getDimension already returns pixels, hence the size is set in COMPLEX_UNIT_PX.
		actionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(this.textSizeRes));
		actionBtn.setFocusable(false);
		actionBtn.setOnClickListener(this);
		v = actionBtn;
		break;
	case 10:
		int gravity = cellData.gravity;
		CustButton button = new CustButton(this.activity);
		button.setId(id + 1);
		button.setGravity(gravity | 16);
		button.setIncludeFontPadding(false);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(this.textSizeRes));
		button.setFocusable(false);
		button.setOnClickListener(this);
		v = button;
	}
	return v;
  }

  /**
   * Press handling for one touchable cell, with the same action codes as handleTouch. A down shows
   * the cell pressed only while pendingPress is set; an up reports the cell through
   * notifyItemEvent with the row position, the cell's sort key and the column index; up and cancel
   * both clear pendingPress and the pressed look. Ignored when activityCount or pointerCount is 2
   * or more, or when not attached.
   */
  public final void handleViewPress(View v, int action, CellData cellData, int index) {
    if ((BaseApplication.activityCount >= 2) || (CustListView.pointerCount >= 2) || (!this.attached))
      return;
    switch (action) {
    case 0:
      if (this.pendingPress != null)
        v.setPressed(true);
      break;
    case 2:
    default:
      break;
    case 3:
    case 1:
      if (action == 1) {
        DataKey sortKey = cellData.sortKey;
        if (this.listener != null){
          ((TableBaseAdapter)this.listener).notifyItemEvent(v, this.groupIndex, this.rowIndex, sortKey, index);
        }
      }
      this.pendingPress = null;
      v.setPressed(false);
      break;
    }
  }

  /**
   * Attaches the row to a list position and rebuilds every cell view only when given a different
   * TableRow object. The comparison is by reference, so changing the fields of the same TableRow
   * does not rebuild, and binding it to another position only updates groupIndex and rowIndex.
   * Cell views get zero size here; layoutColumns must run afterwards to give them widths and
   * heights.
   */
  public void bindRows(int groupIndex, int rowIndex, TableRow rowDef)
  {
    this.groupIndex = groupIndex;
    this.rowIndex = rowIndex;
    if (this.rowModel != rowDef) {
      this.rowModel = rowDef;
      int lastW = this.tableWidth;
      int lastH = this.tableHeight;
      this.layoutReady = false;

      // Re-applies the stored size, which turns a still unset size into the 1280 by 50 fallback.
      setSize(lastW, lastH);
      synchronized (this.lockColViews) {
        this.lockColViews.clear();
        this.dynamicColViews.clear();
        this.touchLabels.clear();
      }
      this.viewHolder.lockColsRow.removeAllViews();
      this.viewHolder.dynamicColsRow.removeAllViews();
      if (this.rowModel != null) {
        // With every column locked there is no scrolling pane, so the separator is hidden but
        // keeps its space.
        this.viewHolder.verticalLine
          .setVisibility(this.rowModel.columnCount == this.rowModel.lockCount ? View.INVISIBLE : View.VISIBLE);

        this.viewHolder.group.setOnTouchListener(new HeaderTouchListener(this));

        int cellCount = this.rowModel.columnCount;
        View lastCell = null;
        synchronized (this.lockColViews) {
          for (int j = 0; j < cellCount; j++) {
            CellData cellDef = this.rowModel.getCell(j);
            View cellView = createCell(cellDef, j);
            cellView.setId(j + 1);
            ViewGroup targetPane;
            ArrayList targetList;
            // The first lockCount columns go to the fixed pane and the rest to the scrolling pane,
            // each list keeping column order.
            if (j < this.rowModel.lockCount) {
              targetPane = this.viewHolder.lockColsRow;
              targetList = this.lockColViews;
            } else {
              targetPane = this.viewHolder.dynamicColsRow;
              targetList = this.dynamicColViews;
            }

            // each cell is placed to the right of the previous one
            int anchorId = lastCell != null ? lastCell.getId() : 0;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
            params.addRule(1, anchorId);
            cellView.setLayoutParams(params);

            targetList.add(cellView);

            targetPane.addView(cellView);

            lastCell = cellView;
          }
        }
        // The tag lets code holding only the root view find this table.
        this.viewHolder.group.setTag(this);
      }
      this.layoutReady = true;
    }
  }

  /**
   * Both dimensions must be positive; otherwise both fall back to 1280 by 50, even if one of them
   * was valid.
   */
  public void setSize(int width, int height)
  {
    if ((width > 0) && (height > 0)) {
      this.tableWidth = width;
      this.tableHeight = height;
    }
    else {
      this.tableWidth = 1280;
      this.tableHeight = 50;
    }
  }

  /**
   * layoutReady stays false for the whole of build.
   */
  public void refresh()
  {
    this.layoutReady = false;
    build();
    this.layoutReady = true;
  }

  /**
   * Sizes every cell and both panes from the column widths in dip and the available width.
   * lockedWidth sums the first totalCount columns, since lockCount plus (totalCount - lockCount)
   * is totalCount. bindRows must have created views for the current row model first, because each
   * column's view is looked up by index.
   */
  public void layoutColumns(int width, int height) {
    if (this.rowModel == null) {
      return;
    }
    setSize(width, height);

    TableRow tableRow = this.rowModel;
    if (tableRow != null) {
      this.fullWidth = this.tableWidth;
      this.contentWidth = 0;
      this.lockedWidth = 0;

      int cellCount = this.rowModel.columnCount;
      int lockCount = this.rowModel.lockCount;
      int deductedLocks = this.rowModel.totalCount - lockCount;

      for (int col = 0; col < cellCount; col++) {
        CellData cellDef = this.rowModel.getCell(col);
        int cellWidth = this.appSettings.dipToPixels(cellDef.weight);
        this.contentWidth += cellWidth;
        if (col < lockCount + deductedLocks) {
          this.lockedWidth += cellWidth;
        }
      }
    }
    int requiredWidth;
    // Widths are fitted to the whole content only when no column lies beyond totalCount and the
    // content already fits; otherwise the first totalCount columns are fitted to the width and
    // later ones extend past it.
    if ((this.rowModel.columnCount - this.rowModel.totalCount <= 0) && (this.contentWidth - this.fullWidth <= 0)) {
        requiredWidth = this.contentWidth;
    }
    else{
        requiredWidth = this.lockedWidth;
     }
    // The indicator's 10 dp is reserved unless it is hidden.
    requiredWidth += (this.indicatorHidden ? 0 : StockHelper.dpToPx(10));
    

    this.viewHolder.scrollView.enabledHorizontalScrollBar = this.rowModel.columnCount - this.rowModel.totalCount != 0;

    this.layoutReady = false;

    // column widths are scaled so that the required width fits the available width
    float scaleFactor = (float) this.fullWidth / requiredWidth;
    int containerWidth = 0;
    int containerHeight = 0;

    int hGap = this.appSettings.dipToPixels(this.horizontalPadding);

    int vGap = this.appSettings.dipToPixels(this.verticalPadding);

    // A positive cachedRowHeight wins over rowHeight converted from dip.
    int defaultHeight = this.cachedRowHeight != Integer.MIN_VALUE && this.cachedRowHeight > 0 ? this.cachedRowHeight : this.appSettings.dipToPixels(this.rowHeight);

    for (int col = 0; col < this.rowModel.columnCount; col++) {
      CellData cellDef = this.rowModel.getCell(col);
      int colWidth = (int)(this.appSettings.dipToPixels(cellDef.weight) * scaleFactor);
      if (col < this.rowModel.lockCount) {
        containerWidth += colWidth;
      }
      else {
        // containerHeight sums the widths of the scrolling columns and later becomes the width of
        // dynamicColsRow.
        containerHeight += colWidth;
      }
      View widget;
      synchronized (this.lockColViews) {
        int lockCount = this.rowModel.lockCount;

        widget = col < lockCount ? (View)this.lockColViews.get(col) : (View)this.dynamicColViews.get(col - lockCount);
      }

      if ((widget != null) && ((widget.getParent() instanceof RelativeLayout))) {
        int margin = this.appSettings.dipToPixels(this.verticalPadding);

          RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)widget.getLayoutParams();
          lp.width = colWidth;
          // Text label cells are inset by verticalPadding above and below, while other cells fill
          // the row height. Example: a 150 px row with 12 px padding gives a 126 px label with 12
          // px margins.
          if ((cellDef.cellType.equals(CellType.Label)) || (cellDef.cellType.equals(CellType.LabelVal)) || 
            (cellDef.cellType.equals(CellType.LabelCap)) || (cellDef.cellType.equals(CellType.TouchLabelVal)) || 
            (cellDef.cellType.equals(CellType.TouchLabelCap))) {
            lp.height = (defaultHeight - vGap * 2);
            lp.setMargins(0, margin, 0, margin);
          }
          else {
            lp.height = defaultHeight;
          }
          widget.setLayoutParams(lp);
      }
    }

    // The scroll view, root, separator and indicator all take the row height; the two panes also
    // take their summed column widths.
    ViewGroup.LayoutParams lp = this.viewHolder.scrollView.getLayoutParams();
 
      if (lp != null) {
        lp.height = defaultHeight;
        this.viewHolder.scrollView.setLayoutParams(lp);
      }
    

    lp = this.viewHolder.group.getLayoutParams();
  
      if (lp != null) {
        lp.height = defaultHeight;
        this.viewHolder.group.setLayoutParams(lp);
      }
    
    lp = this.viewHolder.verticalLine.getLayoutParams();

      if (lp != null) {
        lp.height = defaultHeight;
        this.viewHolder.verticalLine.setLayoutParams(lp);
      }
    

    lp = this.viewHolder.indicator.getLayoutParams();

      if (lp != null) {
        lp.height = defaultHeight;
        this.viewHolder.indicator.setLayoutParams(lp);
      }
    

    lp = this.viewHolder.lockColsRow.getLayoutParams();

      if (lp != null) {
        lp.width = containerWidth;
        lp.height = defaultHeight;
        this.viewHolder.lockColsRow.setLayoutParams(lp);
      }
    

    lp = this.viewHolder.dynamicColsRow.getLayoutParams();

      if (lp != null) {
        lp.width = containerHeight;
        lp.height = defaultHeight;
        this.viewHolder.dynamicColsRow.setLayoutParams(lp);
      }
    this.layoutReady = true;
  }

  /**
   * Receives clicks from the button, image button and checkbox cells made by createCell; this
   * class does nothing with them.
   */
  @Override
  public void onClick(View v)
  {
  }

  /**
   * Hands an ActionTask for the view, style and value to StockHelper.runOnUiThread with this
   * table's activity, passing false for its last flag.
   */
  public final void postTask(View target, CellStyle style, Object value)
  {
    StockHelper.runOnUiThread(new ActionTask(this, target, style, value, false), this.activity);
  }

  public void setLanguage(Language language)
  {
  }

  /**
   * Repaints the row background, separators, touchable labels and text colors from the current
   * theme while layoutReady is cleared. Does nothing before a row model is bound.
   */
  public void applyColors(CardTier theme)
  {
    if (this.rowModel == null) {
      return;
    }
    View cell = null;

    this.layoutReady = false;
    int textColorKey;
    if (!this.customBackground)
    {
      // When alternateRows is set, rowIndex 0 gives (0 + 1) % 2 == 1 and the odd drawable, and
      // rowIndex 1 the even one. An unbound rowIndex of Integer.MIN_VALUE gives -1 and the even
      // drawable, as does alternateRows false.
      int rowBgKey = (this.alternateRows) && ((this.rowIndex + 1) % 2 == 1) ? ThemeKey.DRAW_ROW_TABLE_ODD : ThemeKey.DRAW_ROW_TABLE_EVEN;

      this.viewHolder.lockCols.setBackgroundResource(StockHelper.getThemeResId(rowBgKey));
    }

    this.viewHolder.verticalLine.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_TABLE_V_SEPERATOR));
    this.viewHolder.horizontalLine.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_TABLE_H_SEPERATOR));
    // Touchable labels take the theme's face again; createTextCell gave them the one of its time.
    for (Object label : this.touchLabels) {
      ((View)label).setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_LBL_TOUCH));
    }

    for (int j = 0; j < this.rowModel.getColumnCount(); j++) {
      CellData cellDef = this.rowModel.getCell(j);
      synchronized (this.lockColViews) {
        int lockCount = this.rowModel.lockCount;
        cell = j < lockCount ? (View)this.lockColViews.get(j) : (View)this.dynamicColViews.get(j - lockCount);
      }

      if ((cell instanceof TextView)) {
        // Caption color for ordinals 1 and 4, value color for 2 and 5; any other type keeps its
        // current text color. Button and checkbox cells are TextViews too and fall in that last
        // group.
        switch (cellDef.cellType.ordinal()) {
        case 1:
          textColorKey = ThemeKey.FGCOLOR_TEXT_CAP;
          break;
        case 4:
          textColorKey = ThemeKey.FGCOLOR_TEXT_CAP;
          break;
        case 2:
          textColorKey = ThemeKey.FGCOLOR_TEXT_VAL;
          break;
        case 5:
          textColorKey = ThemeKey.FGCOLOR_TEXT_VAL;
          break;
        case 3:
        case 6:
          textColorKey = Integer.MIN_VALUE;
          break;
        default:
          textColorKey = Integer.MIN_VALUE;
        }
        if (textColorKey != Integer.MIN_VALUE){
      	  ((TextView)cell).setTextColor(StockHelper.getThemeColor(textColorKey));
        }
      }
    }
    this.layoutReady = true;
  }

  /**
   * Inflates the row layout without attaching it to parent and caches its parts in viewHolder. The
   * root serves as both group and lockCols, so the layout's root must be a RelativeLayout.
   * getRowLayoutId is called here, before a subclass's own fields are initialised, so an override
   * must not depend on them.
   */
  public TableBase(Activity activity, ViewGroup parent)
  {
    this.activity = activity;
    this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    ViewGroup root = (ViewGroup)activity.getLayoutInflater().inflate(getRowLayoutId(), parent, false);
    this.viewHolder.group = root;
    this.viewHolder.lockCols = (RelativeLayout)root;
    this.viewHolder.lockColsRow = (RelativeLayout)root.findViewById(ViewIds.view_LockCols);
    this.viewHolder.dynamicColsRow = (RelativeLayout)this.viewHolder.group.findViewById(ViewIds.view_DynamicCols);
    CustHorizontalScrollView scrollView = (CustHorizontalScrollView)this.viewHolder.group.findViewById(ViewIds.scrollView_H);
    this.viewHolder.scrollView = scrollView;
    // The scroll view reports back to this table through a ScrollListener; finalize detaches it.
    scrollView.scrollListener = new ScrollListener(this);
    this.viewHolder.indicator = this.viewHolder.group.findViewById(ViewIds.view_Indicator);
    this.viewHolder.horizontalLine = this.viewHolder.group.findViewById(ViewIds.view_HLineSep);
    this.viewHolder.verticalLine = this.viewHolder.group.findViewById(ViewIds.view_VLineSep);
  }

  /**
   * showText and the variants below all go through postText, filling a missing style with
   * CellStyle.None, the value with null and the flag with false.
   */
  public final void showText(View target, String text)
  {
    postText(target, text, CellStyle.None, null, false);
  }

  public final void showTextWithType(View target, String text, CellStyle type) {
    postText(target, text, type, null, false);
  }

  public final void showTextWithTypeAndValue(View target, String text, CellStyle type, Object value)
  {
    postText(target, text, type, value, false);
  }

  /**
   * Wraps the update in a TextUpdateTask and hands it to StockHelper.runOnUiThread with this
   * table's activity.
   */
  public final void postText(View target, String text, CellStyle type, Object value, boolean enabled)
  {
    StockHelper.runOnUiThread(new TextUpdateTask(this, target, text, type, value, enabled), this.activity);
  }

  public final void showTextWithFlag(View target, String text, CellStyle type, boolean enabled)
  {
    postText(target, text, type, null, enabled);
  }

  /**
   * Unlike postText this changes the view at once, so it must run on the UI thread; views of any
   * other class are left unchanged.
   */
  public final void setTextFromResource(View view, int resId)
  {
    String content = StockHelper.getResString(resId);
    if ((view instanceof TextView)) {
      ((TextView)view).setText(content);
    }
    else if ((view instanceof CustEditText))
      ((CustEditText)view).setText(content);
  }

  /**
   * Makes a single-line, vertically centred text cell that ends in an ellipsis when its text is
   * too long, with 2 dp side padding. Touchable cells also get an ItemTouchListener for their
   * column and the touch background, and are recorded in touchLabels so applyColors and
   * dispatchPress can reach them.
   */
  public CustTextView createTextCell(CellData cellData, int itemId, boolean isClickable)
  {
    int hMargin = StockHelper.dpToPx(2);

    int lineIndex = (this.rowIndex + 1) % 2;

    CustTextView label = new CustTextView(this.activity);
    label.setId(itemId + 1);
    label.setGravity(cellData.gravity | 16);
    label.setIncludeFontPadding(false);
    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(this.textSizeRes));

    label.setMaxLines(1);
    label.setEllipsize(TextUtils.TruncateAt.END);
    label.setSingleLine(true);
    label.setPadding(hMargin, 0, hMargin, 0);
    if (isClickable) {
      label.setOnTouchListener(new ItemTouchListener(this, cellData, itemId));

      label.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_LBL_TOUCH));
      this.touchLabels.add(label);
    }

    return label;
  }

  /**
   * An override that inflates another row layout must keep the same view ids and a RelativeLayout
   * root, since the constructor looks them up and casts them.
   */
  public int getRowLayoutId()
  {
    return LayoutIds.table_base_row;
  }

  public View getRootView() {
    return this.viewHolder.group;
  }

  /**
   * Only a change has effect; GONE frees the indicator's space, and layoutColumns reserves its 10
   * dp only while it is shown, so widths change on the next layoutColumns call.
   */
  public void setIndicatorHidden(boolean hide) {
    if (this.indicatorHidden != hide) {
      this.indicatorHidden = hide;
      if ((this.viewHolder != null) && (this.viewHolder.indicator != null))
        this.viewHolder.indicator.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Drops the scroll view's reference back to this table before finalisation.
   */
  @Override
  public void finalize()
    throws Throwable
  {
    if (this.viewHolder.scrollView != null) {
      this.viewHolder.scrollView.scrollListener = null;
    }
    super.finalize();
  }

  /**
   * Row-level press feedback, fed by LongPressTask with action 0 and by handleTouch with 1 and 3.
   * A down while pressTask is set shows the row pressed and unpresses every touchable label, so
   * only the row is highlighted; an up reports the row through onItemBound with its root view and
   * position; up and cancel clear pressTask and the pressed look.
   */
  public final void dispatchPress(int action) {
    if ((BaseApplication.activityCount >= 2) || (CustListView.pointerCount >= 2) || (!this.attached)){
      return;
    }
    switch (action) {
    case 0:
      if (this.pressTask != null) {
        this.viewHolder.lockCols.setPressed(true);
        Iterator it = this.touchLabels.iterator();
        while (it.hasNext()) {
          View v = (View)it.next();
          v.setPressed(false);
        }
      }
      break;
    case 2:
    default:
      break;
    case 3:
    case 1:
      if ((action == 1) && (this.listener != null))
       ((TableBaseAdapter)this.listener).onItemBound(getRootView(), this.groupIndex, this.rowIndex);
      this.pressTask = null;
      this.viewHolder.lockCols.setPressed(false);
      break;
    }
  }
  
  /**
   * Records the offset as the scroll view's initial position as well as scrolling to it now.
   */
  public void scrollTo(int x) {
      viewHolder.scrollView.setInitScrollPos(x);
      viewHolder.scrollView.setScrollX(x);
  }

}
