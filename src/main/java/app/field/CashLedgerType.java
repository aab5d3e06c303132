/*
 * Lists categories of cash ledger entries, with None and All ahead of the specific kinds.
 */
package app.field;

public enum CashLedgerType {
    None,
    All,

    CashMovement,
    Interest,
    StockMovement,
    Trading,
    Mortgage,
    StockBorrowAndLending,
    PeriodicalFee,
    CashInAdvance,
    Entitlement,
    OnlineCashTransfer,
    OnlineEvnoTra;
}
