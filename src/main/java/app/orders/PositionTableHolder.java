package app.orders;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

/**
 * Convenience holder of child view elements
 *
 */
public final class PositionTableHolder {

    public TCTableBaseView table;


    /**
     * The argument is ignored; the table is assigned after inflation.
     */
    public PositionTableHolder(PositionComparator owner) {
    }

}
