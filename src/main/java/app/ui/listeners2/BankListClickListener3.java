/*
 * Opens a RelationshipSheet that receives the fragment's dataList in its arguments under the
 * "DataList" key. The sheet is shown through the fragment's child fragment manager with
 * CustomerDetailsFragment2.TAG as its tag.
 */
package app.ui.listeners2;

import android.os.Bundle;
import android.view.View;

public class BankListClickListener3 implements View.OnClickListener
{
    private final CustomerDetailsFragment2 fragment;

    public BankListClickListener3(CustomerDetailsFragment2 customerDetailsFragment2) {
        this.fragment = customerDetailsFragment2;
    }

    @Override
    public void onClick(View v)
    {
        RelationshipSheet sheet = new RelationshipSheet(fragment.context);
        Bundle args = new Bundle();
        args.putParcelableArrayList("DataList", fragment.dataList);
        sheet.setArguments(args);
        sheet.show(fragment.getChildFragmentManager(), CustomerDetailsFragment2.TAG);
    }
}
