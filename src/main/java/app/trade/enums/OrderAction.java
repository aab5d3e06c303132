package app.trade.enums;

public enum OrderAction {
	PLACE_ORDER(1),

	PLACE_INACT_ORDER(2),

	PLACE_STOP_ORDER(3), // stop order When Stop order is placed on client, they are called place order or stop order

	ACT_ORDER(4),

	INACT_ORDER(5),

	MOD_ORDER(6),

	DEL_ORDER(7),

	REPLY_NEW_ORDER(8),

	REPLY_MOD_ORDER(9),

	REPLY_DEL_ORDER(10),

	REPLY_DEL_ORDER_SERVER(11), // canceled by server

	REPLY_FAIL_NEW_ORDER(12),

	REPLY_FAIL_MOD_ORDER(13),

	REPLY_FAIL_DEL_ORDER(14),

	REPLY_FILL_ORDER(15),

	TRAILING_MOD_ORDER(16),

	OCO_CANCEL_ORDER(17),

	REPLY_MAK_DEL_ORDER(18), // from mkt when the product market is closed

	REPLY_FAIL_ACT_ORDER(19),

	TRADE_TRANSFER_OUT(20),

	AO_CONVERT_PRICE_CANCEL(21),

	AO_CONVERT_PRICE_OS(22),

	REPLY_ACT_STOP_ORDER(23),

	IGNORE_SUB_ORDER(24), /// ignore the rules to skip submitting order
	
	RECOVER_DEL_ORDER(25), /// warning only use in recover delete order
	
	PLACE_MARKET_STOP_ORDER(26),
	
	REPLY_NEW_STOP_IN_MARKET_ORDER(27),
	
	PLACE_STOP_ORDER_FAILED(28);
	
	/**
	 * Set once by the constructor; the codes are sparse-free 1 to 28 and come from the constant
	 * list, not ordinal.
	 */
	public int code = Integer.MIN_VALUE;
	
	/**
	 * Linear scan over all constants; returns null for a code with no constant, so callers must
	 * check.
	 */
	public static OrderAction fromCode(int code) {
		OrderAction[] types = values();
		for (int i = 0, count = types.length; i < count; i++) {
			OrderAction type = types[i];
			if (type.code == code)
				return type;
		}
		
		return null;
	}
	
	private OrderAction(int code) {
		this.code = code;
	}
}
