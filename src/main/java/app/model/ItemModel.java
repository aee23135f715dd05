package app.model;

/**
 * An option shown in a picker sheet: its id, name, label and display text.
 */
public class ItemModel {
    public String id;
    public String name;
    public String label;
    public String text;
}
