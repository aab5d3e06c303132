/*
 * Declares four step constants in order: None, Order, G3B, Login.
 */
package app.field;

public enum AuthStep {
	None,
	Order,
	G3B,
	Login;
}
