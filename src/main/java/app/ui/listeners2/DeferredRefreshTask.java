package app.ui.listeners2;

/**
 * Reloads the date fragment's data when posted as a delayed task.
 */
public class DeferredRefreshTask implements Runnable {
   public final DateFragment owner;

   @Override
   public void run() {
      this.owner.loadData();
   }

   public DeferredRefreshTask(DateFragment owner) {
      this.owner = owner;
   }
}
