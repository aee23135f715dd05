/*
 * Declares a final class with no members, so it holds no constants or behavior.
 */
package app.pos;

public final class Constants {
}
