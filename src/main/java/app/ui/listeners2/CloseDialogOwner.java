package app.ui.listeners2;

/**
 * A screen that shows a dialog closed by CloseDialogClickListener.
 */
public interface CloseDialogOwner {
}
