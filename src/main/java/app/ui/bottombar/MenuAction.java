/*
 * Sixteen menu action constants, with None first and Help last.
 */
package app.ui.bottombar;

public enum MenuAction {
    None,
    Languages,
    Theme,
    OrderType,
    ClearCache,
    UserInfo,
    TradeUserInfo,
    GalraTix,
    SystemInfo,
    Disclaimer,
    DemoMode,
    Logout,
    TradeFuncEx,
    PINPeriod,
    AccountID,
    Help,
}
