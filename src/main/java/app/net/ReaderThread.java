/*
 * Reads length-prefixed packets from a Connection while it is open, inflates those marked with a
 * "Z99" prefix, appends each to the connection's pending list and starts the client's processing
 * thread if none is running. When the loop ends, the final connection state is mapped to a
 * ResultCode. Unless the state is End or maps to NONE, the client is reset and notified after 100
 * ms through a one-shot Timer. The connection is then disconnected.
 */
package app.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Reader thread of a {@link Connection}.
 * Reads length-prefixed packets while the connection is open, queues them and
 * starts the client's processing thread for them.
 */
public class ReaderThread extends Thread {

    /** Reference to the parent Connection, used to access shared reader state. */
    public final Connection connection;

    /**
     * Constructs a new {@code ReaderThread}.
     *
     * @param connection The parent {@link Connection} instance.
     * @param threadName The name for the thread.
     */
    public ReaderThread(Connection connection, String threadName) {
        super(threadName);
        this.connection = connection;
    }

    /**
     * The main execution body of the thread. Reads packets from the socket and
     * queues them; on a failure the error is reported to the client and the
     * connection is closed.
     */
    @Override
    public void run() {
        // Reading exceptions report ErrConnLost. A null packet reports ErrUnknown instead if no
        // data had arrived yet.
        ConnectionState recvState = ConnectionState.ErrConnLost;

        // isOpen needs the socket plus both streams, so a close from elsewhere ends the loop after
        // the current read.
        while (connection.isOpen()) {
            byte[] data = null;

            try {
                // readPacket blocks up to the socket read timeout; a timeout is an IOException and
                // ends the thread with ErrConnLost.
                data = connection.readPacket();
            } catch (Exception ex) {
                ex.printStackTrace();
                connection.state = recvState;
                break;
            }

            // readPacket returns null on end of stream, on a zero four-byte header or when input
            // is gone.
            if (data != null) {
                // Packets prefixed with "Z99" carry gzip-compressed data
                if (data.length > 3 && data[0] == 'Z' && data[1] == '9' && data[2] == '9') {
                    GZIPInputStream gzipStream = null;
                    try {
                        gzipStream = new GZIPInputStream(new ByteArrayInputStream(
                                java.util.Arrays.copyOfRange(data, 3, data.length)));
                        ByteArrayOutputStream memout = new ByteArrayOutputStream();
                        byte[] buff = new byte[1024];
                        int result;
                        // Copies the inflated bytes in 1024-byte chunks until read returns -1.
                        while ((result = gzipStream.read(buff, 0, buff.length)) != -1) {
                            memout.write(buff, 0, result);
                        }
                        memout.flush();
                        data = memout.toByteArray();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A null here falls into the ErrPacket branch below, so a corrupt
                        // compressed packet ends the connection.
                        data = null;
                    } finally {
                        if (gzipStream != null) {
                            try { gzipStream.close(); } catch (IOException ignored) {}
                        }
                    }
                }

                if (data != null && data.length > 0) {
                    // Successfully established data reception
                    if (!connection.connected) {
                        // Records that at least one packet arrived; this decides how a later null
                        // read is classified.
                        connection.connected = true;
                    }

                    // Enqueue received data
                    if (connection.pending == null) {
                        connection.pending = new ArrayList<>();
                    }
                    if (data.length > 0) {
                        // Packets are appended in arrival order.
                        connection.pending.add(data);
                    }

                    if (connection.listener != null) {
                        // Start the client's processing thread unless it is already running
                        app.common.stock.QuoteClient qc = (app.common.stock.QuoteClient) connection.listener;

                        if (qc.sendThread != null && qc.sendThread.isAlive()) {
                            // While the processing thread is alive, the packet just stays queued
                            // and reading continues.
                            continue;
                        }

                        if (qc.sendThread != null && qc.sendThread.isAlive()) {
                            qc.sendThread.interrupt();
                        }

                        qc.sendThread = null;
                        qc.sendThread = new app.common.stock.ReceiveThread(qc, "ProcessInfoThread");
                        qc.sendThread.start();
                    }
                } else {
                    // An empty packet, or one whose decompression failed, ends the loop with
                    // ErrPacket.
                    connection.state = ConnectionState.ErrPacket;
                    break;
                }
            } else {
                // Example: the stream ends before any data and yields ErrUnknown, reported as
                // ERR_UNKNOWN; after data it yields ErrConnLost, reported as DISCONNECT.
                if (!connection.connected) {
                    recvState = ConnectionState.ErrUnknown;
                }
                connection.state = recvState;
                break;
            }
        }

        // disconnect sets End, so a disconnect made elsewhere during reading suppresses the error
        // notification.
        if (!connection.state.equals(ConnectionState.End)) {
            if (connection.listener != null) {
                ConnectionState state = connection.state;

                // Notify connection error
                app.common.stock.QuoteClient qc = (app.common.stock.QuoteClient) connection.listener;

                app.common.stock.ResultCode rcode = app.common.stock.ResultCode.NONE;
                // Non-error states keep NONE, so nothing is reported. ErrUnknown and ErrSend fall
                // to the default case, ERR_UNKNOWN.
                switch (state) {
                    case None:
                    case Opening:
                    case Ok:
                    case End:
                        break;
                    case ErrConnLost:
                    case ErrPacket:
                        rcode = app.common.stock.ResultCode.DISCONNECT;
                        break;
                    case ErrNoServer:
                        rcode = app.common.stock.ResultCode.ERR_LOGIN_FAIL;
                        break;
                    case ErrProxyConnRefuse:
                        rcode = app.common.stock.ResultCode.ERR_LOGIN_PROXY_FAIL;
                        break;
                    case ErrProxyTO:
                        rcode = app.common.stock.ResultCode.ERR_TIMEOUT_RECV;
                        break;
                    case ErrProxyAuth:
                        rcode = app.common.stock.ResultCode.ERR_PROXY_AUTH;
                        break;
                    default:
                        rcode = app.common.stock.ResultCode.ERR_UNKNOWN;
                        break;
                }

                if (!rcode.equals(app.common.stock.ResultCode.NONE)) {
                    qc.reset();

                    // The timer runs the notification once after 100 ms on its own thread. The
                    // finally cancels it, ending that thread even if the task throws.
                    final java.util.Timer timer = new java.util.Timer();
                    final java.util.TimerTask delayed = new app.common.stock.DelayedTask(qc, qc, rcode);
                    timer.schedule(new java.util.TimerTask() {
                        @Override
                        public void run() {
                            try {
                                delayed.run();
                            } finally {
                                timer.cancel();
                            }
                        }
                    }, 100);
                }
            }
        }

        // disconnect sets the state to End, closes the streams and socket, and clears pending.
        connection.disconnect();
    }
}
