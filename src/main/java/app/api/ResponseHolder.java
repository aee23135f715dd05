/*
 * Mutable data holder with an int code, two byte fields and a label string; it declares no
 * behavior.
 */
package app.api;

public class ResponseHolder {
    public int code;
    public byte flagOne;
    public byte flagTwo;
    public String label;
}
