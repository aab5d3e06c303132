package app.common.web;

import app.net.DownloaderListener;
import app.net.Downloader;
import app.order.OrderItem;

/**
 * Sends HTTP requests under the caller's request id and hands each answer to the listener as an
 * OrderItem. A body is posted; without one the url is fetched with GET.
 */
public class WebClient {
    public WebResponseListener listener = null;
    // default timeout in seconds, used when a request gives none
    public final int timeout;
    public final boolean ssl;

    public WebClient(int timeout, boolean ssl) {
        this.timeout = timeout;
        this.ssl = ssl;
    }

    /**
     * @param timeoutMs the request's own timeout in milliseconds; 0 or less uses the default
     * @return false when nothing was sent (no url)
     */
    public boolean send(String url, String body, final int requestId, int flags, int timeoutMs) {
        if (url == null || url.length() == 0)
            return false;
        int seconds = timeoutMs > 0 ? Math.max(1, (timeoutMs + 999) / 1000) : this.timeout;
        Downloader downloader = new Downloader(seconds, this.ssl, true);
        downloader.listener = new DownloaderListener() {
            @Override
            public void onData(long id, byte[] data) {
                deliver(new OrderItem(requestId, data, 0, null));
            }

            @Override
            public void onError(long id, int code, String message) {
                deliver(new OrderItem(requestId, null, code, message));
            }

            @Override
            public void onEvent(long id, int code, Object data) {
                // progress events carry no answer
            }
        };
        long id = body == null ? downloader.download(url, null) : downloader.post(url, body, flags);
        return id != Long.MIN_VALUE;
    }

    public void deliver(OrderItem item) {
        WebResponseListener l = this.listener;
        if (l != null)
            l.enqueueWebResponse(item);
    }
}
