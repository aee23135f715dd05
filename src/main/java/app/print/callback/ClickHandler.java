package app.print.callback;

/**
 * Declares no methods, like the other print callbacks; implementing it only marks the class with
 * this type.
 */
public interface ClickHandler {
}
