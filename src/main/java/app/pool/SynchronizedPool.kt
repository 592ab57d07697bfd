/*
 * Wraps ObjectPool's acquire and release in one shared lock so threads take turns.
 */
package app.pool

import app.util.ObjectPool

class SynchronizedPool(maxPoolSize: Int) : ObjectPool(maxPoolSize) {
    val lock = Any()

    override fun release(instance: Any): Boolean = synchronized(lock) { super.release(instance) }

    override fun acquire(): Any? = synchronized(lock) { super.acquire() }
}
