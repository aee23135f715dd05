/*
 * Declares an empty class whose subclasses inherit no fields or methods.
 */
package app.print.ui;

public class ClickHandlerBase {
}
