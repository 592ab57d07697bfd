// Stand-in for datatransport's SynchronizationGuard.CriticalSection: work run under the store's guard.
package sync

interface GuardedBlock {
    fun runInBackground(): Any?
}
