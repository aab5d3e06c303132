/*
 * Maps each financial report kind to a numeric code; None is -1, and no constant uses 1, 2, 7 or
 * 9.
 */
package app.field;

public enum FinancialReport {
    None(-1),
    CompanySummary(0),
    ProfitLossAccount(3),
    BalanceSheet(4),
    FinancialRatio(5),
    CashFlowStatement(6),
    EntilementHistory(8),
    ListingStatistics(10);

    public int value = -1;

    FinancialReport(int value) {
        this.value = value;
    }
}
