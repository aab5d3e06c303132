/*
 * Declares three constants, NoChg first, so NoChg has ordinal 0.
 */
package app.field;

public enum PriceChange {
	NoChg, Gain, Lose;
}
