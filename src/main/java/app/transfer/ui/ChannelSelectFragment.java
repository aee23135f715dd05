/*
 * One ListView serves two lists in turn. onCreate reads the sender mobile from the arguments, and
 * onViewCreated finds the views and calls loadChannels. A tap on a channel stores it in
 * selectedChannel and calls loadBeneficiaries, which refills the same list and swaps its click and
 * long-press handlers. channels, beneficiaries and selectedChannel are shared by these callbacks
 * and by the navigation methods, and list positions index straight into channels or beneficiaries.
 * Each next screen gets its arguments in a Bundle and is shown only when the host activity
 * implements TransferNavigator; otherwise nothing happens.
 */
package app.transfer.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;

import app.net.ApiUrls;
import app.net.RequestBodies;
import app.net.request.ChannelRequest;
import app.response.ApiClient;
import app.transfer.listener.TransferNavigator;
import app.transfer.model.Beneficiary;
import app.transfer.model.Channel;
import app.transfer.model.Sender;
import app.transfer.util.ApiCallback;
import app.transfer.util.AppPrefs;
import app.transfer.util.DialogUtils;
import app.transfer.util.ResponseParser;
import in.co.gurupay.R;

/**
 * Lists the remittance channels for the sender ("MobileNo"); picking one lists the sender's
 * beneficiaries on it. A tap on a beneficiary opens the amount step; a long press moves the
 * beneficiary to the next channel (TransferMoreFragment), for transfers beyond the channel's limit.
 */
