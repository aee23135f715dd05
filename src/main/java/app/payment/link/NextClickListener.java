/*
 * Handles taps on the Next button of PaymentCategoryFragment: it reads the adapter's current
 * selection and navigates by its priority, or shows a snackbar asking the user to choose.
 */
package app.payment.link;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

// Listens for click events on the next button of options panel
public class NextClickListener implements View.OnClickListener
{
    public final PaymentCategoryFragment owner;

    public NextClickListener(PaymentCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The selection is copied into the fragment so that selectedOption matches the list; a
        // null result means nothing is selected, which leads to the snackbar branch.
        owner.selectedOption = owner.optionAdapter.getSelectedCategory();
        if (owner.selectedOption != null)
            PaymentCategoryFragment.navigateToOption(owner, owner.selectedOption.priority);
        else {
            Snackbar messageBar =
                    Snackbar.make(owner.rootLayout,
                            "Please select payment option", Snackbar.LENGTH_LONG);
            messageBar.setAction("OK", NoOpClickListener.INSTANCE);
            messageBar.show();
        }
    }
}
