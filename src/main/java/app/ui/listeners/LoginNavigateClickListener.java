/*
 * Opens LoginScreen from the given context when the view is clicked.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;

import in.lorvitor.app.activity.LoginScreen;

public final class LoginNavigateClickListener implements android.view.View.OnClickListener {
    public final Context context;

    public LoginNavigateClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(android.view.View v) {
        Intent intent = new Intent(context, LoginScreen.class);
        // With CLEAR_TOP, if LoginScreen is already in the task, the activities above it are
        // closed and it comes to the front instead of another copy being stacked on top.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
