package app.orders;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

/**
 * Convenience holder of child view elements
 *
 */
public final class TableHolder {

    public TCTableBaseView table;


    /**
     * The argument is ignored; the table is assigned after inflation.
     */
    public TableHolder(RecentOrderFilter owner) {
    }

}
