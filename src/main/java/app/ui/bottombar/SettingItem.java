/*
 * Ten setting items; WorkspaceFragment.goBack sends Back.
 */
package app.ui.bottombar;

public enum SettingItem {
    ChangePW,
    ChangePin,
    AccountID,
    TradeInfo,
    PinPeriod,
    Logout,
    Help,
    Report,
    SyncOrderBook,
    Back
}
