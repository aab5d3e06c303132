/*
 * Lists chart intervals, from ticks and minutes up to a year.
 */
package app.field;

public enum ChartInterval {
    None,
    Tick,
    OneMin,
    FiveMins,
    Day,
    Week,
    Month,

    Year,
    TwoMonths,
    ThreeMonths,
    SixMonths,
    FF;
}
