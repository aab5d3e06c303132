/*
 * Lays out a vertical list of label and value rows as children of a RelativeLayout, with each
 * row's background divider anchored below the previous row's divider. Row descriptions sit in
 * rows. rebuildIndex derives labels and the DataKey lookup from them, computeRowHeight shares the
 * layout height among the rows, and rebuild turns each label into up to six views whose ids come
 * from idBase. Views are recycled: rebuild pushes every current child into per-kind pools, and
 * buildRow takes from those pools before it creates new TextViews. Later, setValue, setCaption and
 * setLabel find a row by DataKey and pass the text to binders through StockHelper.runOnUiThread,
 * while onSizeChanged resizes the existing views through relayoutRows.
 */
package app.keypad.v2.grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.language.Language;
import app.ui.DimenIds;
import app.ui.ResAttrs;
import app.ui.ThemeKey;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.config.AppSettings;
import app.field.Country;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.StockHelper;

import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.CustRelativeLayout;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

public class PairView extends CustRelativeLayout implements ItemCallback {
	/**
	 * Width in pixels shared by the one-character option and unit views and by relayoutRows,
	 * computed once from 10 dp.
	 */
	public static final int SEPARATOR_WIDTH = StockHelper.dpToPx(10);
	public boolean touchEnabled = false;
	/**
	 * Base text size in pixels, which the constructor can override from the fontSize attribute.
	 */
	public int fontSize = (int) getResources().getDimension(DimenIds.fontsize_medium);
	/**
	 * Scale applied to fontSize for the caption of a UD row. For example, 30 px times 0.80 gives a
	 * 24 px caption.
	 */
	public float fontExRatio = 0.80f;
	public int valueWidth = StockHelper.dpToPx(50);
	/**
	 * These hold theme keys, not colours. getRowColor resolves them through
	 * StockHelper.getThemeColor.
	 */
	public int bgColor = ThemeKey.BGCOLOR_ROW_NORMAL_ODD;
	public int bgColorAlt = ThemeKey.BGCOLOR_ROW_NORMAL_EVEN;
	public int capColor = ThemeKey.FGCOLOR_TEXT_CAP;
	public int valColor = ThemeKey.FGCOLOR_TEXT_VAL;
	/**
	 * Flips which row parity gets bgColor and which gets bgColorAlt in getRowColor.
	 */
	public boolean isReverse = false;
	public Language displayMode = Language.None;
	public boolean interactive = false;
	/**
	 * These margins are in dp and are converted with StockHelper.dpToPx wherever they are applied
	 * to layout params.
	 */
	public int rightMargin = 0;
	public int leftMarginOverride = 0;
	public int columnMargin = 0;
	/**
	 * Receives onCellLongTapped from onTagClick when it is non-null.
	 */
	public GridSelectionListener listener;
	/**
	 * Context used to create pooled views and passed to every StockHelper.runOnUiThread call. It
	 * stays null when the view was not inflated with an Activity context.
	 */
	public Activity activity = null;
	/**
	 * Start-up guesses in pixels, which onSizeChanged replaces with the measured size.
	 * layoutHeight is the height computeRowHeight divides among the rows.
	 */
	public int layoutWidth = 300;
	public int layoutHeight = 200;
	/**
	 * Height of one normal row in pixels, derived by computeRowHeight. UD rows use 1.5 times this
	 * value through getRowHeight.
	 */
	public int rowHeight = 30;
	/**
	 * When false, getRowColor returns bgColorAlt for every row.
	 */
	public boolean stripeRows = true;
	/** Rows the height is shared among at least, so a short grid keeps rows of normal height. */
	public int minimumRows = 0;
	/**
	 * Maps a cell's DataKey to a probe GridCell that rebuildIndex builds with the same cell and
	 * key. findRow uses the probe with rows.indexOf.
	 */
	public final HashMap<DataKey, GridCell> rowByKey = new HashMap<>();
	/**
	 * Every row description. rebuild and relayoutRows stop scanning once a key exceeds the wanted
	 * one, so this list has to stay sorted by ascending key. Entries with active set describe the
	 * extra caption of a row, not a row of their own.
	 */
	public final ArrayList<GridCell> rows = new ArrayList<>();
	/**
	 * Payloads of the non-active rows in rows order. rebuild uses the position in this list as the
	 * row key, so it lines up with rows only when those rows carry keys 0, 1, 2 and onward.
	 */
	public final ArrayList<Object> labels = new ArrayList<>();
	/**
	 * Views of the current layout, keyed by row key plus one, not by view id. Entries can be null
	 * where a row has no such view.
	 */
	public final HashMap<Integer, TextView> labelViews = new HashMap<>();
	public final HashMap<Integer, TextView> valueViews = new HashMap<>();
	public final HashMap<Integer, TextView> captionViews = new HashMap<>();
	public final HashMap<Integer, TextView> unitViews = new HashMap<>();
	public final HashMap<Integer, TextView> optionViews = new HashMap<>();
	public final HashMap<Integer, View> dividerViews = new HashMap<>();
	/**
	 * Recycled views, stacked with push and read with peek and pop, so the view recycled last is
	 * reused first.
	 */
	public final ArrayDeque<TextView> labelPool = new ArrayDeque<>();
	public final ArrayDeque<TextView> valuePool = new ArrayDeque<>();
	public final ArrayDeque<TextView> captionPool = new ArrayDeque<>();
	public final ArrayDeque<TextView> unitPool = new ArrayDeque<>();
	public final ArrayDeque<TextView> optionPool = new ArrayDeque<>();
	public final ArrayDeque<View> dividerPool = new ArrayDeque<>();

