/*
 * Checks a PAN as it is typed into StepThreeFragment's field and starts a server check only after
 * typing pauses. Each edit marks the PAN invalid and cancels the pending timer; afterTextChanged
 * then schedules StepThreeFragment.verifyPan for half a second later, provided the text passes
 * PanValidator.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import app.response.PanValidator;
import app.ui.util.UiHelper;

import java.util.Timer;
import java.util.TimerTask;

public class PanTextWatcher implements TextWatcher {
    public final StepThreeFragment host;
    public Timer timer;

    public PanTextWatcher(StepThreeFragment host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e(host.TAG, "onTextChanged: PAN Card No");
        host.isPanValid = false;
        host.panCardLayout.setEndIconDrawable(null);
        host.panCardLayout.setError(null);
        // The format error appears only once more than 9 trimmed characters are entered, so
        // partial input is not flagged early.
        if (UiHelper.textLengthTrimmed(host.panCardNoField) > 9 && !PanValidator.isValidPan(host.panCardNoField.getText().toString().trim())) {
            host.panCardLayout.setError("Please enter valid pan card number ");
        }

        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.e(host.TAG, "afterTextChanged: PAN Card No");
        // verify the PAN once typing has paused
        timer = new Timer();
        // The task runs on the Timer's own thread, not on the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (PanValidator.isValidPan(host.panCardNoField.getText().toString().trim()))
                    StepThreeFragment.verifyPan(host);
            }
        }, 500);
    }
}
