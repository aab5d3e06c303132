package app.ui;

/**
 * The last login reply of one connection (trade, G2FF or info), kept by the application so that
 * the screens can read what the server answered. The reply is the connection's own message type.
 */
public class LoginInfo {
    public Object reply = null;
    public long replyTime = 0;

    public synchronized void setLoginReply(Object reply) {
        this.reply = reply;
        this.replyTime = System.currentTimeMillis();
    }
}
