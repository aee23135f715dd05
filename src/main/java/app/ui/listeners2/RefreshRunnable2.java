/*
 * A Runnable that calls the host POS fragment's refreshData when run, for later posting.
 */
package app.ui.listeners2;

public class RefreshRunnable2 implements Runnable
{
    public final PosFragment host;

    public RefreshRunnable2(PosFragment host)
    {
        this.host = host;
    }

    public void run()
    {
        host.refreshData();
    }
}
