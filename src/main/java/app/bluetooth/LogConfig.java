package app.bluetooth;

/**
 * Log level of the reader links: 0 keeps the trace quiet, any other value lets the links log
 * their traffic.
 */
public class LogConfig {
    public static int level = 0;
}
