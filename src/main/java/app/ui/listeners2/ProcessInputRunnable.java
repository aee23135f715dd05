/*
 * Deferred task that passes the report screen's current input text, trimmed, to the static
 * ReportsFragment.processInput.
 */
package app.ui.listeners2;

public class ProcessInputRunnable implements Runnable {

    public final ReportsFragment screen;

    public ProcessInputRunnable(ReportsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        ReportsFragment.processInput(screen, screen.inputField.getText().toString().trim());
    }
}
