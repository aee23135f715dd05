/*
 * Click handler that resets the payout form values and closes the payout dashboard.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.PayoutDashboardActivity;

public class PayoutClearFinishListener implements View.OnClickListener{

    public final PayoutDashboardActivity activity;

    public PayoutClearFinishListener(PayoutDashboardActivity activity){
        this.activity=activity;
    }


    @Override
    public void onClick(View v){
        // These four are static fields on PayoutDashboardActivity, so they outlive the instance.
        // They are emptied here before it finishes.
        PayoutDashboardActivity.customerName="";
        PayoutDashboardActivity.amount="";
        PayoutDashboardActivity.mobileNumber="";
        PayoutDashboardActivity.emailId="";
        activity.finish();
    }
}
