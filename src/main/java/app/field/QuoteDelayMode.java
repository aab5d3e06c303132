/*
 * Lists the quote delay modes Keep, Realtime, Delay, ForceRT and ForceDL.
 */
package app.field;

public enum QuoteDelayMode {
    Keep,
    Realtime,
    Delay,
    ForceRT,
    ForceDL;
}
