package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import in.co.gurupay.R;

/**
 * Dialog showing the operator and circle a recharge goes to. The ids and names come in the
 * arguments under "OperatorID", "OperatorName", "CircleID" and "CircleName"; a circle id of 0
 * means the operator has no circles (DTH), and the circle line is hidden.
 */
public class OperatorCircleDialogFragment extends DialogFragment {
    public static final String TAG = OperatorCircleDialogFragment.class.getSimpleName();
    public Context context;
    public int operatorId;
    public String operatorName = "";
    public int circleId;
    public String circleName = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_operator_circle, container, false);
        TextView operatorText = view.findViewById(R.id.txt_operator_circle_operator);
        TextView circleText = view.findViewById(R.id.txt_operator_circle_circle);
        Button okButton = view.findViewById(R.id.btn_operator_circle_ok);
        Bundle args = getArguments();
        if (args != null) {
            operatorId = args.getInt("OperatorID", 0);
            operatorName = args.getString("OperatorName", "");
            circleId = args.getInt("CircleID", 0);
            circleName = args.getString("CircleName", "");
        }
        operatorText.setText(operatorName);
        if (circleId == 0) {
            circleText.setVisibility(View.GONE);
        } else {
            circleText.setText(circleName);
        }
        okButton.setOnClickListener(v -> dismiss());
        return view;
    }
}
