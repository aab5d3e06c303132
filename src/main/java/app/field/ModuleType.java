/*
 * Names the module types None, Info, Trade and InfoHKSMN as bare constants.
 */
package app.field;

public enum ModuleType {
    None,
    Info,
    Trade,
    InfoHKSMN;
}
