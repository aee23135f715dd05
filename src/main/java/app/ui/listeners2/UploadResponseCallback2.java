/*
 * Handles the server reply for uploading one registration document, the one at position in the
 * fragment's documentList. A success marks that document uploaded and recomputes the shared static
 * allUploaded flag, and the flow moves on only once every document is uploaded, choosing the next
 * screen from isKycRejected and the b2bUser fields. A failed reply or an error hides the progress
 * bar and may show an error dialog. While uploads remain, a success does nothing further, so the
 * reply that completes the set is the one that advances the flow.
 */
package app.ui.listeners2;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class UploadResponseCallback2 implements ResponseListener {

    public final RegistrationSuccessFragment uploadFragment;
    /**
     * Index into uploadFragment.documentList; both onSuccess and onError read that entry, so it
     * must still be valid when the reply arrives.
     */
    public final int position;

    public UploadResponseCallback2(RegistrationSuccessFragment fragment, int index) {
        uploadFragment = fragment;
        position = index;
    }

    @Override
    public void onSuccess(String responseString) {
        Log.e("onSuccessResponse: ", responseString);
        boolean isSuccess = ResponseParser.isSuccessResponse(responseString);
        // The progress bar is hidden before the success check, so it goes away for both outcomes.
        uploadFragment.progressBar.setVisibility(View.GONE);
        if (isSuccess) {
            String msgAction = ResponseParser.getActionString(responseString);
            System.out.println("message:" + msgAction);
            // Only this callback's document is marked; other entries keep whatever flag they
            // already hold.
            uploadFragment.documentList.get(position).uploaded = true;
            // Only the last iteration decides allUploaded. It ends true when every document is
            // uploaded. An empty list leaves the static value from
            // earlier.
            for (int i = 0; i < uploadFragment.documentList.size(); i++) {
                if (uploadFragment.documentList.get(i).uploaded) {
                    RegistrationSuccessFragment.allUploaded = true;
                    for (int j = 0; j < uploadFragment.documentList.size(); j++)
                        if (!uploadFragment.documentList.get(j).uploaded)
                            RegistrationSuccessFragment.allUploaded = false;
                } else {
                    RegistrationSuccessFragment.allUploaded = false;
                }
            }
            if (RegistrationSuccessFragment.allUploaded) {
                System.out.println(UiHelper.newStringBuilder("isVideo_uploaded:").append(uploadFragment.b2bUser.videoUploaded).toString());
                System.out.println(UiHelper.newStringBuilder("isVideo_rejected:").append(uploadFragment.b2bUser.isVideoRejected).toString());
                System.out.println(UiHelper.newStringBuilder("isPersonal_details:").append(uploadFragment.b2bUser.personalDetails).toString());
                System.out.println(UiHelper.newStringBuilder("isKycRejected:").append(String.valueOf(uploadFragment.isKycRejected)).toString());
                System.out.println(UiHelper.newStringBuilder("getNextProcessStepId:").append(String.valueOf(uploadFragment.b2bUser.status)).toString());

                // With isKycRejected set, personal details plus status "9" lead to
                // StepThreeFragment, otherwise an uploaded and unrejected video ends with the
                // completion dialog, and anything else leads to StepFourFragment. Without it,
                // StepThreeFragment always follows.
                if (uploadFragment.isKycRejected) {
                    if (uploadFragment.b2bUser.personalDetails && uploadFragment.b2bUser.status.equalsIgnoreCase("9")) {
                        // Each step fragment gets the same B2BUser and isKycRejected arguments,
                        // replaces container_body and joins the back stack, so Back returns here;
                        // executePendingTransactions applies the replace at once rather than on a
                        // later pass.
                        Fragment fragment = new StepThreeFragment();
                        Bundle args = new Bundle();
                        args.putParcelable("B2BUser", uploadFragment.b2bUser);
                        args.putBoolean("isKycRejected", uploadFragment.isKycRejected);
                        fragment.setArguments(args);
                        FragmentManager fm = uploadFragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.container_body, fragment, StepThreeFragment.class.getSimpleName());
                        ft.addToBackStack(null);
                        ft.commit();
                        fm.executePendingTransactions();
                    } else if (uploadFragment.b2bUser.videoUploaded && ! uploadFragment.b2bUser.isVideoRejected) {
                        View dialogView = LayoutInflater.from(uploadFragment.context).inflate(R.layout.transaction_status_dialog, null);
                        TextView heading = dialogView.findViewById(R.id.tvDialogTitle);
                        TextView description = dialogView.findViewById(R.id.tvDialogDesc);
                        Button home = dialogView.findViewById(R.id.btnHome);
                        home.setText("Okay");

                        AlertDialog.Builder builder = new AlertDialog.Builder(uploadFragment.context);
                        // custom view, not cancelable
                        builder.setView(dialogView);
                        builder.setCancelable(false);
                        final AlertDialog alertDialog = builder.create();
                        UiHelper.showDialogWithTitle(0, alertDialog.getWindow(), alertDialog, heading, "Congratulations!");

                        description.setText("You have successfully completed the KYC process from your end.\nWe will verify the details submitted and activate your account in 2-3 working days.");
                        // The dialog cannot be cancelled by Back or an outside tap, so its Okay
                        // button, handled by CloseDialogClickListener2, is the way out.
                        home.setOnClickListener(new CloseDialogClickListener2(uploadFragment, alertDialog));
                    } else {
                        // Reached when KYC was rejected and neither the status "9" case nor a
                        // finished, unrejected video applies.
                        Fragment fragment = new StepFourFragment();
                        Bundle args = new Bundle();
                        args.putParcelable("B2BUser", uploadFragment.b2bUser);
                        args.putBoolean("isKycRejected", uploadFragment.isKycRejected);
                        fragment.setArguments(args);
                        FragmentManager fm = uploadFragment.getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.container_body, fragment, StepFourFragment.class.getSimpleName());
                        ft.addToBackStack(null);
                        ft.commit();
                        fm.executePendingTransactions();
                    }
                } else {
                    Fragment fragment = new StepThreeFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("B2BUser", uploadFragment.b2bUser);
                    args.putBoolean("isKycRejected", uploadFragment.isKycRejected);
                    fragment.setArguments(args);
                    FragmentManager fm = uploadFragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.container_body, fragment, StepThreeFragment.class.getSimpleName());
                    ft.addToBackStack(null);
                    ft.commit();
                    fm.executePendingTransactions();
                }
            }
        } else {//else show error message
            String errorMessage = ResponseParser.getErrorMessage(responseString);
            // When getErrorMessage returns null, nothing is shown beyond hiding the progress bar.
            if (errorMessage != null) {
                AppUtils.showStatusDialog(uploadFragment.getActivity(), "Error", errorMessage, 0);
            }
        }
    }

    @Override
    public void onError(String error) {
        uploadFragment.progressBar.setVisibility(View.GONE);
        Log.e("REGISTRATION", "onErrorResponse: " + error);
        AppUtils.showStatusDialog(uploadFragment.context,
                UiHelper.newStringBuilder("Error while uploading ").append(uploadFragment.documentList.get(position).documentDescription).toString(), error, 0);
    }

}
