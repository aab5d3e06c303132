/*
 * Names the input fields of the order ticket; UpdateQtyTextRunnable compares the fragment's
 * inputMode against Qty.
 */
package app.trade.ticket;

public enum OrderField {
	Price_1,
	Price_2,
	Price_3,
	Qty,
	PIN,
	Advance,
	Share,
	OrderQ
}
