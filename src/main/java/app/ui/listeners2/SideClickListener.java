package app.ui.listeners2;

import android.view.View;

/**
 * Opens the camera / gallery choice for document slot 2, the side photo.
 */
public class SideClickListener implements View.OnClickListener {
    public final UploadsFragment owner;

    public SideClickListener(UploadsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showImagePickerDialog(2);
    }
}
