package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.shimmer.ShimmerFrameLayout;

import in.co.gurupay.R;

/**
 * Two-field form (a from and a to value) whose content is reloaded whenever both fields hold text
 * (FillFieldsTextWatcher). While the reload runs the shimmer replaces the content and error
 * views; submitForm ends that state and shows the content again. The code names no request for
 * this screen, so submitForm sends none.
 */
public class FieldsScreen extends BaseFragment {
    public static final String TAG = FieldsScreen.class.getSimpleName();
    public Context context;
    public EditText firstField, secondField;
    public View contentLayout, errorLayout;
    public ShimmerFrameLayout shimmerLayout;
    // The same views as FieldsFilledTextWatcher names them.
    public View contentView, errorView;
    public ShimmerFrameLayout loadingView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fields_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstField = view.findViewById(R.id.etFieldsFirst);
        secondField = view.findViewById(R.id.etFieldsSecond);
        contentLayout = view.findViewById(R.id.llFieldsContent);
        errorLayout = view.findViewById(R.id.llFieldsError);
        shimmerLayout = view.findViewById(R.id.shimmerFields);
        contentView = contentLayout;
        errorView = errorLayout;
        loadingView = shimmerLayout;
        errorLayout.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.GONE);
        firstField.addTextChangedListener(new FillFieldsTextWatcher(this));
        secondField.addTextChangedListener(new FillFieldsTextWatcher(this));
    }

    public void refreshData() {
        submitForm();
    }

    public void submitForm() {
        if (shimmerLayout.isShimmerStarted()) {
            shimmerLayout.stopShimmer();
        }
        shimmerLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }
}
