/*
 * Pops the back stack of the StepThreeFragment given at construction when the bound view is
 * clicked. Any exception from the pop shows a long toast with the error text and prints the stack
 * trace.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

import java.util.Objects;

public final class BackStackClickListener implements View.OnClickListener {

    public final StepThreeFragment owner;

    public BackStackClickListener(StepThreeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        StepThreeFragment owner = this.owner;
        // A null owner throws here, before the try, so that case shows no toast.
        Objects.requireNonNull(owner);
        try {
            owner.getFragmentManager().popBackStack();
        } catch (Exception e) {
            Toast.makeText(owner.context, UiHelper.appendToNewBuilder("BackStack error").append(e.toString()).toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }
}
