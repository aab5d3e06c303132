/*
 * Names the margin states Normal, MarginCall and ForceSell, plus None.
 */
package app.field;

public enum MarginStatus {
    None,
    Normal,
    MarginCall,
    ForceSell;
}
