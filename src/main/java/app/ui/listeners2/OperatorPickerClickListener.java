/*
 * Opens the operator and circle picker dialog from RechargeFragment. It passes the selected
 * operator's id and name as arguments and shows the dialog through the fragment's child fragment
 * manager under RechargeFragment.TAG.
 */
package app.ui.listeners2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public final class OperatorPickerClickListener implements View.OnClickListener {
    public final RechargeFragment host;

    public OperatorPickerClickListener(RechargeFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = host;
        Objects.requireNonNull(fragment);
        OperatorCircleDialogFragment dialogFragment = new OperatorCircleDialogFragment();
        Bundle bundle = new Bundle();
        // RechargeFragment.selectedOperator is static and must be set before this click.
        bundle.putInt("OperatorID", RechargeFragment.selectedOperator.operatorId);
        bundle.putString("OperatorName", RechargeFragment.selectedOperator.operatorName);
        // Circle id 0 and an empty circle name are sent on every click, whatever circle was picked
        // before.
        bundle.putInt("CircleID", 0);
        bundle.putString("CircleName", "");
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragment.getChildFragmentManager(), RechargeFragment.TAG);
    }
}
