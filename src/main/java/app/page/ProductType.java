/*
 * Three product kinds: Stock, Warrant and CBBC; NullCheckRunner carries one.
 */
package app.page;

public enum ProductType {
    Stock,
    Warrant,
    CBBC
}
