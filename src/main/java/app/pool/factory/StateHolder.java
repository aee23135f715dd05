package app.pool.factory;

/**
 * Recycled-state record of a pooled object: the pool marks it recycled on release and not
 * recycled on acquire.
 */
public abstract class StateHolder {
    public abstract boolean isRecycled();

    public static StateHolder newInstance() {
        return new DefaultStateHolder();
    }

    public static class DefaultStateHolder extends StateHolder {
        public volatile boolean isRecycled;

        @Override
        public boolean isRecycled() {
            return isRecycled;
        }
    }
}
