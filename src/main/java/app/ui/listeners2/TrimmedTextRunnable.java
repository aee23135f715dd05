/*
 * When run, passes the host input's text, trimmed and read at that moment, to
 * ProfileFormFragment.applyTrimmedText.
 */
package app.ui.listeners2;

public class TrimmedTextRunnable implements Runnable {


    public final ProfileFormFragment host;

    public TrimmedTextRunnable(ProfileFormFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        ProfileFormFragment.applyTrimmedText(host, host.inputField.getText().toString().trim());
    }
}
