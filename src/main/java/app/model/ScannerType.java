package app.model;

/**
 * One fingerprint scanner the user can pick: its id (sent on as "Scanner_Type"), the name shown
 * in the list and the package name of the scanner's RD service app.
 */
public class ScannerType {
    public String id;
    public String name;
    public String packageName;

    public ScannerType(String id, String name, String packageName) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
    }
}
