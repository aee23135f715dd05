package app.ui.listeners2;

/**
 * Reloads the form fragment's data when posted as a delayed task.
 */
public class DeferredRefreshTask implements Runnable {
   public final PersonalFormFragment owner;

   @Override
   public void run() {
      this.owner.loadData();
   }

   public DeferredRefreshTask(PersonalFormFragment owner) {
      this.owner = owner;
   }
}
