/*
 * Holds a first and last name; the empty constructor leaves both null.
 */
package app.model;

public class PersonName {
    public String first_name;
    public String last_name;

    public PersonName() {
    }

    public PersonName(String first_name, String last_name) {
        this.first_name = first_name;
        this.last_name = last_name;
    }
}
