/*
 * Send states, with ordinals Normal 0, ToDelay 1 and ToCharge 2.
 */
package app.auth.otp;

public enum SendState {
    Normal, ToDelay, ToCharge,
}
