/*
 * Classifies the device as a tablet, a phone or unknown.
 */
package app.field;

public enum DeviceType {
    Unknown,
    Tablet,
    Phone;
}
