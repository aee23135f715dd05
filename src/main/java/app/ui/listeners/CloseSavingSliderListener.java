/*
 * Button handler that ends SavingAccountSliderActivity by calling finish, returning to the
 * previous screen on the stack with no result.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.SavingAccountSliderActivity;

public final class CloseSavingSliderListener implements View.OnClickListener {
    public final SavingAccountSliderActivity sliderActivity;

    public CloseSavingSliderListener(SavingAccountSliderActivity sliderActivity) {
        this.sliderActivity = sliderActivity;
    }

    @Override
    public final void onClick(View view) {
        sliderActivity.finish();
    }
}