public class ChannelSelectFragment extends Fragment {
    public String tag = ChannelSelectFragment.class.getSimpleName();
    public Context context;
    public String mobileNo;
    public ChannelRequest channel;
    public ArrayList<Channel> channels = new ArrayList<>();
    public ArrayList<Beneficiary> beneficiaries = new ArrayList<>();
    public Channel selectedChannel;
    public TextView titleText;
    public ListView listView;
    public ProgressBar progressBar;
    public View addBeneficiaryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once here; the request callbacks and dialogs use this context later.
        context = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mobileNo = arguments.getString("MobileNo");
            channel = arguments.getParcelable("Channel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tvSenderMobile)).setText(mobileNo);
        titleText = view.findViewById(R.id.tvListTitle);
        listView = view.findViewById(R.id.lvItems);
        progressBar = view.findViewById(R.id.pbProgress);
        addBeneficiaryButton = view.findViewById(R.id.btnAddBeneficiary);
        // The button is hidden while channels are listed and shown only by loadBeneficiaries,
        // after a channel has been picked, so selectedChannel is set when this runs.
        addBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidationFragment fragment = new ValidationFragment();
                Bundle bundle = new Bundle();
                bundle.putString("MobileNo", mobileNo);
                bundle.putString("ChannelName", selectedChannel.name);
                fragment.setArguments(bundle);
                if (getActivity() instanceof TransferNavigator) {
                    ((TransferNavigator) getActivity()).navigateTo(fragment);
                }
            }
        });
        loadChannels();
    }

    /**
     * Built for every request, so the token in AppPrefs is read at call time rather than once.
     */
    public HashMap<String, String> authHeaders() {
        new AppPrefs(context);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + AppPrefs.getToken());
        return headers;
    }

    public void loadChannels() {
        // Resets the screen to its channel state: no add-beneficiary button, and a spinner until
        // the response arrives.
        titleText.setText("Select a channel");
        addBeneficiaryButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.request(context, ApiUrls.channelsUrl, Request.Method.GET, "", new HashMap<String, String>(), authHeaders(), new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // Each callback hides the spinner first, whatever the outcome; a failed response
                // shows its error message and leaves the list as it was.
                progressBar.setVisibility(View.GONE);
                if (!ResponseParser.isSuccess(result)) {
                    showError(ResponseParser.getErrorMessage(result));
                    return;
                }
                // names is built in the order of channels, so a row's position is also the index
                // of its Channel.
                channels = ResponseParser.parseChannels(result);
                ArrayList<String> names = new ArrayList<>();
                for (Channel item : channels) {
                    names.add(item.name);
                }
                listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedChannel = channels.get(position);
                        loadBeneficiaries();
                    }
                });
                // Removes any long-press handler left by the beneficiary list, so channel rows
                // react only to taps.
                listView.setOnItemLongClickListener(null);
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                showError(error);
            }
        });
    }

    public void loadBeneficiaries() {
        titleText.setText("Beneficiaries on " + selectedChannel.name);
        addBeneficiaryButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // The picked channel goes as JSON in the POST body and the sender mobile as the last URL
        // segment, e.g. beneficiariesUrl + "/" + the ten-digit number.
        ChannelRequest request = toRequest(selectedChannel);
        String url = ApiUrls.beneficiariesUrl + "/" + mobileNo;
        ApiClient.request(context, url, Request.Method.POST, RequestBodies.buildChannelJson(request), new HashMap<String, String>(), authHeaders(), new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                progressBar.setVisibility(View.GONE);
                if (!ResponseParser.isSuccess(result)) {
                    showError(ResponseParser.getErrorMessage(result));
                    return;
                }
                beneficiaries = ResponseParser.parseBeneficiaries(result);
                ArrayList<String> names = new ArrayList<>();
                for (Beneficiary item : beneficiaries) {
                    // Each row shows two lines: the name, then the bank name and account number.
                    names.add(item.name + "\n" + item.bankName + " " + item.accountNumber);
                }
                listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        openAmount(beneficiaries.get(position));
                    }
                });
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        openTransferMore(beneficiaries.get(position));
                        // Returning true consumes the long press, so the row does not also fire
                        // the tap that would open the amount step.
                        return true;
                    }
                });
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                showError(error);
            }
        });
    }

    /**
     * Passes the channel id and name together with the sender and beneficiary, which the amount
     * step receives as its arguments.
     */
    public void openAmount(Beneficiary beneficiary) {
        TransferAmountFragment fragment = new TransferAmountFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ChannelID", selectedChannel.id);
        bundle.putString("ChannelName", selectedChannel.name);
        bundle.putString("MobileNo", mobileNo);
        bundle.putString("BeneficiaryID", beneficiary.beneficiaryId);
        bundle.putString("BeneficiaryName", beneficiary.name);
        fragment.setArguments(bundle);
        if (getActivity() instanceof TransferNavigator) {
            ((TransferNavigator) getActivity()).navigateTo(fragment);
        }
    }

    /** Moves the beneficiary from the selected channel to the one after it in the list. */
    public void openTransferMore(Beneficiary beneficiary) {
        // indexOf compares with equals, which Channel does not override, so this finds
        // selectedChannel only as the same object held in channels. For example, with channels A,
        // B, C a long press on B's list picks C, while on C the index 2 + 1 reaches size 3 and the
        // message is shown instead.
        int index = channels.indexOf(selectedChannel);
        if (index < 0 || index + 1 >= channels.size()) {
            DialogUtils.showMessage(context, "Transfer More", "No other channel is available", 2);
            return;
        }
        // Only the mobile is filled in; the other Sender fields stay null.
        Sender sender = new Sender();
        sender.mobile = mobileNo;
        TransferMoreFragment fragment = new TransferMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CurrentChannel", toRequest(selectedChannel));
        bundle.putParcelable("NextChannel", toRequest(channels.get(index + 1)));
        bundle.putString("BeneficiaryID", beneficiary.beneficiaryId);
        bundle.putParcelable("Sender", sender);
        fragment.setArguments(bundle);
        if (getActivity() instanceof TransferNavigator) {
            // The host is stored on the fragment before navigateTo is called, so the reference is
            // in place before the fragment is shown.
            fragment.navigator = (TransferNavigator) getActivity();
            fragment.navigator.navigateTo(fragment);
        }
    }

    /**
     * Maps a Channel to its request form: name becomes channel and id becomes channelCode, e.g. id
     * "3" with name "Bank" gives channel "Bank" and channelCode "3".
     */
    public static ChannelRequest toRequest(Channel channel) {
        ChannelRequest request = new ChannelRequest();
        request.channel = channel.name;
        request.channelCode = channel.id;
        return request;
    }

    public void showError(String error) {
        // A null message shows no dialog, so callers can pass parser results straight in.
        if (error != null) {
            DialogUtils.showMessage(context, "Error", error, 0);
        }
    }
}
