/*
 * Empty public class that declares no fields or methods.
 */
package app.api;

public class BaseApiHolder {
}
