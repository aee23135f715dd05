/*
 * Click handler that dismisses the held AlertDialog and then finishes the screen behind it; the
 * stored Context is cast to Activity, so it must be one.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class DialogDismissListener2 implements View.OnClickListener{

    public final androidx.appcompat.app.AlertDialog dialog;
    public final Context context;

    public DialogDismissListener2(androidx.appcompat.app.AlertDialog dialog, Context context){
        this.dialog=dialog;
        this.context=context;
    }

    @Override
    public final void onClick(View view){
        dialog.dismiss();
        ((Activity) context).finish();
    }

}
