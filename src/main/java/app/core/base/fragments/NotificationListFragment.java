package app.core.base.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.core.base.models.Notification2;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * One tab of the notification screen: lists the notifications passed under "Notifications", or an
 * empty message when there are none.
 */
public class NotificationListFragment extends Fragment {
    public Context context;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public ArrayList<Notification2> notifications = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        recyclerView = view.findViewById(R.id.rv_notification_list);
        emptyText = view.findViewById(R.id.txt_notification_empty);
        notifications.clear();
        Bundle args = getArguments();
        if (args != null && args.containsKey("Notifications")) {
            ArrayList<Notification2> list = args.getParcelableArrayList("Notifications");
            if (list != null) {
                notifications.addAll(list);
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new NotificationAdapter(context, notifications));
        if (notifications.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Rows of the list: title, short description, date and the notification image when it has one.
     */
    public static class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
        public final Context context;
        public final ArrayList<Notification2> items;

        public NotificationAdapter(Context context, ArrayList<Notification2> items) {
            this.context = context;
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_notification_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Notification2 item = items.get(position);
            holder.title.setText(item.title);
            holder.description.setText(item.short_description);
            holder.date.setText(item.inserted_on);
            if (item.imageUrl != null && !item.imageUrl.isEmpty() && !item.imageUrl.equalsIgnoreCase("null")) {
                holder.image.setVisibility(View.VISIBLE);
                Glide.with(context).load(item.imageUrl).into(holder.image);
            } else {
                holder.image.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView title;
            public final TextView description;
            public final TextView date;
            public final ImageView image;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.txt_notification_title);
                description = view.findViewById(R.id.txt_notification_description);
                date = view.findViewById(R.id.txt_notification_date);
                image = view.findViewById(R.id.iv_notification_image);
            }
        }
    }
}
