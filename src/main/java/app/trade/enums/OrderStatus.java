/*
 * Maps order status codes to constants. Failure states use negative codes and UNKNOWN is -1.
 * fromCode returns null for any code that no constant uses, for example 19.
 */
package app.trade.enums;

public enum OrderStatus {
		
	INACT_FAIL(-10),
	
	FAIL(-9),

	CANCEL_FAIL(-8),

	MODIFY_FAIL(-7),

	UNKNOWN(-1),
	
	SENT_TS(0),
	
	SENT_DB(1),

	SENT_MK(2),

	SENT_INACT_TS(3),

	SENT_MOD_TS(4),

	SENT_CANCEL_TS(5),

	MOD_SENT_MK(6),

	CANCEL_SENT_MK(7),

	INACT_SENT_MK(8),

	ACT_TO_MKT(9),

	INACT_FROM_MKT(10),

	STOP_ORDER_WAIT_TO_MK(11),

	STOP_ORDER_WAIT_TO_CANCEL(12),

	STOP_ORDER_WAIT_TO_INACT(13),

	STOP_ORDER_WAIT_TO_ACT(14),

	STOP_ORDER_WAIT_TO_MOD(15),

	STOP_ORDER_WAIT_TO_STOP(16),

	STOP_ORDER_WAIT_TO_MK_CANCEL_DONE(17),
	
	SENT_ACT_TS(18),
	
	STOP_IN_SERVER(20),
	
	INACT_IN_SERVER(21), // pending inact in client
	
	IN_MK(22),
	
	COMPLETED(23), // all completed

	CANCEL(24),
	
	MARKET_CANCEL(25),
	
	NEW_INACT(26),
	
	SYS_MARK_CANCEL(27),
	
	STOP_IN_MARKET(28);
	
	/**
	 * Not final, so assigning it changes what fromCode finds.
	 */
	public int code = Integer.MIN_VALUE;
	
	/**
	 * Scans in declaration order and returns the first match.
	 */
	public static OrderStatus fromCode(int code) {
		OrderStatus[] statuses = values();
		for (int i = 0, count = statuses.length; i < count; i++) {
			OrderStatus status = statuses[i];
			if (status.code == code)
				return status;
		}
		
		return null;
	}
	
	private OrderStatus(int code) {
		this.code = code;
	}
}
