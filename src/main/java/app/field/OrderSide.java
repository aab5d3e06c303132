/*
 * Declares twelve side constants from None to All, with ordinals in this order.
 */
package app.field;

public enum OrderSide {
	None, Buy, Sell, Long, Short, FB, FS, SB, SS, MB, MS, All
}
