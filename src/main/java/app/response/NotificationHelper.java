/*
 * Builds and posts a high-importance notification whose collapsed and expanded bodies are custom
 * RemoteViews layouts filled with HTML-parsed title and text. showBitmapNotification adds a banner
 * image downloaded from a URL, and falls back to showNotification when there is no URL or the
 * image cannot be loaded. Both methods take the PendingIntent request code and the notification id
 * from the shared NotificationIds.counter, two increments per notification, so each posted
 * notification gets a fresh id and sits beside earlier ones instead of replacing them. On Android
 * O and later each call also creates or updates the channel before notify.
 */
package app.response;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.RemoteViews;

import app.ui.util.UiHelper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import in.co.gurupay.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationHelper {
    /**
     * Log tag used by the image download in showBitmapNotification.
     */
    public static String TAG = "NotificationHelper";

    /**
     * Posts a notification without an image. title, desc and longDesc are parsed as HTML, so a
     * literal '<' or '&' in plain text may not show as typed. resultIntent is changed in place:
     * its flags are replaced before it is wrapped in the PendingIntent.
     */
    public static void showNotification(Context context, String title, String desc, String longDesc, Intent resultIntent) {

        // The channel id and name are fixed, so every notification from both methods goes to one
        // channel. On O and later its importance, sound and lock-screen visibility come from the
        // channel, not from the builder.
        String CHANNEL_ID = "lorvitor-channel";

        String CHANNEL_NAME = "Alphy Channel";

        Uri notificationSoundUri = Uri.parse(UiHelper.appendToNewBuilder("android.resource://").append(context.getPackageName()).append("/raw/notification").toString());

        notificationSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131820545");

        long when = System.currentTimeMillis();

        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        NotificationManager mNotificationManager;

        // Pending Intent
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Every call uses a new request code, so FLAG_CANCEL_CURRENT does not cancel the
        // PendingIntent of an earlier notification for an equal intent (same component and
        // action; extras are ignored). Tapping that older notification still opens its target.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, NotificationIds.counter.incrementAndGet(), resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The collapsed layout gets title and description, and the expanded one also gets
        // longDesc. Each view id set below has to exist in the layout it is set on, or the system
        // cannot render the notification.
        RemoteViews collapsedNotificationView = new RemoteViews(context.getPackageName(), R.layout.custom_text_notification_view_collapsed);

        RemoteViews expandedNotificationView = new RemoteViews(context.getPackageName(), R.layout.custom_text_notification_view_expanded);

        //Set notification info
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the two-argument fromHtml is used. FROM_HTML_MODE_LEGACY parses like the
            // older one-argument call, so both branches show the same text.
            expandedNotificationView.setTextViewText(R.id.tvNotificationTitle, Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
            expandedNotificationView.setTextViewText(R.id.tvNotificationDesc, Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY));
            expandedNotificationView.setTextViewText(R.id.tvNotificationLongDesc, Html.fromHtml(longDesc, Html.FROM_HTML_MODE_LEGACY));

            collapsedNotificationView.setTextViewText(R.id.tvNotificationTitle, Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
            collapsedNotificationView.setTextViewText(R.id.tvNotificationDesc, Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY));

            // Set Icon
            mNotifyBuilder.setSmallIcon(R.drawable.img_notification_logo_main);
            // Set colour
            mNotifyBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            mNotifyBuilder.setContentTitle(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
            // Set PendingIntent into Notification
            mNotifyBuilder.setContentIntent(resultPendingIntent);
            // Set RemoteViews into Notification
            mNotifyBuilder.setCustomContentView(collapsedNotificationView);
            mNotifyBuilder.setCustomBigContentView(expandedNotificationView);
            // Attach the custom view style and bind it to the builder
            NotificationCompat.Style style = new NotificationCompat.DecoratedCustomViewStyle();
            // With the decorated style the system frames the custom layouts with its standard
            // header. That is where the small icon, colour and timestamp set on the builder
            // appear, so the layouts only need to hold the body.
            mNotifyBuilder.setStyle(style);
            // Set WhenToShow
            mNotifyBuilder.setWhen(when);
            // Makes the header show the time captured in when at the start of the method.
            mNotifyBuilder.setShowWhen(true);
            // Set channel Id
            mNotifyBuilder.setChannelId(CHANNEL_ID);

            //  For playing our own default tone
            mNotifyBuilder.setSound(notificationSoundUri);

            System.out.println("This is notification");

        } else {
            // Before API 24 only the one-argument fromHtml exists; apart from that call this
            // branch sets the same things as the one above.
            expandedNotificationView.setTextViewText(R.id.tvNotificationTitle, Html.fromHtml(title));
            expandedNotificationView.setTextViewText(R.id.tvNotificationDesc, Html.fromHtml(desc));
            expandedNotificationView.setTextViewText(R.id.tvNotificationLongDesc, Html.fromHtml(longDesc));

            collapsedNotificationView.setTextViewText(R.id.tvNotificationTitle, Html.fromHtml(title));
            collapsedNotificationView.setTextViewText(R.id.tvNotificationDesc, Html.fromHtml(desc));

            // Set Icon
            mNotifyBuilder.setSmallIcon(R.drawable.img_notification_logo_main);
            // Set colour
            mNotifyBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            mNotifyBuilder.setContentTitle(Html.fromHtml(title));
            // Set PendingIntent into Notification
            mNotifyBuilder.setContentIntent(resultPendingIntent);
            // Set RemoteViews into Notification
            mNotifyBuilder.setCustomContentView(collapsedNotificationView);
            mNotifyBuilder.setCustomBigContentView(expandedNotificationView);
            // Attach the custom view style and bind it to the builder
            NotificationCompat.Style style = new NotificationCompat.DecoratedCustomViewStyle();
            mNotifyBuilder.setStyle(style);
            // Set WhenToShow
            mNotifyBuilder.setWhen(when);
            mNotifyBuilder.setShowWhen(true);
            // Set channel Id
            mNotifyBuilder.setChannelId(CHANNEL_ID);

            mNotifyBuilder.setSound(notificationSoundUri);
        }

        // flags and defaults are public fields of the built Notification, so build() has to come
        // before they are changed.
        Notification mNotification = mNotifyBuilder.build();

        // Removes the notification once the user taps it and the content intent fires.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Notification-level vibration only counts before Android O; from O the channel decides
        // it.
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating the channel on every call is allowed. If it already exists, only its name and
        // description are updated, so the importance and sound below apply only when it is first
        // created, and changing them needs a new channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Create or update.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH); //Set the importance level

            channel.setLightColor(ContextCompat.getColor(context, R.color.colorPrimary));
            // Lets the full content show on the lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // USAGE_ALARM plays the channel sound on the alarm stream, so its loudness follows the
            // alarm volume rather than the notification volume.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();

            channel.setSound(notificationSoundUri, audioAttributes);

            mNotificationManager.createNotificationChannel(channel);
        }

        // A second counter increment gives the id. If the counter is 10 before the call, the
        // request code is 11 and the id 12, and the next notification uses 13 and 14, so none
        // replaces another.
        mNotificationManager.notify(NotificationIds.counter.incrementAndGet(), mNotification);
    }

    /**
     * Returns without posting anything when desc is empty. Falls back to the image-less
     * notification when imgUrl is empty or the image cannot be loaded, and posts nothing when
     * imgUrl is non-empty but does not match the web URL pattern. The download runs on the calling
     * thread, so this must not be called from the main thread, where Android forbids network
     * access.
     */
    public static void showBitmapNotification(Context context, String title, String desc, String longDesc, Intent resultIntent, String imgUrl) {

        // This empty check exists only here; showNotification posts even with an empty desc.
        if (TextUtils.isEmpty(desc))
            return;

        if (TextUtils.isEmpty(imgUrl)) {
            showNotification(context, title, desc, longDesc, resultIntent);
        } else if (imgUrl != null && Patterns.WEB_URL.matcher(imgUrl).matches()) {
            Bitmap bitmap = null;

            try {
                Log.e(TAG, "getBitmapFromURL: ");
                // The URL goes through app.AppConstants.resolveUrl before the connection opens. A
                // malformed result throws MalformedURLException, which is an IOException and lands
                // in the catch below.
                HttpURLConnection connection = (HttpURLConnection) new URL(app.AppConstants.resolveUrl(imgUrl)).openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null when the bytes cannot be decoded as an image, which
                // leads to the same fallback as an IOException. Exceptions other than IOException
                // are not caught and reach the caller.
                bitmap = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A failed download or decode still posts the notification, only without the banner.
            if (bitmap == null) {
                showNotification(context, title, desc, longDesc, resultIntent);
            } else {
                // From here the steps match showNotification: same channel, flags and id scheme,
                // but with the banner layouts.
                String CHANNEL_ID = "lorvitor-channel";
                String CHANNEL_NAME = "Alphy Channel";

                Uri notificationSoundUri = Uri.parse(UiHelper.appendToNewBuilder("android.resource://").append(context.getPackageName()).append("/raw/notification").toString());

                notificationSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131820545");

                long when = System.currentTimeMillis();

                NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

                NotificationManager mNotificationManager;

                // Pending Intent
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                PendingIntent resultPendingIntent = PendingIntent.getActivity(context, NotificationIds.counter.incrementAndGet(), resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                // On these layouts only title and description are set, plus the banner in the
                // expanded view.
                RemoteViews collapsedNotificationView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_view_collapsed);

                RemoteViews expandedNotificationView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_view_expanded);

                //Set notification info
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    expandedNotificationView.setTextViewText(R.id.tvNotificationTitle, Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
                    expandedNotificationView.setTextViewText(R.id.tvNotificationDesc, Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY));

                    collapsedNotificationView.setTextViewText(R.id.tvNotificationTitle, Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
                    collapsedNotificationView.setTextViewText(R.id.tvNotificationDesc, Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY));

                    // The bitmap goes only into the expanded view, so the banner appears only when
                    // the notification is expanded; it travels inside the RemoteViews, so a large
                    // image makes the posted notification larger.
                    expandedNotificationView.setImageViewBitmap(R.id.imgNotificationBanner, bitmap);

                    // Set Icon
                    mNotifyBuilder.setSmallIcon(R.drawable.img_notification_logo_main);
                    // Set colour
                    mNotifyBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    mNotifyBuilder.setContentTitle(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
                    // Set PendingIntent into Notification
                    mNotifyBuilder.setContentIntent(resultPendingIntent);
                    // Set RemoteViews into Notification
                    mNotifyBuilder.setCustomContentView(collapsedNotificationView);
                    mNotifyBuilder.setCustomBigContentView(expandedNotificationView);
                    // Attach the custom view style and bind it to the builder
                    NotificationCompat.Style style = new NotificationCompat.DecoratedCustomViewStyle();
                    mNotifyBuilder.setStyle(style);
                    // Set WhenToShow
                    mNotifyBuilder.setWhen(when);
                    mNotifyBuilder.setShowWhen(true);
                    // Set channel Id
                    mNotifyBuilder.setChannelId(CHANNEL_ID);

                    //  For playing our own default tone
                    mNotifyBuilder.setSound(notificationSoundUri);

                } else {
                    // Pre-N branch, the same steps as above with the one-argument fromHtml.
                    expandedNotificationView.setTextViewText(R.id.tvNotificationTitle, Html.fromHtml(title));
                    expandedNotificationView.setTextViewText(R.id.tvNotificationDesc, Html.fromHtml(desc));

                    collapsedNotificationView.setTextViewText(R.id.tvNotificationTitle, Html.fromHtml(title));
                    collapsedNotificationView.setTextViewText(R.id.tvNotificationDesc, Html.fromHtml(desc));

                    expandedNotificationView.setImageViewBitmap(R.id.imgNotificationBanner, bitmap);

                    // Set Icon
                    mNotifyBuilder.setSmallIcon(R.drawable.img_notification_logo_main);
                    // Set colour
                    mNotifyBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    mNotifyBuilder.setContentTitle(Html.fromHtml(title));
                    // Set PendingIntent into Notification
                    mNotifyBuilder.setContentIntent(resultPendingIntent);
                    // Set RemoteViews into Notification
                    mNotifyBuilder.setCustomContentView(collapsedNotificationView);
                    mNotifyBuilder.setCustomBigContentView(expandedNotificationView);
                    // Attach the custom view style and bind it to the builder
                    NotificationCompat.Style style = new NotificationCompat.DecoratedCustomViewStyle();
                    mNotifyBuilder.setStyle(style);
                    // Set WhenToShow
                    mNotifyBuilder.setWhen(when);
                    mNotifyBuilder.setShowWhen(true);
                    // Set channel Id
                    mNotifyBuilder.setChannelId(CHANNEL_ID);

                    mNotifyBuilder.setSound(notificationSoundUri);
                }

                Notification mNotification = mNotifyBuilder.build();

                // Tapping removes the notification, as in showNotification.
                mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

                mNotification.defaults |= Notification.DEFAULT_VIBRATE;

                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Same channel as showNotification, so whichever call creates it first fixes its
                // importance and sound.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //Create or update.
                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH); //Set the importance level

                    channel.setLightColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .build();

                    channel.setSound(notificationSoundUri, audioAttributes);

                    mNotificationManager.createNotificationChannel(channel);
                }

                // Two increments per image notification too: one for the request code above and
                // one for this id.
                mNotificationManager.notify(NotificationIds.counter.incrementAndGet(), mNotification);
            }
        }
    }
}
