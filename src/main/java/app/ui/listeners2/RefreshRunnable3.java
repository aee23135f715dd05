/*
 * Runnable that passes its stored AmountFragment to the static AmountFragment.refreshData when
 * run.
 */
package app.ui.listeners2;

public class RefreshRunnable3 implements Runnable {

    public final AmountFragment target;

    public RefreshRunnable3(AmountFragment target) {
        this.target = target;
    }

    @Override
    public void run() {
        AmountFragment.refreshData(target);
    }
}
