/*
 * Groups confirm-table rows; each OrderRow records the section it belongs to.
 */
package app.trade.ticket;

public enum OrderSection {
	ConfirmOrder,
	BuyingPower,
	ClientInfo,
	Commission
}
