/*
 * Table row view for one line of a financial statement list, whose columns depend on reportType.
 * The first instance builds six shared TableRowData styles under the class lock, and getRowData
 * picks one by the enum's ordinal. The adapter sets reportType, calls applyReportTypeLayout, then
 * bindRow stores the row's raw strings. As the base class builds cells, createTextView and
 * createCell record the ten data cells, and fillTexts puts each string, stripped of HTML, into its
 * cell. refreshRow raises the cell height by the tallest cell's extra lines.
 */
package app.fundamental.view;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ui.DimenIds;
import app.config.AppSettings;
import app.field.FinancialReport;
import app.table.ItemWidgetType;
import app.table.TableRow;
import app.table.TableRowData;

import java.util.ArrayList;

public class StatementRow extends TableRow {

	/**
	 * Becomes true once the shared styles are built; it is read and written under the StatementRow
	 * class lock.
	 */
	public static Boolean initialized = Boolean.valueOf(false);

	/**
	 * Style objects are shared by every instance, so a change to one alters all rows that use it.
	 */
	public static TableRowData summaryStyle;
	public static TableRowData ratioStyle;
	public static TableRowData profitLossStyle;
	public static TableRowData balanceSheetStyle;
	public static TableRowData cashFlowStyle;
	public static TableRowData shareholderStyle;

	/**
	 * A dimension resource id, not a size: getCellTextSize returns it and refreshRow resolves it
	 * with getDimension.
	 */
	public int fontSize;
	/**
	 * Returned by getCellHeightRes, so it sets the cell height; applyReportTypeLayout resets it
	 * and refreshRow adds to it.
	 */
	public int rowWidth;
	/**
	 * minLines is returned by getPaddingH and maxLines by getPaddingV.
	 */
	public int minLines;
	public int maxLines;

	public FinancialReport reportType;
	/**
	 * Last bound row position; StatementAdapter compares it with a section start to reuse a header
	 * view, and setData rebinds its controller row at this index.
	 */
	public int selectedIndex;
	/**
	 * Raw strings of the bound row, possibly HTML; entry k feeds data column k+1.
	 */
	public ArrayList texts;

	/**
	 * Holds the ten data cells by column id as they are created; cells not created yet stay null.
	 */
	public final CellHolder cells;

