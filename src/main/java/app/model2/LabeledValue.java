package app.model2;

/**
 * Holds three strings. Field third is set from the fourth argument, whatever the parameter names
 * say.
 */
public class LabeledValue {
    public String first;   // First slot
    public String second;  // Second slot
    public String third;   // Third slot

    // Only the first, second and fourth arguments are stored
    public LabeledValue(String first, String second, String fourth, String third, String fifth, String sixth) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
