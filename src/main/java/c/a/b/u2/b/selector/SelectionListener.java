/*
 * Marker interface with no methods; SingleSelector casts its listener to HkexFuturesView.
 */
package c.a.b.u2.b.selector;

public interface SelectionListener {
}
