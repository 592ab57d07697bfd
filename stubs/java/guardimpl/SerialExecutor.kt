// Stand-in for datatransport's SynchronizationGuard (transport-runtime is not in this build): runs critical sections one at a time.
package guardimpl

class SerialExecutor {
    @Synchronized
    fun runGuarded(section: Runnable) = section.run()
}
