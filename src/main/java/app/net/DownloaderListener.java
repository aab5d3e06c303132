package app.net;

/**
 * Callbacks of a Downloader request, each with the id that download or post returned.
 */
public interface DownloaderListener {
    /** The whole response body of a finished request. */
    void onData(long id, byte[] data);

    /** A failed request: an HTTP status, -1001 for a timeout or -1 for any other failure. */
    void onError(long id, int code, String message);

    /** Progress of a request that reads its own response (a stream), e.g. 1000 for new data. */
    void onEvent(long id, int code, Object data);
}
