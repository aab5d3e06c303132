/*
 * A minimal WebSocket client on a plain socket. open starts run on a daemon thread, which
 * connects, sends the upgrade request and, after a 101 reply, publishes socket and output so that
 * send and close can write frames. run then queues each text message on the controller until the
 * stream ends. open copies controller into callback, so controller must be set before open is
 * called.
 */
package app.net.conn;

import app.g2ff.ctrl.GatewayController;
import app.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * WebSocket client of the G2FF gateway: each text message received goes to the controller's
 * receive queue, and connect, close and failure go to its onConnectionEvent.
 */
public class Connection {
    public static final String TAG = "G2FFConnection";
    public GatewayController controller = null;
    /** Receives the events; open() sets it to the controller, clearing it silences the close. */
    public GatewayController callback = null;
    public Object pendingHandler = null;
    /**
     * Connect timeout in milliseconds; no read timeout is set, so the read loop blocks until a
     * frame arrives or the stream ends.
     */
    public int timeout = 30000;
    /**
     * Set only after a successful handshake, and cleared by close or by the end of the read loop;
     * run compares it with its own socket to learn whether close already took over.
     */
    public volatile Socket socket = null;
    public OutputStream output = null;
    public final SecureRandom random = new SecureRandom();

    public void open(String host, int port) {
        // Copied before the checks, so even InvalidConfig reaches the controller.
        this.callback = this.controller;
        if (host == null || host.length() == 0 || port <= 0) {
            fire(ConnectionEvent.InvalidConfig);
            return;
        }
        Thread t = new Thread(() -> run(host, port), "G2FF-Socket");
        t.setDaemon(true);
        t.start();
    }

    public void run(String host, int port) {
        Socket s = new Socket();
        DataInputStream in;
        try {
            s.connect(new InetSocketAddress(host, port), timeout);
            in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] nonce = new byte[16];
            random.nextBytes(nonce);
            String req = "GET / HTTP/1.1\r\nHost: " + host + ":" + port + "\r\nUpgrade: websocket\r\n"
                    + "Connection: Upgrade\r\nSec-WebSocket-Key: " + Base64.getEncoder().encodeToString(nonce)
                    + "\r\nSec-WebSocket-Version: 13\r\n\r\n";
            out.write(req.getBytes(StandardCharsets.US_ASCII));
            out.flush();
            String status = readLine(in);
            // Any other status line, such as "HTTP/1.1 400 Bad Request", throws into the catch and
            // ends as ConnectFailed.
            if (status == null || !status.contains(" 101"))
                throw new IOException("upgrade refused: " + status);
            String line;
            // readLine trims the trailing CR, so the blank line that ends the headers comes back
            // as an empty string.
            while ((line = readLine(in)) != null && line.length() > 0) {
                // headers of the upgrade reply are not needed
            }
            // Published only now, so send reports SendFailed until the handshake is done.
            this.socket = s;
            this.output = out;
        } catch (IOException e) {
            Logger.info(TAG, "connect failed: %s", e.toString());
            closeQuietly(s);
            fire(ConnectionEvent.ConnectFailed);
            return;
        }
        fire(ConnectionEvent.Connected);
        try {
            String text;
            while ((text = readMessage(in)) != null) {
                GatewayController c = this.controller;
                if (c != null)
                    c.receiveQueue.add(text);
            }
        } catch (IOException e) {
            Logger.info(TAG, "read ended: %s", e.toString());
        }
        // close nulls the socket and fires Closed itself; this check keeps a second, Disconnected
        // event from following it.
        if (this.socket == s) {
            this.socket = null;
            closeQuietly(s);
            fire(ConnectionEvent.Disconnected);
        }
    }

    /** Sends one text message; false when not connected or the write fails. */
    public boolean send(String text) {
        Socket s = this.socket;
        if (s == null || text == null) {
            fire(ConnectionEvent.SendFailed);
            return false;
        }
        try {
            writeFrame(0x1, text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            fire(ConnectionEvent.SendFailed);
            return false;
        }
    }

    public void close() {
        Socket s = this.socket;
        // Cleared before closing, so the read loop, failing on the closed socket, skips its
        // Disconnected event.
        this.socket = null;
        if (s != null) {
            try {
                writeFrame(0x8, new byte[0]);
            } catch (IOException ignored) {
            }
            closeQuietly(s);
        }
        fire(ConnectionEvent.Closed);
    }

    public void fire(ConnectionEvent event) {
        GatewayController c = this.callback;
        if (c != null)
            c.onConnectionEvent(this, event);
    }

    /** Client frames are masked, as RFC 6455 requires. */
    public synchronized void writeFrame(int opcode, byte[] payload) throws IOException {
        // The method is synchronized, so frames from send, close and the pong in readMessage never
        // interleave; output stays null until the handshake completes.
        OutputStream out = this.output;
        if (out == null)
            throw new IOException("not connected");
        ByteArrayOutputStream f = new ByteArrayOutputStream(payload.length + 14);
        f.write(0x80 | opcode);
        int n = payload.length;
        // Length encoding with the mask bit set: a length under 126 fits in the second byte; 300
        // bytes gives 0xFE, then 0x01 0x2C; from 65536 on, eight bytes follow.
        if (n < 126) {
            f.write(0x80 | n);
        } else if (n < 65536) {
            f.write(0x80 | 126);
            f.write(n >>> 8);
            f.write(n);
        } else {
            f.write(0x80 | 127);
            // For an int length only the low four of the eight bytes can be non-zero; 70000 gives
            // 00 00 00 00 00 01 11 70.
            for (int i = 7; i >= 0; i--)
                f.write(i > 3 ? 0 : n >>> (8 * i));
        }
        // A fresh mask for each frame; payload byte i is XORed with mask[i % 4].
        byte[] mask = new byte[4];
        random.nextBytes(mask);
        f.write(mask);
        for (int i = 0; i < n; i++)
            f.write(payload[i] ^ mask[i % 4]);
        out.write(f.toByteArray());
        out.flush();
    }

    /** The next text message, joining continuation frames; null once the server closes. */
    public String readMessage(DataInputStream in) throws IOException {
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        while (true) {
            int b0 = in.read();
            if (b0 < 0)
                return null;
            int b1 = in.readUnsignedByte();
            long len = b1 & 0x7F;
            if (len == 126)
                len = in.readUnsignedShort();
            else if (len == 127)
                len = in.readLong();
            byte[] mask = null;
            if ((b1 & 0x80) != 0) {
                mask = new byte[4];
                in.readFully(mask);
            }
            byte[] data = new byte[(int) len];
            in.readFully(data);
            if (mask != null)
                for (int i = 0; i < data.length; i++)
                    data[i] ^= mask[i % 4];
            int opcode = b0 & 0x0F;
            if (opcode == 0x8)
                return null;
            // A ping is answered at once with a pong carrying the same payload and is not added to
            // the message.
            if (opcode == 0x9) {
                writeFrame(0xA, data);
                continue;
            }
            if (opcode == 0xA)
                continue;
            // Data of every other opcode, continuation frames included, is appended until a frame
            // with the FIN bit set ends the message.
            msg.write(data);
            if ((b0 & 0x80) != 0)
                return new String(msg.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Reads one byte at a time, so no bytes of the first frame are consumed along with the
     * headers; at end of stream a partial line comes back untrimmed.
     */
    public static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n')
                return sb.toString().trim();
            sb.append((char) c);
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    public static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
