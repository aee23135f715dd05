package app.ui.listeners2;

/**
 * A screen that shows a dialog dismissed by DismissClickListener.
 */
public interface DialogHost {
}