	/**
	 * Reads the pair-view attributes and the declared layout size from XML, keeping the field
	 * defaults for any attribute that is absent. A plain Context leaves activity null.
	 */
	public PairView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Activity) activity = (Activity) context;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, ResAttrs.UCPairDataView);
			bgColor = a.getInt(ResAttrs.UCPairDataView_bgColor, bgColor);
			bgColorAlt = a.getInt(ResAttrs.UCPairDataView_bgColorAlt, bgColorAlt);
			capColor = a.getInt(ResAttrs.UCPairDataView_capColor, capColor);
			valColor = a.getInt(ResAttrs.UCPairDataView_valColor, valColor);
			valueWidth = a.getDimensionPixelSize(ResAttrs.UCPairDataView_valueWidth, valueWidth);
			touchEnabled = a.getBoolean(ResAttrs.UCPairDataView_enableTouch, false);
			fontSize = a.getDimensionPixelSize(ResAttrs.UCPairDataView_fontSize, fontSize);
			fontExRatio = a.getFloat(ResAttrs.UCPairDataView_fontExRatio, fontExRatio);
			isReverse = a.getBoolean(ResAttrs.UCPairDataView_isReverse, isReverse);
			a.recycle();

			// getLayoutDimension can return the MATCH_PARENT or WRAP_CONTENT constants, which are
			// negative. These stand only until onSizeChanged reports a real size.
			a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.layout_width, android.R.attr.layout_height});
			if (a != null) {
				layoutWidth = a.getLayoutDimension(0, 300);
				layoutHeight = a.getLayoutDimension(1, 200);
				a.recycle();
			}
		}
		setGravity(Gravity.RIGHT);
		super.setEnableTouch(touchEnabled);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posted so that the refresh runs after attachment completes, not inside this callback.
		post(new GridRefreshRunnable(this));
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			boolean needUpdate = false;
			if (layoutWidth != w) {
				layoutWidth = w;
				needUpdate = true;
			}
			if (layoutHeight != h) {
				layoutHeight = h;
				computeRowHeight();
				needUpdate = true;
			}
			if (needUpdate) relayoutRows();
		}
	}

	/**
	 * Rebuilds every row view from labels and rows. All current views go back to their pools
	 * first, so that buildRow can reuse them with fresh ids and rules.
	 */
	public void rebuild() {
		// move every current child view back into its pool before laying the rows out again
		recycleViews(labelViews, labelPool);
		recycleViews(valueViews, valuePool);
		recycleViews(captionViews, captionPool);
		recycleViews(unitViews, unitPool);
		recycleViews(optionViews, optionPool);

		// Dividers are plain Views, not TextViews, so recycleViews cannot take them and they are
		// reset and pooled here.
		HashMap<Integer, View> dividers = dividerViews;
		ArrayDeque<View> pool = dividerPool;

		if (dividers != null && pool != null) {
			for (View v : dividers.values()) {
				if (v == null) continue;
				resetView(v);
				pool.push(v);
			}
			dividers.clear();
		}
		StockHelper.runOnUiThread(new GridHideRunnable(this), activity);
		// Runs before any row is built, because buildRow and its helpers size views from
		// rowHeight.
		computeRowHeight();
		synchronized (labels) {
			View prevDivider = null;
			if (labels.size() > 0) {
				// For each row key, the scan picks the non-active row as the value row and the
				// active row as the caption row. The scan can break early because rows is sorted
				// by key.
				for (int rowKey = 0; rowKey < labels.size(); rowKey++) {
					GridCell cellRow = null;
					GridCell extraRow = null;
					synchronized (rows) {
						for (GridCell r : rows) {
							int key = r.key;
							if (rowKey == key) {
								if (r.active) {
									extraRow = r;
								} else {
									cellRow = r;
								}
							} else if (key > rowKey) {
								break;
							}
						}
					}
					Object label = labels.get(rowKey);
					// Each row's divider is placed below the previous divider. If buildRow returns
					// null, for example for a null label, the next row anchors to the last divider
					// that was built.
					View lastDivider = buildRow(rowKey, label, cellRow, extraRow, prevDivider);
					if (lastDivider != null) prevDivider = lastDivider;
				}
			}
		}
	}

	@Override
	public void onItemClicked(SubscriptionRegistry view, DataKey uid) {

	}

	/**
	 * Changes only the label text of an already built row. Nothing happens when the DataKey is
	 * unknown or the row has no label view. A null label shows as an empty string.
	 */
	public void setLabel(DataKey uid, String label) {
		GridCell row = findRow(uid);
		if (row == null) return;
		Integer viewId = row.key + 1;
		if (labelViews.containsKey(viewId)) {
			TextView target = labelViews.get(viewId);
			String text = label == null ? "" : label;
			StockHelper.runOnUiThread(new GridTextRunnable(this, target, text), activity);
		}
	}

	/**
	 * Writes to the caption view of the row. updateCell drops the call when that row has no
	 * caption entry.
	 */
	public void setCaption(DataKey uid, String caption, boolean isInteractive) {
		updateCell(uid, true, caption, CellStyle.StyleVal, null, isInteractive);
	}

	/**
	 * Writes to the value view of the row with a style and a raw number passed through to
	 * GridValueBinder.
	 */
	public void setValue(DataKey uid, String value, CellStyle style, Number raw, boolean isInteractive) {
		updateCell(uid, false, value, style, raw, isInteractive);
	}

	public void setValueText(DataKey uid, String value, boolean isInteractive) {
		updateCell(uid, false, value, CellStyle.StyleVal, null, isInteractive);
	}

	/**
	 * Like setValue, but the target is the caption view.
	 */
	public void setCaptionValue(DataKey uid, String value, CellStyle style, Number raw, boolean isInteractive) {
		updateCell(uid, true, value, style, raw, isInteractive);
	}

	/**
	 * Resizes the layout params of views that already exist after rowHeight or the width changes.
	 * It neither creates nor removes views. Only the non-active row decides the kind that sets the
	 * sizes.
	 */
	public final void relayoutRows() {
		synchronized (labels) {
			if (labels.size() <= 0) return;
			for (int rowKey = 0; rowKey < labels.size(); rowKey++) {
				GridCell cellRow = null;
				synchronized (rows) {
					for (GridCell r : rows) {
						int key = r.key;
						if (rowKey == key) {
							if (!r.active) cellRow = r;
						} else if (key > rowKey) {
							break;
						}
					}
				}
				GridCellKind kind = (cellRow != null) ? cellRow.kind : GridCellKind.None;
				boolean bold = (kind == GridCellKind.UD);

				int hintHeight;
				// UD rows get a 1.5 times taller divider, which matches the ratio computeRowHeight
				// counts for them.
				View dividerView = dividerViews.get(rowKey + 1);
				if (dividerView != null) {
					ViewGroup.LayoutParams params = dividerView.getLayoutParams();
					if (params != null) {
						params.height = getRowHeight(bold);
					}
				}

				View optionView = optionViews.get(rowKey + 1);
				if (optionView != null) {
					ViewGroup.LayoutParams params = optionView.getLayoutParams();
					if (params != null) {
						params.width = SEPARATOR_WIDTH;
						params.height = rowHeight;
					}
				}

				View valueView = valueViews.get(rowKey + 1);
				if (valueView != null) {
					ViewGroup.LayoutParams params = valueView.getLayoutParams();
					if (params != null) {
						// Long values get double width. For example, valueWidth 50 gives a 100 px
						// value view.
						boolean isLong = (kind == GridCellKind.Long);
						params.width = valueWidth * (isLong ? 2 : 1);
						params.height = rowHeight;
					}
				}

				View unitView = unitViews.get(rowKey + 1);
				if (unitView != null) {
					ViewGroup.LayoutParams params = unitView.getLayoutParams();
					if (params != null) {
						params.width = SEPARATOR_WIDTH;
						params.height = rowHeight;
					}
				}

				View captionView = captionViews.get(rowKey + 1);
				if (captionView != null) {
					ViewGroup.LayoutParams params = captionView.getLayoutParams();
					if (params != null) {
						// A UD caption sits under its value in half a row, so rowHeight 40 gives a
						// 20 px caption.
						hintHeight = (bold) ? (int) (rowHeight * 0.5d) : rowHeight;
						// In the HK region captions fill the width. Elsewhere a UD caption is 1.33
						// times valueWidth, so 50 becomes 66 after truncation.
						params.width = (AppSettings.getInstance().region == Country.HK) ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (valueWidth * ((kind == GridCellKind.UD) ? 1.33f : 1.0f));
						params.height = hintHeight;
					}
				}

				View labelView = labelViews.get(rowKey + 1);
				if (labelView != null) {
					ViewGroup.LayoutParams params = labelView.getLayoutParams();
					if (params != null) {
						params.height = rowHeight;
					}
				}
			}
		}
	}

	/**
	 * Clears and refills labels and rowByKey from rows. Run it after rows changes and before
	 * rebuild or findRow, since both read what it produces.
	 */
	public void rebuildIndex() {
		rowByKey.clear();
		labels.clear();
		synchronized (rows) {
			for (GridCell rowData : rows) {
				// Active rows add no label, because they only add a caption to the row that shares
				// their key.
				if (rowData.active == false) labels.add(rowData.payload);
				// When two rows share a cell DataKey, the later row in rows overwrites the probe.
				rowByKey.put(rowData.cell, new GridCell(null, rowData.cell, rowData.key, false));
			}
		}
	}

	/**
	 * Returns the stored GridCell for a DataKey, or null for DataKey.None, an unknown key or no
	 * match.
	 */
	public GridCell findRow(DataKey uid) {
		if (uid == DataKey.None) return null;
		if (!rowByKey.containsKey(uid)) return null;

		GridCell schema = rowByKey.get(uid);
		synchronized (rows) {
			// indexOf compares with equals, so a match depends on how GridCell equality treats the
			// probe built in rebuildIndex.
			int index = rows.indexOf(schema);
			if (index > -1 && index < rows.size()) return rows.get(index);
			return null;
		}
	}

	/**
	 * Divides layoutHeight by the row weight. For example, two normal rows, one UD row and one
	 * active row weigh 3.5, so a height of 200 gives rowHeight 57. With minimumRows 5 the weight
	 * is raised to 5, which gives 40.
	 */
	public final void computeRowHeight() {
		// UD rows take one and a half row heights, secondary rows take none
		double ratio = 0.0;
		synchronized (rows) {
			if (rows.size() > 0) {
				for (GridCell row : rows) {
					ratio += row.active ? 0.0 : (row.kind == GridCellKind.UD) ? 1.5 : 1.0;
				}
			}
			if (ratio < minimumRows) ratio = minimumRows;
			// With no weight and minimumRows 0, rowHeight keeps its previous value, which avoids a
			// division by zero.
			if (ratio > 0) rowHeight = (int)(layoutHeight / ratio);
		}
	}

	/**
	 * Adds the child only if it has no parent, so a reused view is never added twice. It then
	 * raises the child, shows it and posts a layout request on it.
	 */
	public static void attachView(PairView view, View child) {
		if (child != null) {
			if (child.getParent() == null) {
				view.addView(child);
			}
			child.bringToFront();
			child.setVisibility(View.VISIBLE);
			child.post(new GridLayoutRequest(view, child));
		}
	}

	/**
	 * The result comes from the DRAW_ROW_PAIRVIEW theme key alone, so every row key gets the same
	 * resource id.
	 */
	public static int rowDrawPadding(PairView view, int rowKey) {
		boolean isEven = (rowKey % 2 == 0);
		boolean reverse = view.isReverse;
		return StockHelper.getThemeResId(ThemeKey.DRAW_ROW_PAIRVIEW);
	}

	/**
	 * Reads the DataKey stored as the view tag and reports it as a long tap. Tags that are not
	 * DataKeys, or that are DataKey.None, are ignored.
	 */
	public static void onTagClick(PairView view, View child) {
		Object payload = child.getTag();
		if (payload instanceof DataKey) {
			DataKey uid = (DataKey) payload;
			if (uid == DataKey.None) return;
			GridSelectionListener listener = view.listener;
			if (listener != null) listener.onCellLongTapped(view, uid);
		}
	}

	/**
	 * Turns a label payload into display text. An Integer is read as a string resource, a String
	 * is used as it is, and anything else, or a null resource string, gives an empty string.
	 */
	public static String toText(PairView view, Object label) {
		String result = "";
		if (label != null) {
			String text = null;
			if (label instanceof Integer) {
				text = StockHelper.getResString((Integer) label);
			} else if (label instanceof String) {
				text = (String) label;
			}
			if (text != null) {
				result = text;
			}
		}
		return result;
	}

	/**
	 * Makes every view in a pool GONE while holding the pool's lock. The views stay in the pool
	 * and keep their parent.
	 */
	public static void hideAll(PairView view, ArrayDeque<? extends View> pool) {
		if (pool != null) {
			synchronized (pool) {
				for (View v : pool) {
					if (v == null) continue;
					v.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Builds or reuses the divider, option, value, unit, caption and label views of one row and
	 * records them under rowKey plus one. It returns the divider so that the next row can sit
	 * below it. Pools are only peeked at here, and a view leaves its pool only once it has
	 * actually been used.
	 */
	public final View buildRow(int rowKey, Object label, GridCell cellRow, GridCell extraRow, View prevDivider) {
		// rowKey checks below this line repeat this guard, so they cannot be true past it.
		if (label == null || rowKey == Integer.MIN_VALUE || rowKey < 0) return null;

		GridCellKind cellKind = (cellRow != null) ? cellRow.kind : GridCellKind.None;
		boolean isEx = (cellKind == GridCellKind.Ex) || (cellKind == GridCellKind.Bracket);
		boolean isBold = (cellKind == GridCellKind.UD);
		Integer rowId = rowKey + 1;
		DataKey uid = (cellRow != null) ? cellRow.cell : DataKey.None;
		boolean rowBold = cellRow != null && cellRow.bold;
		boolean rowMulti = cellRow != null && cellRow.multiline;
		// reuse recycled views where the pools still hold some
		View pooledDivider = !dividerPool.isEmpty() ? dividerPool.peek() : null;
		TextView pooledOption = !optionPool.isEmpty() ? optionPool.peek() : null;
		TextView pooledValue = !valuePool.isEmpty() ? valuePool.peek() : null;
		TextView pooledUnit = !unitPool.isEmpty() ? unitPool.peek() : null;
		TextView pooledCaption = !captionPool.isEmpty() ? captionPool.peek() : null;
		TextView pooledLabel = !labelPool.isEmpty() ? labelPool.peek() : null;
		// The divider always comes first, because every other view of the row aligns to it
		// directly or through the value view.
		View divider = buildDivider(rowKey, uid, prevDivider, isBold, rowBold, pooledDivider);
		TextView option = null;
		// Ex and Bracket rows can carry separator glyphs. Ordinal 2 gets a closing parenthesis on
		// the right edge, and any other kind gets no option view.
		if (isEx) {
			if (rowKey != Integer.MIN_VALUE && divider != null) {
				String text = (cellKind.ordinal() == 2) ? ")" : null;
				if (StringUtils.isNullOrEmpty(text) == false) {
					int baseId = idBase(rowKey);
					int width = SEPARATOR_WIDTH;
					int height = rowHeight;
					option = (pooledOption != null) ? pooledOption : new TextView(activity);
					option.setId(baseId + 5);
					ViewGroup.LayoutParams params = option.getLayoutParams();
					RelativeLayout.LayoutParams relParams;
					Object tmpParams = params;
					if (tmpParams == null) {
						relParams = new RelativeLayout.LayoutParams(width, height);
						option.setLayoutParams(relParams);
					} else {
						relParams = (RelativeLayout.LayoutParams) tmpParams;
						if (relParams.width != width) relParams.width = width;
						if (relParams.height != height) relParams.height = height;
					}
					relParams.addRule(RelativeLayout.ALIGN_TOP, divider.getId());
					relParams.addRule(RelativeLayout.ALIGN_RIGHT, divider.getId());
					relParams.rightMargin = StockHelper.dpToPx(rightMargin);
					StockHelper.runOnUiThread(new GridCaptionBinder(this, option, text), activity);
				}
			} else {
				option = null;
			}
		} else {
			option = null;
		}

		TextView value = null;
		if (cellRow != null) {
			DataKey dataKey = cellRow.cell;
			// A row without a non-active GridCell gets no value view, and therefore no unit, no
			// caption and no label.
			if (rowKey == Integer.MIN_VALUE || divider == null) value = null; else {
				int baseId = idBase(rowKey);
				boolean isLong = (cellKind == GridCellKind.Long);
				int width = valueWidth * ((isLong) ? 2 : 1);
				int height = rowHeight;
				value = (pooledValue != null) ? pooledValue : new TextView(activity);
				value.setId(baseId + 2);
				ViewGroup.LayoutParams params = value.getLayoutParams();
				RelativeLayout.LayoutParams relParams;
				Object tmpParams = params;
				if (tmpParams == null) {
					relParams = new RelativeLayout.LayoutParams(width, height);
					value.setLayoutParams(relParams);
				} else {
					relParams = (RelativeLayout.LayoutParams) tmpParams;
					if (relParams.width != width) relParams.width = width;
					if (relParams.height != height) relParams.height = height;
				}
				// With an option glyph, the value sits to its left. Otherwise it aligns to the
				// divider's right edge with columnMargin, or with rightMargin when columnMargin is
				// 0. A subject of 0 passed to addRule leaves that rule unset.
				boolean hasOption = (option != null);
				int relativeLabelId = hasOption ? option.getId() : 0;
				int alignRightId = hasOption ? 0 : divider.getId();
				int rightMarginDp = hasOption ? 0 : StockHelper.dpToPx((columnMargin > 0) ? columnMargin : rightMargin);

				relParams.addRule(RelativeLayout.ALIGN_TOP, divider.getId());
				relParams.addRule(RelativeLayout.LEFT_OF, relativeLabelId);
				relParams.addRule(RelativeLayout.ALIGN_RIGHT, alignRightId);
				relParams.rightMargin = rightMarginDp;

				// Value and caption are clickable only when touch is enabled and the row is
				// multiline.
				boolean clickable = touchEnabled && rowMulti;
				StockHelper.runOnUiThread(new GridRowBinder(this, value, dataKey, clickable, rowKey), activity);
			}
		}


		TextView unit = null;
		if (isEx) {
			if (rowKey != Integer.MIN_VALUE && value != null) {
				String text = null;
				// The unit glyph sits left of the value: ordinal 1 gets a slash and ordinal 2 an
				// opening parenthesis. It is built only when a value view exists.
				switch (cellKind.ordinal()) {
					case 1:
						text = "/";
						break;
					case 2:
						text = "(";
						break;
					default:
						text = null;
				}
				if (StringUtils.isNullOrEmpty(text) == false) {
					int baseId = idBase(rowKey);
					int width = SEPARATOR_WIDTH;
					int height = rowHeight;
					unit = (pooledUnit != null) ? pooledUnit : new TextView(activity);
					unit.setId(baseId + 4);
					ViewGroup.LayoutParams params = unit.getLayoutParams();
					RelativeLayout.LayoutParams relParams;
					Object tmpParams = params;
					if (tmpParams == null) {
						relParams = new RelativeLayout.LayoutParams(width, height);
						unit.setLayoutParams(relParams);
					} else {
						relParams = (RelativeLayout.LayoutParams) tmpParams;
						if (relParams.width != width) relParams.width = width;
						if (relParams.height != height) relParams.height = height;
					}
					int relativeValueId = value.getId();
					relParams.addRule(RelativeLayout.ALIGN_TOP, relativeValueId);
					relParams.addRule(RelativeLayout.LEFT_OF, relativeValueId);
					StockHelper.runOnUiThread(new GridLabelBinder(this, unit, text), activity);
				}
			} else {
				unit = null;
			}
		} else {
			unit = null;
		}
		int textHeight;
		TextView caption = null;
		if (extraRow != null) {
			DataKey dataKey = extraRow.cell;
			// A UD caption hangs below the value. Any other caption sits left of the unit, so a
			// non-UD caption appears only on rows that also got a unit glyph.
			View relativeOption = isBold ? value : unit;
			if (rowKey == Integer.MIN_VALUE || cellKind == GridCellKind.None || dataKey == DataKey.None || relativeOption == null || divider == null) caption = null; else {
				boolean isHK = AppSettings.getInstance().region == Country.HK;
				int baseId = idBase(rowKey);
				// UD rows place the caption below the value in a smaller font
				boolean rowCondition = (cellKind == GridCellKind.UD);
				boolean caseIsLong = (cellKind == GridCellKind.UD);
				int textSize = fontSize;
				if (rowCondition) textSize *= fontExRatio;
				// The same width rule as relayoutRows: match parent in HK, otherwise valueWidth,
				// or 1.33 times it for UD.
				textHeight = (isHK) ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (valueWidth * ((caseIsLong) ? 1.33f : 1.0f));
				int width = textHeight;
				int height = (rowCondition) ? (int)(rowHeight * 0.5d) : rowHeight;
				caption = (pooledCaption != null) ? pooledCaption : new TextView(activity);
				caption.setId(baseId + 3);
				ViewGroup.LayoutParams params = caption.getLayoutParams();
				RelativeLayout.LayoutParams relParams;
				Object tmpParams = params;
				if (tmpParams == null) {
					relParams = new RelativeLayout.LayoutParams(width, height);
					caption.setLayoutParams(relParams);
				} else {
					relParams = (RelativeLayout.LayoutParams) tmpParams;
					if (relParams.width != width) relParams.width = width;
					if (relParams.height != height) relParams.height = height;
				}
				// The UD placement aligns to the divider's right edge, below the value. The other
				// placement aligns to the divider's top, left of the unit. The unused rule in each
				// pair gets 0, which leaves it unset.
				int relativeAlignRightId = (rowCondition) ? divider.getId() : 0;
				int relativeAlignTopId = (rowCondition) ? 0 : divider.getId();

				int relativeBottomId = (rowCondition) ? relativeOption.getId() : 0;

				int relativeLeftId = (rowCondition) ? 0 : relativeOption.getId();
				int rightMarginDp = (rowCondition) ? StockHelper.dpToPx(rightMargin) : 0;

				relParams.addRule(RelativeLayout.ALIGN_RIGHT, relativeAlignRightId);
				relParams.addRule(RelativeLayout.ALIGN_TOP, relativeAlignTopId);
				relParams.addRule(RelativeLayout.BELOW, relativeBottomId);
				relParams.addRule(RelativeLayout.LEFT_OF, relativeLeftId);
				relParams.rightMargin = rightMarginDp;

				boolean clickable = touchEnabled && rowMulti;
				StockHelper.runOnUiThread(new GridCellBinder(this, caption, dataKey, textSize, clickable, rowKey), activity);
			}
		}
		// The label lines up with a non-UD caption when there is one, and otherwise with the
		// value. With neither, buildMessageView returns null.
		View relativeLabelView = (caption != null && !(isBold)) ? caption : value;
		boolean rowHighlight = (cellRow != null) ? cellRow.highlighted : false;
		TextView label_view = buildMessageView(rowKey, label, relativeLabelView, pooledLabel);
		// A view counts as reused only if it is the one that was peeked. An unused pooled view
		// stays in its pool for the next row.
		boolean reuseDivider = (divider == pooledDivider);
		boolean reuseOption = (option == pooledOption);
		boolean reuseValue = (value == pooledValue);
		boolean reuseUnit = (unit == pooledUnit);
		boolean reuseCaption = (caption == pooledCaption);
		boolean reuseLabel = (label_view == pooledLabel);
		// The isEmpty check also covers a null view matching a null peek, which only happens when
		// the pool was empty.
		synchronized (dividerPool) {
			if (dividerPool.isEmpty() == false && reuseDivider) dividerPool.pop();
		}
		synchronized (optionPool) {
			if (optionPool.isEmpty() == false && reuseOption) optionPool.pop();
		}
		synchronized (valuePool) {
			if (valuePool.isEmpty() == false && reuseValue) valuePool.pop();
		}
		synchronized (unitPool) {
			if (unitPool.isEmpty() == false && reuseUnit) unitPool.pop();
		}
		synchronized (captionPool) {
			if (captionPool.isEmpty() == false && reuseCaption) captionPool.pop();
		}
		synchronized (labelPool) {
			if (labelPool.isEmpty() == false && reuseLabel) labelPool.pop();
		}
		// Null views are stored too, so containsKey can be true while get returns null. updateCell
		// checks for that.
		dividerViews.put(rowId, divider);
		optionViews.put(rowId, option);
		valueViews.put(rowId, value);
		unitViews.put(rowId, unit);
		captionViews.put(rowId, caption);
		labelViews.put(rowId, label_view);
		StockHelper.runOnUiThread(new GridClearRunnable(this, value, caption, divider, label_view, option, unit), activity);
		// Non-null whenever the early guard passed, because buildDivider only returns null for
		// Integer.MIN_VALUE.
		return divider;
	}

	/**
	 * Builds the full-width label for a row, aligned to the top of the given view. The left margin
	 * is leftMarginOverride when it is above 0, and rightMargin otherwise.
	 */
	public final TextView buildMessageView(int rowKey, Object text, View messageView, TextView pooledLabel) {
		if (rowKey == Integer.MIN_VALUE || messageView == null) return null;
		int baseId = idBase(rowKey);
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		int height = rowHeight;
		TextView messageLabel = (pooledLabel != null) ? pooledLabel : new TextView(activity);
		messageLabel.setId(baseId + 1);
		ViewGroup.LayoutParams params = messageLabel.getLayoutParams();
		RelativeLayout.LayoutParams relParams;
		Object tmpParams = params;
		if (tmpParams == null) {
			relParams = new RelativeLayout.LayoutParams(width, height);
			messageLabel.setLayoutParams(relParams);
		} else {
			relParams = (RelativeLayout.LayoutParams) tmpParams;
			if (relParams.width != width) relParams.width = width;
			if (relParams.height != height) relParams.height = height;
		}
		relParams.addRule(RelativeLayout.ALIGN_TOP, messageView.getId());
		relParams.addRule(RelativeLayout.LEFT_OF, 0);
		int legacy_spacing = (leftMarginOverride > 0) ? leftMarginOverride : rightMargin;
		relParams.leftMargin = StockHelper.dpToPx(legacy_spacing);
		StockHelper.runOnUiThread(new GridCellTextBinder(this, messageLabel, text), activity);
		return messageLabel;
	}

	/**
	 * Builds the row background view, sized and coloured for its row, and places it below upper.
	 * The first row has no upper, so BELOW gets 0 and the view starts at the top.
	 */
	public final View buildDivider(int rowKey, DataKey uid, View upper, boolean isBold, boolean rowBold, View pooledDivider) {
		if (rowKey == Integer.MIN_VALUE) return null;
		int baseId = idBase(rowKey);
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		// UD rows are 1.5 times taller. For example, rowHeight 40 gives a divider 60 px high.
		int height = getRowHeight(isBold);
		int color = getRowColor(rowKey);
		View divider = (pooledDivider != null) ? pooledDivider : new View(activity);
		divider.setId(baseId + 6);
		ViewGroup.LayoutParams params = divider.getLayoutParams();
		RelativeLayout.LayoutParams relParams;
		Object tmpParams = params;
		if (tmpParams == null) {
			relParams = new RelativeLayout.LayoutParams(width, height);
			divider.setLayoutParams(relParams);
		} else {
			relParams = (RelativeLayout.LayoutParams) tmpParams;
			if (relParams.width != width) relParams.width = width;
			if (relParams.height != height) relParams.height = height;
		}
		relParams.addRule(RelativeLayout.BELOW, (upper != null) ? upper.getId() : 0);
		// Unlike value and caption, the divider's clickability follows the row's bold flag.
		boolean clickable = touchEnabled && rowBold;
		StockHelper.runOnUiThread(new GridBackgroundBinder(this, divider, uid, clickable, rowKey, color), activity);
		return divider;
	}

	/**
	 * Resets and pools every non-null view in the map, then empties the map. The views stay
	 * attached to this layout.
	 */
	public final void recycleViews(HashMap<Integer, TextView> views, ArrayDeque<TextView> pool) {
		if (views == null || pool == null) return;
		synchronized (pool) {
			for (TextView v : views.values()) {
				if (v == null) continue;
				resetView(v);
				pool.push(v);
			}
		}
		views.clear();
	}

	/**
	 * Clears the id, the tag and every relative rule so that buildRow can give the view a new
	 * place. The view must carry RelativeLayout.LayoutParams, which every view built here gets.
	 */
	public final void resetView(View v) {
		v.setId(View.NO_ID);
		v.setTag(null);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		int[] rules = params.getRules();
		for (int i = 0; i < rules.length; i++) {
			params.addRule(i, 0);
		}
	}

	// each row owns six consecutive view ids: base + 1 .. base + 6
	public final int idBase(int rowKey) {
		if (rowKey < 0) return 0;
		// For example, row key 2 gives base 12, so the views get label 13, value 14, caption 15,
		// unit 16, option 17 and divider 18, while the maps key them by 3.
		return rowKey * 6;
	}

	/**
	 * Sends new text to the value or caption view of a row. It returns quietly when the key is
	 * unknown, the row has no such view, or the stored entry is null. A null value is shown as an
	 * empty string.
	 */
	public final void updateCell(DataKey uid, boolean isCaption, String value, CellStyle style, Number raw, boolean isInteractive) {
		GridCell row = findRow(uid);
		if (row == null) return;
		Integer viewId = row.key + 1;

		TextView target = null;
		if (isCaption) {
			if (captionViews.containsKey(viewId)) {
				target = captionViews.get(viewId);
			} else {
				return;
			}
		} else {
			if (valueViews.containsKey(viewId)) {
				target = valueViews.get(viewId);
			}
		}

		if (target == null) return;
		String text = (value == null) ? "" : value;
		// Clickable only when both this call and the view-wide interactive flag allow it.
		boolean clickable = isInteractive && interactive;
		StockHelper.runOnUiThread(new GridValueBinder(this, target, text, style, raw, clickable), activity);
	}

	/**
	 * Alternates the two theme colours by row parity. For example, row 0 gets bgColor when
	 * isReverse is false and bgColorAlt when it is true. A negative key gives 0.
	 */
	public final int getRowColor(int rowKey) {
		if (rowKey < 0) return 0;
		boolean isEven = (rowKey % 2 == 0);
		int rowColorId = (isEven != isReverse && stripeRows) ? bgColor : bgColorAlt;
		return StockHelper.getThemeColor(rowColorId);
	}

	/**
	 * Returns 0 while rowHeight is negative. Otherwise bold rows get 1.5 times rowHeight,
	 * truncated to whole pixels.
	 */
	public final int getRowHeight(boolean isBold) {
		if (rowHeight == Integer.MIN_VALUE || rowHeight < 0) return 0;
		return (int)(rowHeight * ((isBold) ? 1.5d : 1d));
	}
}
