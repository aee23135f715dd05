/*
 * Moves the transfer flow to ChannelSelectFragment, passing the fragment's nextChannel under
 * "Channel" and the sender's mobile under "MobileNo", through the fragment's navigator.
 * TransferMoreFragment installs this listener on the beneficiary verification dialog.
 */
package app.transfer.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.transfer.listener.NavigationListener;

public class SenderNavigationListener implements NavigationListener {
    public final TransferMoreFragment fragment;

    public SenderNavigationListener(TransferMoreFragment transferMoreFragment) {
        this.fragment = transferMoreFragment;
    }

    @Override // app.transfer.listener.NavigationListener
    public void onNavigate() {
        Fragment channelSelectFragment = new ChannelSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Channel", this.fragment.nextChannel);
        bundle.putString("MobileNo", this.fragment.sender.mobile);
        channelSelectFragment.setArguments(bundle);
        this.fragment.navigator.navigateTo(channelSelectFragment);
    }
}
