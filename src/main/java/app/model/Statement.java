/*
 * Statement row with id, title, date and amount, all held as strings.
 */
package app.model;

public class Statement {
    public String id;
    public String title;
    public String date;
    public String amount;
}
