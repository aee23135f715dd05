package app.ui.listeners2;

/**
 * Remembers whether a refresh of the bank list is pending. The toolbar of the add-bank form clears
 * it when the form is left.
 */
public class ClickGuard {
    public static boolean refreshing;
}
