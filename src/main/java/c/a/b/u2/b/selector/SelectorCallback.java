/*
 * Marker interface with no methods; DoubleSelector casts its callback to OptionsFragment.
 */
package c.a.b.u2.b.selector;

public interface SelectorCallback {
}
