/*
 * Builds object pools that create a fresh instance through a factory whenever the underlying
 * synchronized pool is empty. Poolable instances get a recycled flag in their state holder,
 * cleared by acquire and set by release. create pairs each pool with a shared resetter that does
 * nothing.
 */
package app.pool.factory;

import android.util.Log;

import androidx.core.util.Pools;
import app.ui.util.UiHelper;

public final class FactoryPools {

	public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
		@Override
		public void reset(Object object) {
			// Do nothing.
		}
	};

	/**
	 * size caps how many released instances the synchronized pool keeps; the double cast lets one
	 * no-op resetter serve any T.
	 */
	public static <T extends Poolable> Pools.Pool<T> create(int size, Factory<T> factory) {
		Pools.SynchronizedPool<T> pool = new Pools.SynchronizedPool<>(size);
		//noinspection unchecked
		Resetter<T> resetter = (Resetter<T>) (Resetter<?>) NO_OP_RESETTER;
		return new FactoryPool<>(pool, factory, resetter);
	}

	public interface Poolable {

		StateHolder getStateHolder();
	}

	public interface Resetter<T> {

		void reset(T object);
	}

	public interface Factory<T> {

		T create();
	}

	public static final class FactoryPool<T> implements Pools.Pool<T> {
		public final Pools.Pool<T> pool;
		public final Factory<T> factory;
		public final Resetter<T> resetter;

		public FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
			this.pool = pool;
			this.factory = factory;
			this.resetter = resetter;
		}

		@Override
		public T acquire() {
			T result = pool.acquire();
			if (result == null) {
				result = factory.create();
				if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
					Log.v(
							"FactoryPools",
							UiHelper.appendToNewBuilder("Created new ").append(result.getClass()).toString());
				}
			}
			if (result instanceof Poolable) {
				// The instance is in use again.
				((StateHolder.DefaultStateHolder) ((Poolable) result)
						.getStateHolder()).isRecycled = false;
			}
			return result;
		}

		@Override
		public boolean release(T instance) {
			if (instance instanceof Poolable) {
				// The instance goes back to the pool.
				((StateHolder.DefaultStateHolder) ((Poolable) instance)
						.getStateHolder()).isRecycled = true;
			}
			// The resetter runs before release and runs even when a full pool refuses the instance
			// and release returns false.
			resetter.reset(instance);
			return pool.release(instance);
		}
	}

}
