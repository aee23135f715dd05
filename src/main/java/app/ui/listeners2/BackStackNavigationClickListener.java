/*
 * Pops the back stack of the held AppFragment's fragment manager when a view is clicked. Any
 * exception from that call is printed and shown as a long toast that starts with "BackStack error"
 * and is followed by the exception text.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

public class BackStackNavigationClickListener implements View.OnClickListener {
    public final AppFragment fragment;

    public BackStackNavigationClickListener(AppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            fragment.getFragmentManager().popBackStack();
        } catch (Exception e) {
            Toast.makeText(fragment.context, UiHelper.appendToNewBuilder("BackStack error").append(e.toString()).toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
