package app.ui.listeners2;

/**
 * Base of screens whose final status dialog closes the whole screen: DismissAndFinishClickListener2
 * dismisses the dialog and finishes the activity hosting the fragment.
 */
public class HostFragment extends BaseFragment {
}
