/*
 * Names the function rights Withdraw, OrderManagement, WDAndOM and SBL, plus None.
 */
package app.field;

public enum FunctionRight {
    None,
    Withdraw,
    OrderManagement,
    WDAndOM,
    SBL;
}
