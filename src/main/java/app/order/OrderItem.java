package app.order;

/**
 * One web reply waiting in the web process queue: the id of the request it answers, the bytes
 * received, and the error code and text when the download failed.
 */
public class OrderItem {
    public final int requestId;
    public final byte[] data;
    public final int errorCode;
    public final String errorText;

    public OrderItem(int requestId, byte[] data, int errorCode, String errorText) {
        this.requestId = requestId;
        this.data = data;
        this.errorCode = errorCode;
        this.errorText = errorText;
    }
}
