/*
 * Names the pad's display modes; the pad's currentMode and enabledModes hold these values.
 */
package app.numpad;

public enum NumPadMode {
    None,
    Default,
    NumPad,
    StockHKSESZ;
}
