/*
 * Reads a stream of length-prefixed frames, each a 4-byte big-endian length followed by that many
 * bytes. Each complete frame goes into the queue, and the listener gets event 1000 for it. A
 * length of zero or less reports error 602 and stops reading. At stream end, onComplete clears the
 * queue and reports 600 or 601 unless ended was set. The constructor calls reset, which builds a
 * new queue on every call.
 */
package app.g2ff.core;

import app.logging.Logger;
import app.net.Downloader;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class StreamReader extends Downloader {
    /**
     * When true, the read loop stops before the next frame and onComplete reports no error.
     */
    public boolean ended = false;
    /**
     * Set by the first complete frame; it selects error 601 over 600 at stream end.
     */
    public boolean hasData = false;
    public BlockingQueue queue;
    public static String tag = "m";

    @Override
    public void onComplete(byte[] data) {
        Logger.info(tag, "STREAM_END");
        // Frames still queued at stream end are discarded.
        if (queue != null && queue.size() > 0) {
            queue.clear();
        }

        if (this.ended == false) {
            if (this.listener != null) {
                // 資料串流中斷 (streamConnectTimeout or streamEnd, ...etc)
                this.listener.onError(Thread.currentThread().getId(), hasData ? 601 : 600, "STREAM_END");
            }
        }

        // Clears both flags so the next connection starts fresh, while keeping the current queue.
        this.ended = false;
        this.hasData = false;
    }

    public StreamReader(int timeout, boolean ssl, boolean redirect) {
        super(timeout, ssl, redirect);
        this.reset();
    }

    @Override
    public void reset() {
        super.reset();
        this.ended = false;
        this.hasData = false;
        // Anyone holding the old queue reference does not see frames put into this new one.
        queue = new LinkedBlockingQueue();
    }

    @Override
    public byte[] readResponse(HttpURLConnection httpCon, InputStream stream) {
        DataInputStream dataInputStream = new DataInputStream(stream);

        boolean done = false;
        while (ended == false && done == false) {
            // 1. 讀取資料長度
            int dataLength = 0;
            try {
                // readInt takes four bytes in big-endian order; an end of stream or any other
                // failure here returns at once.
                dataLength = dataInputStream.readInt();
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }

            // dataLength > 0
            if (dataLength > 0) {
                // Buffers are capped at 8192 bytes; a 20000-byte frame is read at most 8192, 8192
                // and 3616 bytes at a time.
                int chunkSize = Math.min(dataLength, 8192);
                ByteArrayOutputStream data = new ByteArrayOutputStream(chunkSize);
                byte[] chunk = new byte[chunkSize];
                int bytesRead = 0;
                int read = -1;
                while (bytesRead < dataLength) {
                    try {
                        // 固定讀取到臨時數據緩衝區
                        int remaining = dataLength - bytesRead;
                        // Reads straight from the underlying stream; DataInputStream holds no
                        // buffer of its own, so no bytes are skipped.
                        read = stream.read(chunk, 0, Math.min(remaining, chunk.length));
                    } catch (EOFException ex) {
                        read = -1;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return null;
                    }

                    // 串流結束
                    if (read == -1) {
                        done = true;
                        break;
                    }
                    data.write(chunk, 0, read);
                    bytesRead += read;
                }

                // Only a frame read in full is queued, with one event 1000 sent per frame.
                if (bytesRead == dataLength) {
                    if (!hasData) hasData = true;
                    queue.add(data.toByteArray());
                    if (this.listener != null) {
                        this.listener.onEvent(Thread.currentThread().getId(), 1000, null);
                    }
                }
            } else {
                // -:無效長度, 可以斷線了.
                if (this.listener != null) {
                    this.listener.onError(Thread.currentThread().getId(), 602, "INVALID_LEN");
                }
                break;
            }
        }

        // Always returns null; frames reach callers only through the queue.
        return null;
    }
}
