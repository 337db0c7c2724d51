package garrinex.client;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Enables TLSv1.1 and TLSv1.2 on the sockets created by the delegate factory
 */
public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Every socket comes from the delegate; this class only changes its enabled protocols.
     */
    private SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    private static String tls11Protocol = "TLSv1.1";
    private static String tls12Protocol = "TLSv1.2";

    /**
     * Enable tls v1.1 and tls v1.2 on the socket if it's an SSLSocket that supports one of them
     * @param socket socket to check
     * @return the given socket
     */
    private static Socket enableTls(Socket socket) {
        // Non-SSL sockets are returned unchanged.
        if (socket != null && socket instanceof SSLSocket) {
            final SSLSocket sslSocket = (SSLSocket) socket;
            // If neither version is supported, the delegate's default protocols stay.
            if (supportsTls(sslSocket)) {
                // Replaces the enabled list with those of these two that the socket supports, so
                // older protocols such as TLSv1 are no longer offered.
                List<String> protocols = new ArrayList<>(Arrays.asList(tls12Protocol, tls11Protocol));
                protocols.retainAll(Arrays.asList(sslSocket.getSupportedProtocols()));
                sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
            }
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the existing socket s; with autoClose, closing the result also closes s.
        Socket ss = delegate.createSocket(s, host, port, autoClose);
        enableTls(ss);
        return ss;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Cipher suites pass through unchanged; only protocols differ from the delegate.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // Each overload here delegates and then applies enableTls to the new socket.
        Socket ss = delegate.createSocket(host, port);
        enableTls(ss);
        return ss;
    }

    /**
     * Check if the socket supports tlsv1.1 or tlsv1.2
     * @param socket socket to check
     * @return true if tlsv1.1 or tlsv1.2 is supported
     */
    private static boolean supportsTls(SSLSocket socket) {
        System.out.println("__prova__ :: " + socket.getSupportedProtocols().toString());
        // Returns true if either TLSv1.1 or TLSv1.2 is supported.
        for (String protocol : socket.getSupportedProtocols()) {
            if (protocol.equals(tls11Protocol) || protocol.equals(tls12Protocol)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket ss = delegate.createSocket(host, port, localHost, localPort);
        enableTls(ss);
        return ss;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket ss = delegate.createSocket(host, port);
        enableTls(ss);
        return ss;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket ss = delegate.createSocket(address, port, localAddress, localPort);
        enableTls(ss);
        return ss;
    }

}
