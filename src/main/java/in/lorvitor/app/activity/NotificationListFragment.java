/*
 * Shows one tab of notifications. onCreateView takes the parcelable list stored under the
 * "Notifications" argument and gives it to NotificationAdapter. It then shows either the list or
 * the empty-text view, depending on whether that list has any items. The adapter binds each
 * notification's title, short description and insertion date into a row, and sets the title's
 * style from the read flag. The fragment field and the adapter hold the same list object, so at
 * creation the visibility check and the bound rows agree.
 */
package in.lorvitor.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Notification2;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * One tab of NotificationScreen: the notifications passed under the "Notifications" argument,
 * newest first as the server sent them, or an empty-list message.
 */
public class NotificationListFragment extends Fragment {

    /**
     * Starts as an empty list so that, with no argument or a null list, the adapter still gets a
     * list and the empty message shows.
     */
    public ArrayList<Notification2> notifications = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView emptyText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        recyclerView = view.findViewById(R.id.rvNotifications);
        emptyText = view.findViewById(R.id.tvEmpty);

        Bundle bundle = getArguments();
        // Both the bundle and the key must be present; otherwise the default empty list stays in
        // place.
        if (bundle != null && bundle.containsKey("Notifications")) {
            ArrayList<Notification2> list = bundle.getParcelableArrayList("Notifications");
            // A null value under the key is ignored, which keeps notifications non-null for the
            // isEmpty checks below.
            if (list != null) {
                notifications = list;
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new NotificationAdapter(notifications));
        // Exactly one of the list and the empty text is visible: zero notifications hides the list
        // and shows tvEmpty, while three notifications shows the list and hides the text.
        recyclerView.setVisibility(notifications.isEmpty() ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    /** Rows showing each notification's title, description and date; unread ones in bold. */
    public static class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {
        /**
         * Keeps the list reference it was given, so it reads the same object the fragment holds.
         */
        public final ArrayList<Notification2> items;

        public NotificationAdapter(ArrayList<Notification2> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Notification2 item = items.get(position);
            holder.title.setText(item.title);
            holder.description.setText(item.short_description);
            holder.date.setText(item.inserted_on);
            // An unread item (isRead false) gets a bold title and a read item gets normal weight.
            // Passing a null typeface lets the platform pick its default typeface for that style.
            holder.title.setTypeface(null, item.isRead ? android.graphics.Typeface.NORMAL : android.graphics.Typeface.BOLD);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class Holder extends RecyclerView.ViewHolder {
            public final TextView title, description, date;

            /**
             * Looks up the three text views once per inflated row, so each bind only sets text.
             */
            public Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tvNotificationTitle);
                description = itemView.findViewById(R.id.tvNotificationDescription);
                date = itemView.findViewById(R.id.tvNotificationDate);
            }
        }
    }
}
