/*
 * Fragment that collects an insurance customer's mobile number, first and last name, email and
 * date of birth for the product named in its arguments. onAttach keeps the context and onCreate
 * reads productCode. onViewCreated binds the views into public fields, restricts both name fields
 * to letters, and wires the submit button, the name fields and the date field to listener classes.
 * Those listeners receive this fragment and read or set its fields. They are registered only after
 * every view is bound, so no handler can run against an unbound field.
 */
package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.co.gurupay.R;

import app.response.DebouncedClickListener;

public class InsuranceCustomerDetailsFragment extends BaseFragment {

    public Context context;
    public String tag = InsuranceCustomerDetailsFragment.class.getSimpleName();
    public TextInputLayout mobileLayout, firstNameLayout, nameLayout, emailLayout, dobLayout;
    public TextInputEditText mobileField, firstNameField, nameField, emailField, dobField;
    public Button submitButton;
    public ProgressBar progressBar;

    public static final int INITIAL_STATE = 0;
    public boolean pending = false;

    public int counter = 0;
    public String text = "";

    // The name field holds the last name; the submit check reads it under these names.
    public TextInputLayout lastNameLayout;
    public TextInputEditText lastNameField;
    // Tag used in the submit check's log lines.
    public String logTag = tag;
    // Product the customer is being registered for, passed under "productCode".
    public String productCode = "";
    // Set by the date of birth picker: whether a date was picked, and the age it gives.
    public boolean dobSelected = false;
    public int age = 0;

    // Keeps only letters in the entered text
    public InputFilter lettersOnlyFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // A SpannableStringBuilder source is edited in place and returned. The loop walks from
            // end-1 down to start so each delete leaves the indices still to visit unchanged; for
            // example "Ann3e" loses the "3" and "Anne" is inserted.
            if (source instanceof SpannableStringBuilder) {
                SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder) source;
                for (int i = end - 1; i >= start; i--) {
                    char currentChar = source.charAt(i);
                    if (!Character.isLetter(currentChar)) {
                        sourceAsSpannableBuilder.delete(i, i + 1);
                    }
                }
                return source;
            } else {
                // Other sources cannot be edited, so the letters from start to end are copied into
                // a new string, which is empty when none were letters.
                StringBuilder filteredStringBuilder = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char currentChar = source.charAt(i);
                    if (Character.isLetter(currentChar)) {
                        filteredStringBuilder.append(currentChar);
                    }
                }
                return filteredStringBuilder.toString();
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context ctx) {
        super.onAttach(ctx);
        context = ctx;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the key, productCode stays the empty string.
        if (getArguments() != null && getArguments().containsKey("productCode")) {
            productCode = getArguments().getString("productCode");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_insurance_customer_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ConstraintLayout rootLayout = view.findViewById(R.id.rootConstraintLayout);
        mobileLayout = view.findViewById(R.id.dmt_reg_txt_lyt_edt_mobile);
        firstNameLayout = view.findViewById(R.id.dmt_reg_txt_lyt_edt_first_name);
        nameLayout = view.findViewById(R.id.dmt_reg_txt_lyt_edt_name);
        emailLayout = view.findViewById(R.id.dmt_reg_txt_lyt_edt_email);
        dobLayout = view.findViewById(R.id.txt_lyt_details_edt_dob);
        mobileField = view.findViewById(R.id.dth_new_reg_edt_mobile);
        firstNameField = view.findViewById(R.id.dth_new_reg_edt_first_name);
        nameField = view.findViewById(R.id.dth_new_reg_edt_name);
        emailField = view.findViewById(R.id.dth_new_reg_edt_email);
        dobField = view.findViewById(R.id.details_edt_dob);
        submitButton = view.findViewById(R.id.btnDmtNewRegistration);
        progressBar = view.findViewById(R.id.pbProgress);
        // The aliases are set after nameLayout and nameField are found; assigned earlier, they
        // would stay null.
        lastNameLayout = nameLayout;
        lastNameField = nameField;

        // setFilters replaces the whole filter array, so after these lines the letters-only filter
        // is the only one on the two name fields.
        firstNameField.setFilters(new InputFilter[]{lettersOnlyFilter});
        nameField.setFilters(new InputFilter[]{lettersOnlyFilter});

        // Click listener for the submit button
        submitButton.setOnClickListener(new DebouncedClickListener(new CustomerDetailsSubmitListener(this)));

        firstNameField.addTextChangedListener(new FirstNameWatcher(this));
        firstNameField.setOnFocusChangeListener(new FirstNameFocusListener(this));

        nameField.addTextChangedListener(new NameWatcher(this));
        nameField.setOnFocusChangeListener(new NameFocusListener(this));

        // The date of birth field reacts to clicks through DobClickListener; no text watcher is
        // attached to it.
        dobField.setOnClickListener(new DobClickListener(this));
    }
}
