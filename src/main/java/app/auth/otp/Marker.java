/*
 * Empty interface with no members, so implementers have no methods to provide.
 */
package app.auth.otp;

public interface Marker {
}
