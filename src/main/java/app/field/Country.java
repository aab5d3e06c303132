/*
 * Declares four country constants, HK, VN, ID and TH, in that order.
 */
package app.field;

public enum Country {
	HK, VN, ID, TH;
}
