/*
 * Enumerates four cell modes, one of them None; no behavior is attached here.
 */
package app.base;

public enum CellMode {
	TwoPointCell, OnePoint, TwoPoint, None
}
