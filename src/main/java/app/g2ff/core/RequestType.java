/*
 * Lists None and six request kinds.
 */
package app.g2ff.core;

public enum RequestType {
    None,
    Login,
    Stream,
    Fix,
    XML,
    CaldaLio,
    MonthlyRpt;
}