	public StatementRow() {
		this.fontSize = DimenIds.fontsize_medium;
		this.rowWidth = 30;
		this.minLines = 1;
		this.maxLines = 4;

		this.reportType = FinancialReport.CompanySummary;
		this.selectedIndex = 0;
		this. texts = new ArrayList();

		this.cells = new CellHolder();

		// The first constructor builds all six styles and later ones skip the block;
		// setInitialized takes the same class lock, which Java lets this thread re-enter.
		synchronized(StatementRow.class) {
			if(!initialized) {
				if(summaryStyle == null)
					summaryStyle = new TableRowData();
				// Summary locks all 11 columns, so none scroll sideways; ids -1001 to -1010 mark
				// the ten data cells and -1 the 20-wide tail, which cells never records.
				summaryStyle.columnCount = 11;
				summaryStyle.lockedCount = 11;
				summaryStyle.setBoundary(0);
				summaryStyle.columnWidths = new int[]{100, 100, 100, 100, 100, 100, 100, 100, 100, 120, 20};
				summaryStyle.columnSortable = new Boolean[]{Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false)};
				summaryStyle.columnTypes = new ItemWidgetType[]{ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL};
				summaryStyle.columnIds = new int[]{-1001, -1002, -1003, -1004, -1005, -1006, -1007, -1008, -1009, -1010, -1};
				summaryStyle.columnGravities = new int[]{17, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21};
				if(profitLossStyle == null)
					profitLossStyle = new TableRowData();
				// The statement layouts lock only the 300-wide caption column, so the five value
				// columns and the tail are the ones that scroll.
				profitLossStyle.columnCount = 7;
				profitLossStyle.lockedCount = 1;
				profitLossStyle.setBoundary(3);
				profitLossStyle.columnWidths = new int[]{300, 100, 100, 100, 100, 100, 20};
				profitLossStyle.columnSortable = new Boolean[]{Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false)};
				profitLossStyle.columnTypes = new ItemWidgetType[]{ItemWidgetType.LABEL_CAP, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL};
				profitLossStyle.columnIds = new int[]{-1001, -1002, -1003, -1004, -1005, -1006, -1};
				profitLossStyle.columnGravities = new int[]{19, 21, 21, 21, 21, 21, 21};
				if(balanceSheetStyle == null)
					balanceSheetStyle = new TableRowData();
				balanceSheetStyle.columnCount = 7;
				balanceSheetStyle.lockedCount = 1;
				balanceSheetStyle.setBoundary(3);
				balanceSheetStyle.columnWidths = new int[]{300, 100, 100, 100, 100, 100, 20};
				balanceSheetStyle.columnSortable = new Boolean[]{Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false)};
				balanceSheetStyle.columnTypes = new ItemWidgetType[]{ItemWidgetType.LABEL_CAP, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL};
				balanceSheetStyle.columnIds = new int[]{-1001, -1002, -1003, -1004, -1005, -1006, -1};
				balanceSheetStyle.columnGravities = new int[]{19, 21, 21, 21, 21, 21, 21};
				if(cashFlowStyle == null)
					cashFlowStyle = new TableRowData();
				cashFlowStyle.columnCount = 7;
				cashFlowStyle.lockedCount = 1;
				cashFlowStyle.setBoundary(3);
				cashFlowStyle.columnWidths = new int[]{300, 100, 100, 100, 100, 100, 20};
				cashFlowStyle.columnSortable = new Boolean[]{Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false)};
				cashFlowStyle.columnTypes = new ItemWidgetType[]{ItemWidgetType.LABEL_CAP, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL};
				cashFlowStyle.columnIds = new int[]{-1001, -1002, -1003, -1004, -1005, -1006, -1};
				cashFlowStyle.columnGravities = new int[]{19, 21, 21, 21, 21, 21, 21};
				if(shareholderStyle == null)
					shareholderStyle = new TableRowData();
				shareholderStyle.columnCount = 7;
				shareholderStyle.lockedCount = 1;
				shareholderStyle.setBoundary(3);
				shareholderStyle.columnWidths = new int[]{300, 100, 100, 100, 100, 100, 20};
				shareholderStyle.columnSortable = new Boolean[]{Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false)};
				shareholderStyle.columnTypes = new ItemWidgetType[]{ItemWidgetType.LABEL_CAP, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL};
				shareholderStyle.columnIds = new int[]{-1001, -1002, -1003, -1004, -1005, -1006, -1};
				shareholderStyle.columnGravities = new int[]{19, 21, 21, 21, 21, 21, 21};
				if(ratioStyle == null)
					ratioStyle = new TableRowData();
				// Eight columns with only the first locked; ids -1001 to -1007 are the data cells.
				ratioStyle.columnCount = 8;
				ratioStyle.lockedCount = 1;
				ratioStyle.setBoundary(2);
				// The last column closes the scroll's end as the statements' 20 does: Book close, Payable and 40
				// fill the room of Year end, Type and the 20 margin, so no column stands there cut.
				ratioStyle.columnWidths = new int[]{75, 70, 100, 400, 85, 75, 75, 40};
				ratioStyle.columnSortable = new Boolean[]{Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false)};
				ratioStyle.columnTypes = new ItemWidgetType[]{ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL, ItemWidgetType.LABEL_VAL};
				ratioStyle.columnIds = new int[]{-1001, -1002, -1003, -1004, -1005, -1006, -1007, -1};
				ratioStyle.columnGravities = new int[]{17, 17, 17, 17, 17, 17, 17, 21};
				setInitialized(Boolean.valueOf(true));
			}
		}

		// Sets cellHeight and rowWidth for the default reportType; anyone who changes reportType
		// must call it again, as StatementAdapter does.
		this.applyReportTypeLayout();
	}

	/**
	 * Positions past the end of texts give an empty string. Tags are stripped and entities
	 * decoded, so "<b>1,250</b>" becomes "1,250". Flag 0 is the legacy parse mode on API 24 and
	 * later.
	 */
	public final String getPlainText(int position) {
		String text = "";
		if(position < this.texts.size())
			text = (String)this.texts.get(position);
		Spanned spanned = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(text, 0) : Html.fromHtml(text);
		return spanned.toString();
	}

	/**
	 * Only stores the position and the strings; the cells change once fillTexts runs, through
	 * updateText or refreshRow. texts is refilled from data, so it never mixes old and new rows.
	 */
	public void bindRow(int rowPosition, ArrayList data) {
		this.selectedRow = rowPosition;
		this.holder.leftView.setTag(Integer.valueOf(rowPosition));
		this.holder.rightView.setTag(Integer.valueOf(this.selectedRow));
		this.selectedIndex = rowPosition;
		this.texts.clear();
		this.texts.addAll(data);
	}

	@Override
	public TextView createTextView(Object tag, int columnId, int textSize, int textColor, int align, boolean multiline) {
		TextView textView = super.createTextView(tag, columnId, textSize, textColor, align, multiline);

		// Records the cell under its data column id; the -1 tail column and any other id are not
		// kept.
		switch((columnId)) {
			case -1010:
				cells.column10 = textView;
				break;
			case -1009:
				cells.column9 = textView;
				break;
			case -1008:
				cells.column8 = textView;
				break;
			case -1007:
				cells.column7 = textView;
				break;
			case -1006:
				cells.column6 = textView;
				break;
			case -1005:
				cells.column5 = textView;
				break;
			case -1004:
				cells.column4 = textView;
				break;
			case -1003:
				cells.column3 = textView;
				break;
			case -1002:
				cells.column2 = textView;
				break;
			case -1001:
				cells.column1 = textView;
				break;
		}

		// Ordinal 1 lets a cell wrap to two lines with 4 px added between them; ordinal 6 also
		// allows two lines but ends overflow with an ellipsis.
		switch(this.reportType.ordinal()) {
			case 1: {
				textView.setMaxLines(2);
				textView.setSingleLine(false);
				textView.setLineSpacing(4.0f, 1.0f);
				break;
			}
			case 6: {
				textView.setMaxLines(2);
				textView.setSingleLine(false);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				break;
			}
		}
		return textView;
	}

	@Override
	public View createCell(int columnIndex, int columnId) {
		View view = super.createCell(columnIndex, columnId);

		// Same column-id bookkeeping as createTextView for cells built this way; each data cell
		// must be a TextView or the cast throws.
		switch(columnId) {
			case -1010:
				cells.column10 = (TextView) view;
				break;
			case -1009:
				cells.column9 = (TextView) view;
				break;
			case -1008:
				cells.column8 = (TextView) view;
				break;
			case -1007:
				cells.column7 = (TextView) view;
				break;
			case -1006:
				cells.column6 = (TextView) view;
				break;
			case -1005:
				cells.column5 = (TextView) view;
				break;
			case -1004:
				cells.column4 = (TextView) view;
				break;
			case -1003:
				cells.column3 = (TextView) view;
				break;
			case -1002:
				cells.column2 = (TextView) view;
				break;
			case -1001:
				cells.column1 = (TextView) view;
				break;
		}

		// For ordinals 2 to 7 every cell, tail included, is cast to TextView and allowed two
		// ellipsized lines; other ordinals keep the base settings.
		switch(this.reportType.ordinal()) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7: {
				TextView textView = (TextView) view;
				textView.setMaxLines(2);
				textView.setSingleLine(false);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				break;
			}
		}

		return view;
	}

	@Override
	public void updateText() {
		// The base update runs first, then the ten data cells get their bound strings.
		super.updateText();
		this.fillTexts();
	}

	@Override
	public void refreshColors() {
		super.refreshColors();
	}

	/**
	 * Counts the lines beyond the first that the text needs at exactly its layout-params width
	 * with unbounded height. So 3 lines give 2, 1 line gives 0 and a null view gives 0. Layout
	 * params must already be set.
	 */
	public final int measureLineCount(TextView text) {
		int lineCount = 0;
		if(text != null) {
			int widthSpecs = View.MeasureSpec.makeMeasureSpec(text.getLayoutParams().width, View.MeasureSpec.EXACTLY);
			int heightSpecs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			text.measure(widthSpecs, heightSpecs);
			lineCount = text.getLineCount();
			if(lineCount > 0)
				lineCount--;
		}
		return lineCount;
	}

	@Override
	public void refreshRow() {
		// A negative selectedRow means nothing is bound, so the cells keep their text and only the
		// height is recomputed.
		if(this.selectedRow >= 0)
			this.fillTexts();
		// Ends as the largest extra-line count over the ten data cells, skipping null ones.
		int contentHeight = 0;
		if(this.cells.column1 != null)
			contentHeight = Math.max(this.measureLineCount(this.cells.column1), 0);
		if(this.cells.column2 != null)
			contentHeight = Math.max(this.measureLineCount(this.cells.column2), contentHeight);
		if(this.cells.column3 != null)
			contentHeight = Math.max(this.measureLineCount(this.cells.column3), contentHeight);
		if(this.cells.column4 != null)
			contentHeight = Math.max(this.measureLineCount(this.cells.column4), contentHeight);
		if(this.cells.column5 != null)
			contentHeight = Math.max(this.measureLineCount(this.cells.column5), contentHeight);
		if(this.cells.column6 != null)
			contentHeight = Math.max(this.measureLineCount(this.cells.column6), contentHeight);
		if(this.cells.column7 != null)
			contentHeight = Math.max(this.measureLineCount(this.cells.column7), contentHeight);
		if(this.cells.column8 != null)
			contentHeight = Math.max(this.measureLineCount(this.cells.column8), contentHeight);
		if(this.cells.column9 != null)
			contentHeight = Math.max(this.measureLineCount(this.cells.column9), contentHeight);
		if(this.cells.column10 != null)
			contentHeight = Math.max(this.measureLineCount(this.cells.column10), contentHeight);

		// Reset first so rowWidth starts from the type's base; without it each refresh would add
		// onto the last result and rows would keep growing.
		this.applyReportTypeLayout();
		// Adds one text line in dp per extra line. A 28 px font at density 2 gives 14, so two
		// extra lines on base 55 give 14 * 2 + 55 = 83.
		this.rowWidth = (int)(this.activity.getResources().getDimension(this.fontSize)/AppSettings.getInstance().displayMetrics.density) * contentHeight + this.rowWidth;
		this.layoutColumns();
	}

	@Override
	public int getCellHeightRes() {
		return this.rowWidth;
	}

	@Override
	public int getCellTextSize() {
		return this.fontSize;
	}

	@Override
	public int getPaddingH() {
		return this.minLines;
	}

	@Override
	public int getPaddingV() {
		return this.maxLines;
	}

	@Override
	public TableRowData getRowData() {
		// Ordinals 1 to 6 map in order to the summary, profit and loss, balance sheet, cash flow,
		// shareholder and ratio styles; any other ordinal, 7 included, falls back to summaryStyle.
		switch(this.reportType.ordinal()) {
			case 1: {
				return summaryStyle;
			}
			case 2: {
				return profitLossStyle;
			}
			case 3: {
				return balanceSheetStyle;
			}
			case 4: {
				return cashFlowStyle;
			}
			case 5: {
				return shareholderStyle;
			}
			case 6: {
				return ratioStyle;
			}
		}

		return summaryStyle;
	}

	public final void applyReportTypeLayout() {
		// Pairs by ordinal: 1 gives cellHeight 60 and rowWidth 30; 2 to 5 and 7 give 35 and 55; 6
		// gives 55 and 55; any other gives 35 and 30.
		switch(this.reportType.ordinal()) {
			case 1: {
				this.cellHeight = 60;
				this.rowWidth = 30;
				return;
			}
			case 2: {
				this.cellHeight = 35;
				this.rowWidth = 55;
				return;
			}
			case 3: {
				this.cellHeight = 35;
				this.rowWidth = 55;
				return;
			}
			case 4: {
				this.cellHeight = 35;
				this.rowWidth = 55;
				return;
			}
			case 5: {
				this.cellHeight = 35;
				this.rowWidth = 55;
				return;
			}
			case 6: {
				this.cellHeight = 55;
				this.rowWidth = 55;
				return;
			}
			case 7: {
				this.cellHeight = 35;
				this.rowWidth = 55;
				return;
			}
		}

		this.cellHeight = 35;
		this.rowWidth = 30;
	}

	/**
	 * Column k takes texts entry k-1, so only the first ten strings show and missing entries
	 * become empty text.
	 */
	public final void fillTexts() {
		this.loadTextAsync(this.cells.column1, this.getPlainText(0));
		this.loadTextAsync(this.cells.column2, this.getPlainText(1));
		this.loadTextAsync(this.cells.column3, this.getPlainText(2));
		this.loadTextAsync(this.cells.column4, this.getPlainText(3));
		this.loadTextAsync(this.cells.column5, this.getPlainText(4));
		this.loadTextAsync(this.cells.column6, this.getPlainText(5));
		this.loadTextAsync(this.cells.column7, this.getPlainText(6));
		this.loadTextAsync(this.cells.column8, this.getPlainText(7));
		this.loadTextAsync(this.cells.column9, this.getPlainText(8));
		this.loadTextAsync(this.cells.column10, this.getPlainText(9));
	}

	/**
	 * Synchronized on the class, the same lock the constructor holds while it builds the styles.
	 */
	public static synchronized void setInitialized(Boolean p1) {
		initialized = p1;
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}
}
