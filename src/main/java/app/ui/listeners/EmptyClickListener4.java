/*
 * A stateless click listener that ignores clicks, so one shared instance serves every caller.
 */
package app.ui.listeners;

public final class EmptyClickListener4 implements android.view.View.OnClickListener {
    public static final EmptyClickListener4 instance = new EmptyClickListener4();

    @Override
    public final void onClick(android.view.View v) {
    }
}
