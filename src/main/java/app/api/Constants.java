package app.api;

/**
 * Log tag of the request listeners in this package.
 */
public class Constants {
    public static final String TAG = "Api";
}
