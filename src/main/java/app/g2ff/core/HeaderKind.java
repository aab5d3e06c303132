/*
 * Lists four header kinds, starting with None.
 */
package app.g2ff.core;

public enum HeaderKind {
    None,
    HK,
    VN,
    ID
}
