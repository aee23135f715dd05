package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;

import in.co.gurupay.R;

/**
 * Deposit or withdrawal status, chosen by the fragment's tag (DepositTag.ID or WithdrawalTag.ID,
 * given when the fragment is added). StatusRefreshTask fetches it 400 ms after the view is created;
 * StatusResponseListener shows the server's status text in contentView.
 */
public class StatusFragment extends Fragment {

    public static final String TAG = StatusFragment.class.getSimpleName();

    public Context context;
    public ShimmerFrameLayout shimmerLayout;
    public View contentView;
    public TextView statusText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        shimmerLayout = view.findViewById(R.id.status_shimmer_layout);
        contentView = view.findViewById(R.id.llStatusContent);
        statusText = view.findViewById(R.id.tvStatusText);
        new Handler().postDelayed(new StatusRefreshTask(this), 400);
        return view;
    }
}
