/*
 * A stateless click listener that ignores clicks, so one shared instance serves every caller.
 */
package app.ui.listeners;

public final class EmptyClickListener22 implements android.view.View.OnClickListener {
    public static final EmptyClickListener22 instance = new EmptyClickListener22();

    @Override
    public final void onClick(android.view.View v) {
    }
}
