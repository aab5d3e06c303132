/*
 * Enumerates the two agreement kinds: service agreement and data usage.
 */
package app.login.ui;

public enum AgreementType {
    ServiceAgreement,
    DataUsage,
}
