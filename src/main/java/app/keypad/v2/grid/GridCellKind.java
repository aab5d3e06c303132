/*
 * Display kinds a grid cell can carry; GridCell defaults to None.
 */
package app.keypad.v2.grid;

public enum GridCellKind {
    None,
    Ex,
    Bracket,
    UD,
    Long
}
