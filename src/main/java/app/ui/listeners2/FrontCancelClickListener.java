package app.ui.listeners2;

import android.view.View;

/**
 * Clears the front image and marks the front document (code 1) as selected again, the same way
 * the side and interior cancel buttons do for their slots.
 */
public class FrontCancelClickListener implements View.OnClickListener {
    public final UploadsFragment owner;

    public FrontCancelClickListener(UploadsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.frontImage.setImageResource(0);
        // Type names map to codes case-insensitively: Front 1, Side 2, Interior 3.
        for (int i = 0; i < UploadsFragment.uploadedDocuments.size(); i++) {
            if (UploadsFragment.uploadedDocuments.get(i).type.equalsIgnoreCase("Front")) {
                UploadsFragment.uploadedDocuments.get(i).imageId = "1";
            }
            if (UploadsFragment.uploadedDocuments.get(i).type.equalsIgnoreCase("Side")) {
                UploadsFragment.uploadedDocuments.get(i).imageId = "2";
            }
            if (UploadsFragment.uploadedDocuments.get(i).type.equalsIgnoreCase("Interior")) {
                UploadsFragment.uploadedDocuments.get(i).imageId = "3";
            }
        }
        for (int i = 0; i < UploadsFragment.uploadedDocuments.size(); i++) {
            if (Integer.parseInt(UploadsFragment.uploadedDocuments.get(i).imageId) == 1) {
                UploadsFragment.uploadedDocuments.get(i).isCancel = "true";
            }
        }
    }
}
