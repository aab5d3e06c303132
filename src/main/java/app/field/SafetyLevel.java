/*
 * Declares three levels, None, Safe and Extra, with ordinals 0, 1 and 2.
 */
package app.field;

public enum SafetyLevel {
	None, Safe, Extra;
}
