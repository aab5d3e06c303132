/*
 * Declares four constants, with Call and Put between None and Other.
 */
package app.field;

public enum OptionType {
	None,
	Call,
	Put,
	Other;
}
