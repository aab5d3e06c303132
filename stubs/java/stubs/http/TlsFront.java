package stubs.http;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Replacement server for testing (not the broker's): one port that speaks both plain HTTP and
 * HTTPS. The app asks its info host ("host:port" from the settings) for the chart history over
 * https (QuoteFragment.requestHistory) and for everything else over http, so this front owns the
 * port and hands each connection, by its first byte (22 starts a TLS handshake), to the plain
 * server or to an HTTPS server with the same handler. The HTTPS server's key and self-signed
 * certificate (for 127.0.0.1) come from the data file's http.tls.keystore setting; a process that
 * runs the servers in-process (the tests) trusts that certificate, as a test device would.
 */
final class TlsFront {
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private ServerSocket socket;
    private HttpsServer https;
    private ExecutorService pool;

    void start(String host, int port, int plainPort, HttpHandler handler, String keystore, String password) throws IOException {
        SSLContext server, client;
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(new ByteArrayInputStream(Base64.getDecoder().decode(keystore)), password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password.toCharArray());
            server = SSLContext.getInstance("TLS", "SunJSSE");
            server.init(kmf.getKeyManagers(), null, null);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            client = SSLContext.getInstance("TLS", "SunJSSE");
            client.init(null, tmf.getTrustManagers(), null);
        } catch (Exception e) {
            throw new IOException("http.tls.keystore", e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-config-front");
            t.setDaemon(true);
            return t;
        });
        https = HttpsServer.create(new InetSocketAddress(host, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(server));
        https.createContext("/", handler);
        https.setExecutor(pool);
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        try {
            socket.bind(new InetSocketAddress(host, port));
        } catch (IOException e) {
            stop();
            throw e;
        }
        https.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        int tlsPort = https.getAddress().getPort();
        ServerSocket listening = socket;
        pool.execute(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket in = listening.accept();
                    pool.execute(() -> route(in, host, plainPort, tlsPort));
                } catch (IOException e) {
                    // closed by stop
                }
            }
        });
    }

    private void route(Socket in, String host, int plainPort, int tlsPort) {
        open.add(in);
        try (Socket client = in) {
            PushbackInputStream from = new PushbackInputStream(client.getInputStream(), 1);
            int first = from.read();
            if (first < 0) return;
            from.unread(first);
            try (Socket back = new Socket(host, first == 22 ? tlsPort : plainPort)) {
                open.add(back);
                pool.execute(() -> pipe(from, back));
                pipe(back.getInputStream(), client);
            } finally {
                open.remove(in);
                open.removeIf(Socket::isClosed);
            }
        } catch (IOException e) {
            // the peer went away
        }
    }

    /** Copies until the end of the input, then ends the output side of the target socket. */
    private static void pipe(InputStream from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = from.read(buf)) > 0; ) out.write(buf, 0, n);
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    void stop() {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            // already closed
        }
        socket = null;
        if (https != null) https.stop(0);
        https = null;
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
        open.clear();
        if (pool != null) pool.shutdownNow();
    }
}
