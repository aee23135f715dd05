package app.ui.listeners2;

import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

public final class BackStackClickListener2 implements View.OnClickListener  {
    public final RegistrationFragment fragment;

    public BackStackClickListener2(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        RegistrationFragment owner = fragment;

        // Errors from the fragment manager call are caught and shown as a long toast
        // with "BackStack error" and the exception text.
        try {
            owner.getFragmentManager().popBackStack();
        } catch (Exception e) {
            Toast toast = Toast
                    .makeText(owner.context, UiHelper.appendToNewBuilder("BackStack error").append(e.toString()).toString(), Toast.LENGTH_LONG);
            toast.show();
            e.printStackTrace();
        }

    }
}
