/*
 * Declares five constants, ordinal 0 for None through 4 for ClipAtExtents.
 */
package app.chart;

public enum ExtentsMode {
    None,

    StretchAtExtents,

    ClipAtMin,

    ClipAtMax,

    ClipAtExtents
}
