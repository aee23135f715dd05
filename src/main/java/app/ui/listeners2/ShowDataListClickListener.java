/*
 * On click, opens a relationship bottom sheet with the fragment's data list passed as the
 * "DataList" parcelable argument and a StateHolder for the fragment as its listener.
 */
package app.ui.listeners2;

import android.os.Bundle;
import android.view.View;

public class ShowDataListClickListener implements View.OnClickListener {
    public final CustomerDetailsFragment2 owner;
    public ShowDataListClickListener(CustomerDetailsFragment2 owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RelationshipSheet bottomSheet = new RelationshipSheet(owner.context);
        bottomSheet.listener = new StateHolder(owner);
        Bundle args = new Bundle();
        args.putParcelableArrayList("DataList", owner.dataList);
        bottomSheet.setArguments(args);
        bottomSheet.show(owner.getChildFragmentManager(), CustomerDetailsFragment2.TAG);
    }
}
