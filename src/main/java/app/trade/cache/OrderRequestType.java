/*
 * Lists request types with their numeric codes. When the enum class loads, a static block fills a
 * SparseArray from each code to its constant, so byCode.get(code) finds a type without scanning
 * values().
 */
package app.trade.cache;

import android.util.SparseArray;

/**
 * map to request type
 */
public enum OrderRequestType {
    None(0),
    /**
     * Integer.MIN_VALUE keeps DEFAULT apart from None, whose code is 0.
     */
    DEFAULT(Integer.MIN_VALUE),
    MARKET_SUPPORT(1),
    ORDER_SUPPORT(2),
    ORDER(5),
    ORDER_DETAIL(6),
    CASH_HOLDING(7),
    STOCK_HOLDING(8),
    ORDER_REBUILD(11),
    CLIENT_INFO_SIMPLE(13),
    CLIENT_INFO(14),
    ORDER_INSTR(18),
    TRADE_ACCOUNT(23),
    EXCHG_GOOD_TILL_DATE(25),
    ORDER_RESP(29),
    ORDER_REBUILD_TRIGGER(30),
    SPREADTABLE_INFO(54),
    GROUP_CLIENT_LIST(57),
    CUSTOMER_INFO(58),
    COMMISSION_DETAIL(69),
    ORDER_TYPE_LIST(79),
    BANK_ACCOUNT(87),
    ORIGIN(95),
    AUTH_PERSON_INFO(182), //get auth info
    STOCK_INSTRUMENT(186),
    CLIENT_WATCHLIST(191),
    AUTO_PORTFOLIO(206),
    CASH_STATEMENT(207),
    STOCK_STATEMENT(208),
    MONTHLY_REPORT(209),
    RIGHTS_FOR_SUB(210),
    PENDING_TRANS(211),
    FUND_SOURCE(212),
    RECEVIABLE_AMT(213),
    SETTLED_TRADE(214),
    HOLDING_ALERT(215),
    HOLDING_ALERT_SETTING(216),
    BANK_ACCOUNT_CT(218),
    PARAM_CODE(219),
    STOCK_PEND_TRAN(220),
    STOCK_HOLDING_FOR_TRAN(221);
	
	public final int code;
	
	/**
	 * Filled once, in the static block. A second constant with the same code would overwrite the
	 * first, and every code listed here is distinct.
	 */
	public static SparseArray byCode = new SparseArray();
	
	static {
		// values() returns the constants in declaration order.
		OrderRequestType[] types = values();
		for (int i = 0, count = types.length; i < count; i++) {
			OrderRequestType t = types[i];
			byCode.put(t.code, t);
		}
	}
	OrderRequestType(int code) {
		this.code = code;
	}
}
