/*
 * Back handler for SavingAccountWebviewActivity that returns to SavingAccountDashboard by starting
 * it as a new activity instead of relying on the back stack.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import in.lorvitor.app.activity.SavingAccountDashboard;
import in.lorvitor.app.activity.SavingAccountWebviewActivity;

public final class SavingAccountBackListener implements View.OnClickListener {
    public final SavingAccountWebviewActivity webviewActivity;

    public SavingAccountBackListener(SavingAccountWebviewActivity webviewActivity) {
        this.webviewActivity = webviewActivity;
    }

    @Override
    public final void onClick(View view) {
        // RESULT_CANCELED is set before finish, so any caller waiting for a result sees the flow
        // as abandoned.
        webviewActivity.setResult(Activity.RESULT_CANCELED);
        webviewActivity.startActivity(new Intent(webviewActivity, SavingAccountDashboard.class));
        webviewActivity.finish();
    }
}
