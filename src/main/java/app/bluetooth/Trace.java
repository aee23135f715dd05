package app.bluetooth;

/** The reader links' log level under the name the Bluetooth connection reads it by. */
public class Trace extends LogConfig {
}
