/*
 * Holds a dialog's title, message and button label, each defaulting to empty.
 */
package app.payment.confirm;

public class DialogTexts {
    public String title = "";
    public String message = "";
    public String buttonText = "";
}
