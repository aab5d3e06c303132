package app.table.list;

import android.view.Gravity;

import app.field.DataKey;

// Single data piece of a cell in table view
public class CellData implements Cloneable {
    public String text = "";                        // Caption text of the cell
    /**
     * Integer.MIN_VALUE means no resource, so the plain text is used; only positive ids are
     * resolved.
     */
    public int textResId = Integer.MIN_VALUE;                     // String resource id of the caption
    public DataKey sortKey = DataKey.None;                   // Sort key associate with the cell
    public CellType cellType = CellType.None;         // Type of the cell
    public int gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    /**
     * Column width in dp before scaling.
     */
    public int weight = 1;
    public boolean sortable = false;
    /** The column takes up the row's spare width. */
    public boolean stretch = false;

    @Override
    public Object clone() {
        CellData o;
        try {
            o = (CellData) super.clone();
        } catch (CloneNotSupportedException e) {
            o = this;
        }
        return o;
    }
}
