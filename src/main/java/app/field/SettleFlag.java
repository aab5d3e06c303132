/*
 * Declares twelve flag constants, None first; valueOf matches names like DC exactly.
 */
package app.field;

public enum SettleFlag {
	None, C, M, N, NC, NM, D, DC, DM, C1, C2, C3
}
