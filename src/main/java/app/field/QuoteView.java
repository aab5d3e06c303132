/*
 * Selects between the price view and the analytic view of a quote.
 */
package app.field;

public enum QuoteView {
    Price,
    Analytic;
}
