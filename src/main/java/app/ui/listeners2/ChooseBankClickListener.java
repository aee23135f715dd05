/*
 * Opens the bank chooser screen on tap, using the registration fragment's context, so the chosen
 * bank comes back to that fragment's onActivityResult under request code 1565.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import in.lorvitor.app.activity.ChooseBankScreen;

public class ChooseBankClickListener implements View.OnClickListener {

    public final RegistrationFragment fragment;

    public ChooseBankClickListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, ChooseBankScreen.class);
        fragment.startActivityForResult(intent, 1565);
    }
}
