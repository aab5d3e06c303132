/*
 * Outcomes passed with login results; None means there is nothing to report.
 */
package app.g2ff.ctrl;

public enum ResultCode {
    None,
    LoginOTPNeed,
    LoginSuccess,
    ERR_LoginFail,
    ERR_InvalidOTP,
    ERR_NoPermission,
    ERR_InvalidSession,
    ERR_ConnFail,
    ERR_Timeout,
    ERR_InvalidPacket,
    ERR_SendFail,
    ERR_Duplicate
}
