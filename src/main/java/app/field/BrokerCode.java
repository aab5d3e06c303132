/*
 * Names the brokers the app knows, with a leading None constant.
 */
package app.field;

public enum BrokerCode {
    None,

    AFEDEMO,
    HSC,
    SSI,
    OCS,
    TVS,
    ACBS,
    SABS,
    SBBS,
    GLS,
    KVS,
    VDS,
    TCCS,

    DA,
    EMP;
}
