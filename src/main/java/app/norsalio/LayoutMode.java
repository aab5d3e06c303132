package app.norsalio;

/**
 * Arrangement of cells in a host. Only Full and Overlay are tested by NorsaLioCtrl.
 */
public enum LayoutMode {
    None,
    Overlay,
    Full,
    LeftRight,
    Three,
    CellAndTable,
    Four,
    Phone;
}
