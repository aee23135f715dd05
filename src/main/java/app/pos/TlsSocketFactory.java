/*
 * SSLSocketFactory wrapper that forwards every call to a delegate factory and, for each socket it
 * creates, limits the enabled protocols to TLSv1.2. All five createSocket overloads pass their
 * arguments straight through and then route the result through enableTls. Cipher-suite queries
 * return the delegate's lists unchanged.
 */
package app.pos;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    public final SSLSocketFactory delegate;

    /**
     * The only protocol left enabled on each SSLSocket, so a peer that cannot speak TLSv1.2 fails
     * the handshake rather than falling back to another version.
     */
    public static final String[] enabledProtocols = {"TLSv1.2"};

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        final Socket socket = delegate.createSocket(host, port);
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        final Socket socket = delegate.createSocket(host, port, localHost, localPort);
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        final Socket socket = delegate.createSocket(host, port);
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        final Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        return enableTls(socket);
    }

    // Restricts SSL sockets to the enabled protocols
    public final Socket enableTls(Socket socket) {
        // Sockets that are not SSLSockets pass through untouched; the same object is returned
        // either way, so callers keep the delegate's socket.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the SSL
        // socket also closes the underlying one.
        Socket ssl = delegate.createSocket(socket, host, port, autoClose);
        return enableTls(ssl);
    }

}
