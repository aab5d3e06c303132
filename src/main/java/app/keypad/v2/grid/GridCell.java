/*
 * Value object for one grid cell: a data key, an integer key, an optional payload, a display kind,
 * and flags for visibility, activity, bold, multiline and highlight. The no-argument constructor
 * builds a placeholder with DataKey.None and key Integer.MIN_VALUE. Constructors without a payload
 * mark the cell active; those taking a payload leave it inactive. Equality and hashing use only
 * key and cell.
 */
package app.keypad.v2.grid;

import app.field.DataKey;

import java.util.Locale;

public class GridCell {

    public final DataKey cell;
    public final int key;
    /**
     * Holds a boxed Integer.MIN_VALUE whenever a constructor takes no payload.
     */
    public Object payload = Integer.MIN_VALUE;
    public boolean visible = false;
    public boolean active = false;
    public boolean bold = false;
    public boolean multiline = false;
    public boolean highlighted = false;
    public GridCellKind kind = GridCellKind.None;

    public GridCell() {
        this.cell = DataKey.None;
        this.key = Integer.MIN_VALUE;
    }

    public GridCell(DataKey cell, int key, boolean visible) {
        this.cell = cell;
        this.key = key;
        this.active = true;
        this.visible = visible;
    }

    public GridCell(DataKey cell, int key, boolean multiline, boolean visible) {
        this.cell = cell;
        this.key = key;
        this.active = true;
        this.multiline = multiline;
        this.visible = visible;
    }

    public GridCell(Object payload, DataKey cell, int key, boolean visible) {
        this.cell = cell;
        this.key = key;
        this.payload = payload;
        this.visible = visible;
    }

    public GridCell(Object payload, DataKey cell, int key, GridCellKind kind, boolean visible) {
        this.cell = cell;
        this.key = key;
        this.payload = payload;
        this.kind = kind;
        this.visible = visible;
    }

    public GridCell(Object payload, DataKey cell, int key, GridCellKind kind, boolean bold, boolean multiline, boolean visible) {
        this.cell = cell;
        this.key = key;
        this.payload = payload;
        this.kind = kind;
        this.bold = bold;
        this.multiline = multiline;
        this.visible = visible;
    }

    public GridCell(Object payload, DataKey cell, int key, GridCellKind kind, boolean bold, boolean multiline, boolean highlighted, boolean visible) {
        this.cell = cell;
        this.key = key;
        this.payload = payload;
        this.kind = kind;
        this.bold = bold;
        this.multiline = multiline;
        this.visible = visible;
        this.highlighted = highlighted;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GridCell)) {
            return false;
        }

        GridCell gridCell = (GridCell) obj;
        // Equality needs a real key: a cell whose key is Integer.MIN_VALUE equals no other cell;
        // otherwise equal keys and the identical cell value match.
        return (this.key != Integer.MIN_VALUE) && (gridCell.key == key) && (gridCell.cell == cell);
    }

    @Override
    public int hashCode() {
        // Builds the hash from key and cell text, e.g. key 7 gives "7^" followed by the cell's
        // string, so cells that are equal hash alike.
        return String.format(Locale.US, "%d^%s", key, cell.toString()).hashCode();
    }

}
