/*
 * Empty interface, so implementing it adds no required methods.
 */
package app.auth.otp;

public interface OtpCallback {
}
