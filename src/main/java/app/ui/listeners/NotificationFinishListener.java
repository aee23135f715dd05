/*
 * Click handler that closes the notification screen by calling finish on the activity given to its
 * constructor; it holds no other state.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.NotificationScreen;

public final class NotificationFinishListener implements View.OnClickListener{

    public final NotificationScreen activity;

    public NotificationFinishListener(NotificationScreen activity){
        this.activity=activity;
    }

    @Override
    public final void onClick(View view){
        activity.finish();
    }

}
