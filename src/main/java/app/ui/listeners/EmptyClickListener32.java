/*
 * A stateless click listener that ignores clicks, so one shared instance serves every caller.
 */
package app.ui.listeners;

public final class EmptyClickListener32 implements android.view.View.OnClickListener {
    public static final EmptyClickListener32 instance = new EmptyClickListener32();

    @Override
    public final void onClick(android.view.View v) {
    }
}
