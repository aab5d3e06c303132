/*
 * Names panel layouts, from popover and overlay to full, half and quarter.
 */
package app.field;

public enum PanelLayout {
    None,
    Popover,
    Overlay,
    Full,
    Table,
    Half,
    Quarter,
    Drawer,
    Phone;
}
