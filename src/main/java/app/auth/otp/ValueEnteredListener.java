/*
 * Callback that receives the OTP fragment, the entered value and a savePw flag.
 */
package app.auth.otp;

/**
 * callback
 */
public interface ValueEnteredListener {
    void onValueEntered (OtpFragment fragment, String value, Boolean savePw);
}
