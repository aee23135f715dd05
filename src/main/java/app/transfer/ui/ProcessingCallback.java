/*
 * When the navigation flow reports it is almost done, shows the fragment's progress message and
 * bar, then starts beneficiary registration, passing whether the beneficiary's account was
 * verified.
 */
package app.transfer.ui;

import android.view.View;

import app.transfer.listener.NavigationListener;

public class ProcessingCallback implements NavigationListener {
    public final TransferMoreFragment fragment;

    public ProcessingCallback(TransferMoreFragment fragment) {

        this.fragment = fragment;

    }

    @Override
    public void onAlmostDone() {
        fragment
                .progressText.setText("We're almost there sit back & relax, let us do all the hard work ...");
        fragment.progressText.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.VISIBLE);
        TransferMoreFragment.registerBeneficiary(this.fragment, this.fragment.beneficiary.accountVerified);
    }
}
