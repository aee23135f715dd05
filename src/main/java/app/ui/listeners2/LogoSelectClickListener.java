/*
 * On click, uploads the business logo from the fragment's logoPath. If that path is empty, it asks
 * the user to select a logo instead.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.Toast;

public class LogoSelectClickListener implements View.OnClickListener {
    public final BusinessDetailFragment fragment;

    @Override
    public void onClick(final View v) {
        System.out.println("stringImageLogoPath:" + fragment.logoPath);
        // logoPath must not be null here. An empty string means no logo has been chosen.
        if (!fragment.logoPath.equalsIgnoreCase("")) {
            BusinessDetailFragment.uploadFile(fragment, fragment.logoPath, 1);
        } else {
            Toast.makeText(fragment.context, "Please select logo ", Toast.LENGTH_SHORT).show();
        }
    }

    public LogoSelectClickListener(BusinessDetailFragment businessDetailFragment) {
        this.fragment = businessDetailFragment;
    }
}
