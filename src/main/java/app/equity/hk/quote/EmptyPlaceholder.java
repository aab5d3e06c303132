/*
 * Empty type; HeaderHolder's constructor takes one, and HeaderRow passes null.
 */
package app.equity.hk.quote;

public class EmptyPlaceholder {
}
