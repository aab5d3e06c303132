package app.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class Connection {

    public Socket                 socket            = null;
    public ConnectionState        state             = ConnectionState.None;
    public ConnectionListener     listener          = null;
    public BufferedInputStream    input             = null;
    public BufferedOutputStream   output            = null;
    public String                 host              = "";
    public int                    port              = -1;
    public int                    timeout           = 30000;
    public boolean                connected         = false;
    public Thread                 readThread        = null;
    public ArrayList              pending           = new ArrayList();
    public HostPort               address           = new HostPort(host, port);

    /**
     * Closes the input and output streams.
     * Interrupts the reader thread before closing the input.
     */
    public final void close() {
        if (input != null) {
            try {
                if (readThread != null && readThread.isAlive()) {
                    readThread.interrupt();
                }
                readThread = null;
                input.close();
            } catch (IOException ex) {
            }
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException ex) {
            }
        }
        input = null;
        output = null;
    }

    /**
     * Attempts to connect to the specified host and port.
     *
     * @param host The hostname or IP address of the server.
     * @param port The port number to connect on.
     * @param timeout The read timeout in milliseconds.
     * @return true if the connection was successfully established, false otherwise.
     */
    public boolean connect(String host, int port, int timeout) {
        boolean result = true;
        this.host = host;
        this.port = port;
        this.timeout = timeout;
        try {

            state = ConnectionState.None;
            // init buffer
            pending.clear();
            result &= openSocket();
            result &= openStreams();
        } catch (Exception ex) {
            ex.printStackTrace();
            this.disconnect();
        }
        return result;
    }

    /**
     * Attempts to open a socket connection to the server.
     *
     * @return true if the socket is successfully opened and connected.
     */
    public final boolean openSocket() {
        boolean result = true;
        closeSocket();
        try {
            InetAddress ip = InetAddress.getByName(host);
            socket = new Socket(ip, port);
            socket.setTcpNoDelay(true);
            socket.setReuseAddress(false);
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if ((socket != null) && socket.isConnected()) {
            try {
                socket.setSoTimeout(timeout);
                socket.setReceiveBufferSize(1048576);
                socket.setSendBufferSize(1048576);
                state = ConnectionState.Ok;
            } catch (SocketException ex) {
                ex.printStackTrace();
                result = false;
            }
        } else {
            state = ConnectionState.ErrNoServer;
            result = false;
        }
        return result;
    }

    /**
     * Checks if the socket is currently connected and the streams are open.
     *
     * @return true if the connection is active.
     */
    public boolean isOpen() {
        return (socket != null && socket.isConnected()) && (input != null && output != null);
    }

    /**
     * Reads one packet from the socket. The packet is preceded by a little-endian
     * 16-bit length; a zero length is followed by two more header bytes.
     *
     * @return A byte array containing the packet data, or null if nothing could be read.
     * @throws IOException if reading from the socket fails.
     */
    public byte[] readPacket() throws IOException {
       
        if (input == null) {
            return null;
        }
        
        byte[] packet = null;
        int datasize = 0;

        byte[] header = new byte[2];
        int headrecv = 0;

        // Read header
        while (headrecv < 2) {
        	try{
 
        		int recv = input.read(header, headrecv, 2 - headrecv);
	            if (recv != -1) {
	                headrecv += recv;
	            } else{
	            	break;
	            }
        	}catch( IOException ie){
        		throw ie;
        	}
        	
        }
  
        if (headrecv == 2) {
            datasize = (header[0] & 0xff) | ((header[1] & 0xff) << 8);
        }
        
        // Continue with a four-byte header after the bytes already read
        if (datasize == 0) {
            byte[] longHeader = new byte[4];
            longHeader[0] = header[0];
            longHeader[1] = header[1];
            while (headrecv < 4) {
                int recv = input.read(longHeader, headrecv, 4 - headrecv);
                if (recv != -1) {
                    headrecv += recv;
                } else {
                    break;
                }
            }
            if (headrecv == 4) {
                datasize = (longHeader[0] & 0xff) | ((longHeader[1] & 0xff) << 8);
            }
        }
        
        // 패킷 읽기
        if (datasize > 0) {
            packet = new byte[datasize];

            int offset = 0;
            while (offset < datasize) {
                int recv = input.read(packet, offset, datasize - offset);
                if (recv != -1) {
                    offset += recv;
                } else {
                    return null;
                }
            }
            
        }

        return packet;
    }

    /**
     * Closes the socket.
     */
    public final void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ex) {
            }
        }
        socket = null;
    }

    /**
     * Attempts to create input and output streams from the established socket.
     *
     * @return true if both streams were successfully created.
     */
    public final boolean openStreams() {
        boolean result = false;
        if (socket != null) {
            close();
            try {
                input = new BufferedInputStream(socket.getInputStream());
                output = new BufferedOutputStream(socket.getOutputStream());
            } catch (IOException ex) {
                ex.printStackTrace();
                input = null;
                output = null;
            }
            if ((input != null) && (output != null)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Closes the connection and all associated resources.
     */
    public void disconnect() {
        state = ConnectionState.End;
        connected = false;
        close();
        closeSocket();
        synchronized(pending){
            pending.clear();
        }

    }

    /**
     * Sends a string packet over the connection.
     *
     * @param packet The data to send as a string.
     * @return true if the send was successful.
     */
    public boolean send(String packet) {
        boolean result = false;
        if (!app.compat.StringUtils.isEmpty(packet) && isOpen() && (output != null)) {
            try {
                byte[] data = packet.getBytes( "ASCII");
                int offset = 0;
                int dataLen = 0;
                do {
                    if ((data.length - offset) > 1024) {
                        dataLen = 1024;
                    } else {
                        dataLen = data.length - offset;
                    }
                    
                    if ((data.length - offset) > 2) {
                        if (data[offset] == 13 && data[offset + 1] == 10) {
                            dataLen = 2;
                        }
                    }
                    
                    output.write(data, offset, dataLen);
                    output.flush();
                    result = true;
                    offset += dataLen;
                } while (offset < data.length);
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
                result = false;
            } catch (IOException ex) {
                ex.printStackTrace();
                result = false;
            }
        }
        return result;
    }
}
