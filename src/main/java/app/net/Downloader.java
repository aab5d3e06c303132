package app.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

/**
 * HTTP requests run one thread each; the result goes to the listener under the id that download
 * or post returned. Long.MIN_VALUE means nothing was sent.
 */
public class Downloader {
    public static String TAG = "Downloader";
    public static final AtomicLong lastId = new AtomicLong(0);

    public DownloaderListener listener = null;
    public final int timeout;
    public final boolean ssl;
    public final boolean redirect;
    public volatile boolean aborted = false;

    /**
     * @param timeout connect and read timeout in seconds
     */
    public Downloader(int timeout, boolean ssl, boolean redirect) {
        this.timeout = timeout;
        this.ssl = ssl;
        this.redirect = redirect;
    }

    public void reset() {
        this.aborted = false;
    }

    /** GET of url followed by query (e.g. "?os=Android"); a null query adds nothing. */
    public long download(String url, String query) {
        return download(url, query, 0, 0);
    }

    /** method 1 posts params as a form; any other method appends them to the url. */
    public long download(String url, String params, int method, int flags) {
        if (url == null || url.length() == 0)
            return Long.MIN_VALUE;
        if (!url.contains("://"))   // a bare host (the HK stream's LoginG2Stream) goes by the scheme of this downloader
            url = (ssl ? "https://" : "http://") + url;
        final boolean post = method == 1;
        final String target = post || params == null ? url : url + params;
        final String body = post ? (params == null ? "" : params) : null;
        final long id = lastId.incrementAndGet();
        Thread t = new Thread(() -> run(id, target, body), "download-" + id);
        t.setDaemon(true);
        t.start();
        return id;
    }

    public long post(String url, String body, int mode) {
        return download(url, body, 1, mode);
    }

    public void run(long id, String url, String body) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(timeout * 1000);
            con.setReadTimeout(timeout * 1000);
            con.setInstanceFollowRedirects(redirect);
            if (body != null) {
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = con.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = con.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                error(id, code, con.getResponseMessage());
                return;
            }
            byte[] data;
            try (InputStream in = con.getInputStream()) {
                data = readResponse(con, in);
            }
            if (aborted)
                return;
            onComplete(data);
            DownloaderListener l = listener;
            if (data != null && l != null)
                l.onData(id, data);
        } catch (SocketTimeoutException e) {
            error(id, -1001, "TIMEOUT");
        } catch (Exception e) {
            error(id, -1, String.valueOf(e));
        } finally {
            if (con != null)
                con.disconnect();
        }
    }

    public void error(long id, int code, String message) {
        DownloaderListener l = listener;
        if (!aborted && l != null)
            l.onError(id, code, message);
    }

    /** Reads the whole body; stops early once aborted. */
    public byte[] readResponse(HttpURLConnection httpCon, InputStream stream) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while (!aborted && (n = stream.read(buf)) != -1)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Called once the response was read, before the data goes to the listener. */
    public void onComplete(byte[] data) {
    }
}
