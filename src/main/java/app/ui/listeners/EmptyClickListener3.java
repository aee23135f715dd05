/*
 * A stateless click listener that ignores clicks, so one shared instance serves every caller.
 */
package app.ui.listeners;

public final class EmptyClickListener3 implements android.view.View.OnClickListener {
    public static final EmptyClickListener3 instance = new EmptyClickListener3();

    @Override
    public final void onClick(android.view.View v) {
    }
}
