/*
 * Declares an empty public class with no fields or methods.
 */
package app.aeps.util;

public class Placeholder {


}
