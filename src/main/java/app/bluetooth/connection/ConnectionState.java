package app.bluetooth.connection;

/**
 * State of the one Bluetooth link to the card reader, shared by the connect and data threads and
 * the link classes that wait on it.
 */
public class ConnectionState {
    public enum ConnectionStatus {
        NOCONNECT, CONNECTING, CONNECTED, CONNECTED_FAIL, DISCONNECTED
    }

    public static volatile ConnectionStatus state = ConnectionStatus.NOCONNECT;
}
