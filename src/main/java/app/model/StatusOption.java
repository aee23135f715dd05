/*
 * Pairs a status id with its name, both as text.
 */
package app.model;

public class StatusOption {
    public String id;
    public String name;

    public StatusOption() {
    }

    public StatusOption(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
