/*
 * Region setting; HK changes login fields, the user key and session handling.
 */
package app.g2ff.ctrl;

public enum Region {
    None,
    HK,
    VN
}
