package app.table.list;

import android.view.View;

import app.field.DataKey;
import app.field.SortOrder;

/**
 * Callbacks that the table sends to its host.
 */
public interface TableEventListener {
    public void onRefresh();

    public void onColumnScrolled(View view, int offsetX, int touchStartX);

    public void onCellTouched(View view, int action, int row, DataKey dataKey, int column);

    /**
     * currentSort is an int, while newSort is the order being asked for.
     */
    public void onSortRequested(View view, DataKey dataKey, int currentSort, SortOrder newSort);

    public void onLoadMore();

    /** The retry cell shown after a failed load was tapped; hosts that reload override it. */
    default void onRetryClick() {
    }

    /** A scroll of the table came to rest; hosts that track the position override it. */
    default void onScrollFinished() {
    }
}
