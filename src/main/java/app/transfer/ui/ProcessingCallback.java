package app.transfer.ui;

import android.view.View;

import app.transfer.listener.NavigationListener;

public class ProcessingCallback implements NavigationListener {
    public final TransferMoreFragment fragment;

    public ProcessingCallback(TransferMoreFragment kotlinAccountFragment) {

        this.fragment = kotlinAccountFragment;

    }

    @Override
    public void onAlmostDone() {
        fragment
                .progressText.setText("We're almost there sit back & relax, let us do all the hard work ...");
        fragment.progressText.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.VISIBLE);
        TransferMoreFragment.fetchCharges(this.fragment, this.fragment.beneficiary.id);
    }
}
