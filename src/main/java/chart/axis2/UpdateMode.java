/*
 * Three update modes: Once, Always and Never.
 */
package chart.axis2;

public enum UpdateMode {
    Once,
    Always,
    Never
}
