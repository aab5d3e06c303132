/*
 * Binds one table cell. The constructor inflates a cell layout from the activity without attaching
 * it. The setText variants post binding runnables to the UI thread and allow animation only while
 * enabled is true. Cell clicks and selection travel through listener, which is cast to
 * SectionedAdapter, then to its table view cast to TCTableBaseView, and then to that view's
 * loadMoreListener. rowIndex and columnIndex start at Integer.MIN_VALUE as an unset mark. The
 * static highlightEnabled switches highlighting for every binder at once.
 */
package app.table.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import app.config.AppSettings;
import app.config.SessionState;
import app.field.CardTier;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.StockHelper;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.MainApplication;
import app.ui.ThemeKey;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;

public class TableRowBinder
        implements android.view.View.OnClickListener {
    /**
     * Must not be set to null, because applyHighlight unboxes it in a plain condition.
     */
    public static Boolean highlightEnabled = Boolean.FALSE;
    public final TableCellState cell = new TableCellState();
    public AppSettings appSettings;
    public SessionState sessionState;
    public RowMarker listener;
    public Activity activity;
    public boolean enabled;
    public ViewGroup parentView = null;
    /**
     * Integer.MIN_VALUE means unset; onCellClick checks only columnIndex against it.
     */
    public int rowIndex = Integer.MIN_VALUE;
    public int columnIndex = Integer.MIN_VALUE;

    public TableRowBinder(Activity a, ViewGroup p) {
        StockHelper.dpToPx(2);
        Handler h = new Handler();
        Handler h2 = new Handler();
        MainApplication mainApplication = (MainApplication) BaseApplication.appContext;
        // Both settings objects are process-wide singletons, so every binder shares them.
        appSettings = AppSettings.getInstance();
        sessionState = SessionState.getInstance();
        enabled = true;

        activity = a;
        parentView = p;
        // With attachToRoot false, parentView only supplies layout parameters; the new container
        // is not added to it.
        cell.container = (ViewGroup) activity
                .getLayoutInflater().inflate(LayoutIds.table_base_view_cell, parentView, false);
    }

    @Override
    public void onClick(final View view) {

    }

    public void onCellClick(View cell, DataKey cursor, int section) {
        // All three conditions must hold: a set column, a real key and a listener; otherwise the
        // click is dropped silently.
        if (columnIndex != Integer.MIN_VALUE && cursor != DataKey.None && listener != null) {
            // ClassCastException if listener is not a SectionedAdapter.
            BrowserListener tableView = ((SectionedAdapter) listener).tableView;
            if (tableView != null) {
                SectionCallback tableListener = ((TCTableBaseView) tableView).loadMoreListener;
                if (tableListener != null) {
                    // The clicked view, row, column, key and section are forwarded unchanged.
                    tableListener.bindItem(cell, rowIndex, columnIndex, cursor, section);
                }
            }
        }
    }

    /**
     * Unlike onCellClick, there is no column check here, so Integer.MIN_VALUE can be passed on
     * when no cell is set.
     */
    public void notifyCellSelected() {
        if (listener != null) {
            BrowserListener tableView = ((SectionedAdapter) listener).tableView;
            if (tableView != null) {
                // ClassCastException if the adapter's table view is not a TCTableBaseView.
                TCTableBaseView baseView = (TCTableBaseView) tableView;
                SectionCallback tableListener = baseView.loadMoreListener;
                if (tableListener != null) {
                    tableListener.bindFooter(baseView, rowIndex, columnIndex);
                }
            }
        }
    }

    public void setTextAsync(final View cell, final CellStyle type, final Object obj, final boolean animated) {
        // Animation runs only when both the caller asks for it and the binder is enabled.
        final boolean anim = animated && enabled;
        Runnable runnable = new ApplyValueRunnable(this, cell, type, obj, anim);
        // Posted to BaseApplication.currentActivity, while setTextWithFlag and
        // setTextWithObjectAsync use the activity stored in this binder.
        StockHelper.runOnUiThread(runnable, BaseApplication.currentActivity);
    }

    /**
     * Returns the value after current, wrapping to the first one; values must hold DataKey items.
     */
    public DataKey nextValue(ArrayList<?> values, DataKey current) {
        if (values == null) {
            return DataKey.None;
        } else {
            // With [A, B, C] and current C, indexOf gives 2, so nextIndex is 3, which wraps to 0
            // and gives A. A current that is not in the list gives -1 + 1 = 0, the first item.
            int nextIndex = values.indexOf(current) + 1;
            if (nextIndex >= values.size()) {
                // An empty list also lands here with 0, and get(0) then throws
                // IndexOutOfBoundsException.
                nextIndex = 0;
            }

            return (DataKey) values.get(nextIndex);
        }
    }

    public void setText(final View cell, String text) {
        // Plain text with style None and no animation.
        setTextWithFlag(cell, text, CellStyle.None, false);
    }

    public void setTextWithFlag(final View cell, final String text, final CellStyle type, final boolean animate) {
        // Boxed because BindTextRunnable takes a Boolean.
        final Boolean anim = animate && enabled;
        Runnable runnable = new BindTextRunnable(this, cell, text, type, anim);
        StockHelper.runOnUiThread(runnable, activity);
    }

    public void setTextWithObject(final View cell, final String text, final CellStyle type, final Object obj) {
        // Same as the async variant with animation off.
        setTextWithObjectAsync(cell, text, type, obj, false);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public void setTextWithObjectAsync(final View textView, final String text, final CellStyle type, final Object cur, final boolean animate) {
        // Animation again needs enabled to be true.
        final Boolean anim = animate && enabled;
        Runnable runnable = new BindValueRunnable(this, textView, text, type, cur, anim);
        StockHelper.runOnUiThread(runnable, activity);
    }

    /**
     * Applies the row highlight background when highlighting is enabled.
     */
    public void applyHighlight(final CardTier tier) {
        // Only sets the highlight background; it is never removed here when the flag is off.
        if (highlightEnabled && this.cell.container != null) {
            final ViewGroup viewGroup = this.cell.container;
            viewGroup.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.BGDRAW_ROW_HIGHLIGHT));
        }
    }
}
