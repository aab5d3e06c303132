/*
 * Names the flow types None, Normal and FW, with no attached values.
 */
package app.field;

public enum FlowType {
    None,
    Normal,
    FW;
}
