package app.ui.listeners2;

import android.view.View;

/**
 * "Register" on the Amazon store screen: shows the Submit button, which makes the mobile, e-mail
 * and pin code fields editable (the fragment's handler follows the Submit button's visibility).
 */
public class RegisterStoreClickListener implements View.OnClickListener {

    public final ContactDetailsFragment fragment;

    public RegisterStoreClickListener(ContactDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.submitButton.setVisibility(View.VISIBLE);
        fragment.handler.sendEmptyMessage(0);
    }
}
