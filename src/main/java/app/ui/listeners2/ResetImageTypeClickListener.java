/*
 * On click, clears the interior image view, renumbers each uploaded document's imageId from its
 * type, and then marks the interior documents as cancelled.
 */
package app.ui.listeners2;

import android.view.View;

public class ResetImageTypeClickListener implements View.OnClickListener {
    public final UploadsFragment owner;

    public ResetImageTypeClickListener(UploadsFragment owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.interiorImage.setImageResource(0);
        // Types are compared without regard to case. Front gets "1", Side "2" and Interior "3",
        // and a document of any other type keeps its imageId.
        for(int i=0 ;i<owner.uploadedDocuments.size();i++){
            if(owner.uploadedDocuments.get(i).type.equalsIgnoreCase("Front"))owner.uploadedDocuments.get(i).imageId = String.valueOf(1);
            if(owner.uploadedDocuments.get(i).type.equalsIgnoreCase("Side"))owner.uploadedDocuments.get(i).imageId = String.valueOf(2);
            if(owner.uploadedDocuments.get(i).type.equalsIgnoreCase("Interior"))owner.uploadedDocuments.get(i).imageId = String.valueOf(3);
        }

        // This second pass parses every imageId, so a document of another type whose kept imageId
        // is not an integer throws NumberFormatException here.
        for(int i=0; i<owner.uploadedDocuments.size(); i++){
            if(Integer.parseInt(owner.uploadedDocuments.get(i).imageId) == 3){
                owner.uploadedDocuments.get(i).isCancel = "true";
            }
        }
    }
}
