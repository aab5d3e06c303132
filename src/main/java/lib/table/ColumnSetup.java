package lib.table;

import app.table.list.TableRow;

/**
 * Starts a table layout afresh with its column counts.
 */
public class ColumnSetup {

    /**
     * Clears the row's cells, then sets its column count, the count of columns locked on the left
     * and the count shown (the phone layouts show fewer than they hold).
     */
    public static void setBounds(TableRow row, int columnCount, int lockCount, int totalCount) {
        row.reset();
        row.columnCount = columnCount;
        row.lockCount = lockCount;
        row.totalCount = totalCount;
    }
}
