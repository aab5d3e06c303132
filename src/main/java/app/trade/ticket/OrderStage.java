/*
 * Stages of the order ticket flow; both dialog listeners reset ticketState to Init on a negative
 * or neutral press.
 */
package app.trade.ticket;

public enum OrderStage {
	Init,
	Action,
	Duplicate,
	OddLot,
	Split,
	Confirm
}
