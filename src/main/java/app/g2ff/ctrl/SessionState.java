package app.g2ff.ctrl;

/**
 * G2FF連線狀態.
 *
 */
public enum SessionState {
    /**
     * Moves through Send, then optionally NeedOTP, then Connected; RequestTimeoutTask checks Send
     * and WaitRebuild.
     */
    None, Send,
    NeedOTP,        // 0x02 = 送出OTP驗證中. 等待OTP密碼輸入.
    WaitRebuild,
    Connected
}
