package app.auth.otp;

/**
 * Represent the screen flow
 */
public enum ScreenState {
    /**
     * Screen flow stages.
     */
    Login,
    ChangePw,
    Orders,
}
