/*
 * Names the bank gateway states None, Offline and Online.
 */
package app.field;

public enum BankGatewayState {
    None,
    Offline,
    Online;
}
