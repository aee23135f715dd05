/*
 * Button handler that closes SavingAccountDashboard by calling finish, so the previous activity on
 * the back stack is shown and no result is sent.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.SavingAccountDashboard;

public final class CloseSavingAccountListener implements View.OnClickListener {
    public final SavingAccountDashboard savingAccountScreen;

    public CloseSavingAccountListener(SavingAccountDashboard savingAccountScreen) {
        this.savingAccountScreen = savingAccountScreen;
    }

    @Override
    public final void onClick(View view) {
        savingAccountScreen.finish();
    }
}
