/*
 * Declares twenty-one mode constants in declaration order, with None at ordinal 0.
 */
package app.field;

public enum ScreenMode {
	None,
	Full,
	Half,
	Quarter,
	Phone,
	ChangePW,
	ChangePin,
	Historical,
	Futures,
	HK,	US,	AH,
	IPO,
	Equity,
	Derivatives,
	Account,
	Chart,
	Detail,
	Compact,
	TLog,	HKEx;
}
