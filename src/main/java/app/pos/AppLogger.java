package app.pos;

/**
 * The SDK log under the name the reader handler writes to; the same log as Logger.
 */
public class AppLogger extends Logger {
}
