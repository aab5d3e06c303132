package app.g2ff.core;

public enum ResultCode {
    /**
     * No error and no special status; the handlers test this value to decide whether to report.
     */
    None,
    LoginOTPNeed,           //@@ G2FF需要OTP驗證.
    LoginSuccess,           //@@ G2FF登入
    LoginStreamSuccess,     //@@ G2FF通訊成功
    ErrLoginFail,           //@@ G2FF登入失敗
    ErrLoginStreamFail,     //@@ G2FF通訊登入失敗
    ERRSendFail,            //@@ 封包傳送失敗.
    ErrInvalidSession,      //@@ 無效登入SessionKey
    ErrInvalidPacket,       //@@ 無效封包
    ErrInvalidUser,         //@@ 無效使用者
    ErrInvalidPassword,     //@@ 無效密碼
    ErrInvalidOTP,          //@@ 無效OTP密碼
    ErrConnFail,
    ErrStreamEnd,
    ErrStreamTimeout,       //@@ G2FF請求回應逾時
    ErrTimeout,             //@@ 封包回應逾時
    ErrDuplicate,           //@@ 封包回應重複
    ErrFrozen,              //@@ 帳戶凍結
}
