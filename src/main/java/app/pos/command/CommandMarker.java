package app.pos.command;

/**
 * Command Marker Interface
 */

public interface CommandMarker {
}
