/*
 * Names short-sell permissions, from NotAllow to borrow, lend, or both.
 */
package app.field;

public enum ShortSellPermission
{
    NotAllow,
    AllowStockBorrowAndLend,
    AllowStockLend,
    AllowStockBorrow;
}
