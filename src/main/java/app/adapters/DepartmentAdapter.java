/*
 * Binds DepartmentContact entries to item_department_contact rows. Taps hand a single contact
 * value to AppUtils.showCallEmailDialog, with mode 0 for the mobile number and mode 1 for the
 * e-mail id. The caller's list is used without copying.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.model.DepartmentContact;
import app.response.AppUtils;
import in.co.gurupay.R;

/**
 * Adapter for the department support contacts: department name, e-mail and mobile number.
 */
public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.DepartmentViewHolder> {

    public ArrayList<DepartmentContact> departments;
    public Context context;

    public DepartmentAdapter(ArrayList<DepartmentContact> departments, Context context) {
        this.departments = departments;
        this.context = context;
    }

    @NonNull
    @Override
    public DepartmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department_contact, parent, false);
        return new DepartmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DepartmentViewHolder holder, int position) {
        DepartmentContact contact = departments.get(position);
        holder.department.setText(contact.department);
        holder.email.setText(contact.deptEmailId);
        holder.mobile.setText(contact.departMobile);
        // A row or its number offers the number to call; the e-mail id offers it to write to.
        View.OnClickListener call = v -> AppUtils.showCallEmailDialog(context, 0, new ArrayList<>(Collections.singletonList(contact.departMobile)));
        holder.itemView.setOnClickListener(call);
        holder.mobile.setOnClickListener(call);
        // The e-mail view gets its own listener, so a tap on it opens the e-mail dialog instead of
        // the row's call dialog.
        holder.email.setOnClickListener(v -> AppUtils.showCallEmailDialog(context, 1, new ArrayList<>(Collections.singletonList(contact.deptEmailId))));
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so the list must not be null.
        return departments.size();
    }

    public static class DepartmentViewHolder extends RecyclerView.ViewHolder {
        public TextView department, email, mobile;

        public DepartmentViewHolder(View itemView) {
            super(itemView);
            department = itemView.findViewById(R.id.tvDepartmentName);
            email = itemView.findViewById(R.id.tvDepartmentEmail);
            mobile = itemView.findViewById(R.id.tvDepartmentMobile);
        }
    }
}
