/*
 * Lists the settings menu entries with None first, from Language and Theme through the account
 * items to Report and Biometric.
 */
package app.field;

public enum SettingsMenuItem {
    None,
    Language,
    Theme,
    OrderType,
    ClearBrokerCache,
    ClearCache,
    UserInfo,
    TradeUserInfo,
    GalraTix,
    SystemInfo,
    Disclaimer,
    Help,
    DemoMode,
    Logout,
    TradeFuncEx,

    UpDown,
    ConfirmOrder,

    AccountEquity,
    AccountDerivatives,

    Report,
    Biometric;
}
