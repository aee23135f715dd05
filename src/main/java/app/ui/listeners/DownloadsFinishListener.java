/*
 * Click handler that closes the downloads dashboard by calling finish on the activity given to its
 * constructor; it holds no other state.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.DownloadsDashboardActivity;

public final class DownloadsFinishListener implements View.OnClickListener{

    public final DownloadsDashboardActivity activity;

    public DownloadsFinishListener(DownloadsDashboardActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onClick(View view){
        activity.finish();
    }

}
