package in.lorvitor.app.activity;

import app.ui.listeners2.DownloadScreen;

/**
 * Downloads tab of the Amazon Easy dashboards: the app, browser extension and store links of
 * DownloadScreen.
 */
public class DownloadsCenterFragment extends DownloadScreen {
}
