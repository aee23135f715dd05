/*
 * On click, clears the side image, renumbers imageId across the static
 * UploadsFragment.uploadedDocuments list, then sets isCancel to "true" on entries whose imageId is
 * 2.
 */
package app.ui.listeners2;

import android.view.View;

public class ImageTypeClickListener implements View.OnClickListener{
    public final UploadsFragment owner;

    public ImageTypeClickListener(UploadsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Resource id 0 removes the drawable currently shown in sideImage.
        owner.sideImage.setImageResource(0);
        // Type names are matched case-insensitively: Front gets "1", Side "2", Interior "3". Other
        // labels keep their existing code.
        for (int i = 0; i < UploadsFragment.uploadedDocuments.size(); i++) {
            if (UploadsFragment.uploadedDocuments.get(i).type.equalsIgnoreCase("Front")){
                UploadsFragment.uploadedDocuments.get(i).imageId ="1";
            }
            if (UploadsFragment.uploadedDocuments.get(i).type.equalsIgnoreCase("Side")){
                UploadsFragment.uploadedDocuments.get(i).imageId ="2";
            }
            if (UploadsFragment.uploadedDocuments.get(i).type.equalsIgnoreCase("Interior")){
                UploadsFragment.uploadedDocuments.get(i).imageId ="3";
            }
        }

        // This pass runs after renumbering, so a "Side" entry reaches it with "2". Every imageId
        // must parse as an integer here, including the unchanged ones on entries whose type
        // matched none of the three names.
        for (int i = 0; i < UploadsFragment.uploadedDocuments.size(); i++) {
            if (Integer.parseInt(UploadsFragment.uploadedDocuments.get(i).imageId) == 2){
                UploadsFragment.uploadedDocuments.get(i).isCancel ="true";
            }
        }
    }
}
