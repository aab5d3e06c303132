package support;

import app.table.list.TableRow;

/**
 * Sets up the column layout of a table row.
 */
public final class LayoutHelper {

    private LayoutHelper() {
    }

    /**
     * Clears the row, then sets its column count, the number of locked leading columns and the
     * total column count.
     */
    public static void setBounds(TableRow row, int columnCount, int lockCount, int totalCount) {
        row.reset();
        row.setColumnCount(columnCount);
        row.setLockCount(lockCount);
        row.setTotalCount(totalCount);
    }
}
