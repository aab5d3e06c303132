/*
 * Names the transfer types Bank and Internal, plus None.
 */
package app.field;

public enum TransferType {
    None,
    Bank,
    Internal;
}
