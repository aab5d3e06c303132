/*
 * Enum constants for the exchanges HOSE, UPCOM and HNX.
 */
package app.detail.panel;

public enum Exchange {
    HOSE,
    UPCOM,
    HNX,
}
