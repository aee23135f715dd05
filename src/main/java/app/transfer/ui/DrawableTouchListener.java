/*
 * Treats a tap on the right-hand drawable of the fragment's input field as a clear button: the
 * text is emptied, the filter is reapplied with the current min, max and chip values, and the
 * keyboard is hidden.
 */
package app.transfer.ui;

import android.view.MotionEvent;
import android.view.View;

import app.transfer.util.DialogUtils;

public final class DrawableTouchListener implements View.OnTouchListener {

    public final DateOfBirthFragment fragment;
    public final View view;

    public DrawableTouchListener(DateOfBirthFragment fragment, View v) {
        this.fragment=fragment;
        this.view = v;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        try {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // index 2 is the right-hand compound drawable
                if (this.fragment.inputField.getCompoundDrawables()[2] != null) {
                    // The hit zone is the drawable's width measured back from the field's right
                    // edge; with a right edge of 1000 and a 48-wide drawable, releases at raw X
                    // 952 or more count.
                    if (event.getRawX() >= (this. fragment.inputField.getRight() - this.fragment.inputField.getCompoundDrawables()[2].getBounds().width())) {
                        this.fragment.inputField.setText("");
                        this.fragment.applyFilter(this.fragment.filterType, this.fragment.inputField.getText().toString().trim(), DialogUtils.normalize(this.fragment.minField.getText().toString().trim()), DialogUtils.normalize(this.fragment.maxField.getText().toString().trim()), this.fragment.getSelectedChipValue(this.fragment. chipGroup.getCheckedChipId()));
                        DialogUtils.hideKeyboard(this.fragment.appContext, this.view);
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false leaves any other touch, or a failure above, to the view's normal
        // handling.
        return false;


    }
}
