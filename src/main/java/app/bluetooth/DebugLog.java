package app.bluetooth;

/** The reader links' log level under the name the Bluetooth LE link reads it by. */
public class DebugLog extends LogConfig {
}
