/*
 * Lists identity document types, from social ID to business ID, plus None.
 */
package app.field;

public enum IdentityType {
    None,
    SocialID,
    Passport,
    DriverLicense,
    OtherID,
    BusinessID;
}
