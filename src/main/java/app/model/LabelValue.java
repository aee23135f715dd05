/*
 * Label and value pair; the no-argument constructor leaves both null.
 */
package app.model;

public class LabelValue {
    public String label;
    public String value;

    public LabelValue(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public LabelValue() {
    }
}
