/*
 * Runs one short job chosen by an integer kind: run() switches on kind, casts the stored target to
 * the type that branch expects, and acts on it, so a single Runnable class can be posted for many
 * unrelated callbacks. Most branches are one or two calls. The longer ones drain a task queue
 * under its lock, evict idle connections in a timed loop, read flagged rows from a
 * modification-log table, emit a background event with an elapsed time, and build a chain of
 * components in a fixed order. Shared state lives in the targets, and each branch takes the
 * target's own monitor or lock where it touches shared fields.
 */
package app.dispatch

import B.d_2
import B.l_2
import B8.b0_2
import C.p_2
import C4.T3_2
import D4.a4_2
import L4.E0_2
import L4.K_2
import L4.L_2
import L4.N0_2
import L4.R0_2
import L4.U0_2
import L4.V0_2
import L4.Z0_2
import L4.a0_2
import L4.a1_2
import L4.j1_2
import L4.x_2
import Q4.m
import a4.B_2
import a4.q_2
import androidx.lifecycle.z_2
import androidx.work.CoroutineWorker
import androidx.work.Worker
import android.app.NotificationManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import c1.n_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import d.C_2
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.util.ArrayDeque

/**
 * The target is cast afresh in each branch, so pairing a kind with a target of another type throws
 * ClassCastException when run() executes; any kind outside 0 to 28 falls through to the drawable
 * branch.
 */
class DispatchRunnable(
    val target: Any,
    val kind: Int
) : Runnable {

    /**
     * Fixes kind at 6, so run() calls a.z() on the payload.
     */
    constructor(payload: L_2, unused: Boolean) : this(payload, 6)

    /**
     * Fixes kind at 8, so run() performs the component setup branch on intentHandler.
     */
    constructor(
        intentHandler: Z0_2,
        controller: a1_2
    ) : this(intentHandler, 8)

    /**
     * Consumes the flag d and, when no transaction is open, reads the flagged table ids; the read
     * lock from c.h is held for the whole check and released before the observers in h are
     * visited.
     */
    private fun notifyIfInvalidated() {
        val lock = tableInvalidator.c.h.readLock()
        var invalidatedTableIds: Set<Int>? = null
        try {
            lock.lock()
            // When a() is false the method returns with nothing read, and the finally block still
            // unlocks.
            if (!tableInvalidator.a()) {
                return
            }
            // compareAndSet turns d from true to false, so each time d is raised only one run does
            // the query; a run before d is raised again returns here.
            if (!tableInvalidator.d.compareAndSet(true, false)) {
                return
            }
            // d has already been cleared when this check returns, so a skipped check waits until d
            // is raised again.
            if ((tableInvalidator.c.c.S().v as SQLiteDatabase).inTransaction()) {
                return
            }
            val database = tableInvalidator.c
            // When f is set the read runs between a() and r(); w() is reached only if the read
            // returned, while r() runs even after a throw.
            if (database.f) {
                val db = database.c.S()
                db.a()
                try {
                    invalidatedTableIds = readInvalidatedTableIds()
                    db.w()
                } finally {
                    db.r()
                }
            } else {
                invalidatedTableIds = readInvalidatedTableIds()
            }
        } catch (e: IllegalStateException) {
            // The tables are left unchecked this round
        } catch (e: SQLiteException) {
            // The tables are left unchecked this round
        } finally {
            lock.unlock()
        }
        // Null means the read threw or was skipped, and an empty set means no rows were flagged;
        // in both cases no observer is touched.
        if (invalidatedTableIds != null && !invalidatedTableIds.isEmpty()) {
            val observers = tableInvalidator.h
            synchronized(observers) {
                val iterator = tableInvalidator.h.iterator() as k.b_2
                if (iterator.hasNext()) {
                    ((iterator.next() as Map.Entry<*, *>).value as L0.d_2).javaClass
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * Runs the queued actions outside the lock, so callers can keep adding to x while the
     * swapped-out batch runs.
     */
    private fun flushQueuedActions() {
        val releaser = target as P2.b_2
        // Swap the pending and working lists under the lock
        val pending = synchronized(releaser.v_2) {
            val current = releaser.y as ArrayList<*>
            val swapped = releaser.x as ArrayList<*>
            // Example: with y empty and x holding three actions, after the swap y holds the three
            // and x is the empty list, so actions added during the run land there.
            releaser.y = swapped
            releaser.x = current
            swapped
        }
        // size comes from the batch now in y, so l() runs on each of its items in list order; y is
        // then cleared so it is empty when it next becomes x.
        val size = pending.size
        for (i in 0 until size) {
            ((releaser.y as ArrayList<*>)[i] as Q2.c_2).l()
        }
        (releaser.y as ArrayList<*>).clear()
    }

    /**
     * Takes f and resets it to the z_2.k marker while holding lock a, then calls j outside the
     * lock, so j never runs with a held.
     */
    private fun deliverPendingValue() {
        val liveData = target as z_2
        val pendingValue = synchronized(liveData.a) {
            val value = liveData.f
            liveData.f = z_2.k
            value
        }
        liveData.j(pendingValue)
    }

    /**
     * Each row whose invalidated column equals 1 adds the int from its first column; an id seen
     * twice is kept once by the HashSet.
     */
    fun readInvalidatedTableIds(): HashSet<Int> {
        val tableIds = HashSet<Int>()
        val cursor: Cursor = tableInvalidator.c
            .g(z7.j_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", null))
        try {
            while (cursor.moveToNext()) {
                tableIds.add(cursor.getInt(0))
            }
        } finally {
            // The cursor is closed even when moveToNext or getInt throws, and the exception then
            // reaches the handlers in notifyIfInvalidated.
            cursor.close()
        }
        // f.z() is called only when at least one id was found.
        if (!tableIds.isEmpty()) {
            tableInvalidator.f.z()
        }
        return tableIds
    }

    /**
     * Runs Runnables polled from executor.c one at a time until the queue is empty, holding the
     * lock on c only to change state and poll, never while a task runs.
     */
    fun drainQueue() {
        var started = false
        var interrupted = false
        try {
            while (true) {
                val executor = target as l_2
                val runnable = synchronized(executor.c) {
                    // The state check and counter bump happen on the first pass only: if x is
                    // already 4 on entry the call returns without running anything; otherwise y
                    // rises by one and x becomes 4.
                    if (!started) {
                        if (executor.x == 4) {
                            return
                        }
                        executor.y += 1L
                        executor.x = 4
                        started = true
                    }
                    val polled = executor.c.poll() as Runnable?
                    if (polled == null) {
                        // An empty poll sets x back to 1 inside the same lock, so the empty check
                        // and the state change happen together.
                        executor.x = 1
                        return
                    }
                    polled
                }
                // Thread.interrupted() clears the flag before each task so an interrupt from one
                // task does not reach the next; the flags are combined and restored in the finally
                // block.
                interrupted = interrupted or Thread.interrupted()
                try {
                    runnable.run()
                } catch (e: RuntimeException) {
                    // A RuntimeException from a task is caught here and the loop moves on to the
                    // next task after a4_2.b is called with the tag.
                    runnable.toString()
                    a4_2.b("SequentialExecutor")
                }
            }
        } finally {
            // Example: if the second of three tasks interrupts the thread, interrupted is true
            // before the third runs and the flag is set again when the drain ends.
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as A2.g_2
                // getAndSet(null) means only the caller that finds a non-null value removes the
                // callbacks, so two runs cannot both do it.
                if ((holder.w as d_2).c.getAndSet(null) != null) {
                    (holder.v_2 as Handler).removeCallbacks(holder.w as d_2)
                }
            }

            1 -> {
                try {
                    // An Error escaping the drain would leave x at 4, making every later drain
                    // return at once; x is reset to 1 under the lock and the Error is rethrown.
                    drainQueue()
                } catch (e: Error) {
                    val queue = target as l_2
                    synchronized(queue.c) {
                        queue.x = 1
                    }
                    throw e
                }
            }

            2 -> {
                (target as E5.a_2).cancel(true)
            }

            3 -> {
                val item = target as p_2
                item.v = null
                item.c = null
            }

            4 -> {
                // Each pass either evicts the connection idle longest or waits until the next one
                // could be due; the loop ends only when no connection is tracked.
                val registry = target as J8.h_2
                while (true) {
                    val now = System.nanoTime()
                    var waitNanos = 0L
                    var longestIdleConnection: J8.g_2? = null
                    var evict = false
                    synchronized(registry) {
                        var longestIdleDurationNs = Long.MIN_VALUE
                        var idleConnectionCount = 0
                        var inUseConnectionCount = 0
                        @Suppress("UNCHECKED_CAST")
                        for (connection in registry.c as ArrayDeque<J8.g_2>) {
                            // A connection for which b returns a positive count is counted in use
                            // and is never a candidate; among the rest, the one with the largest
                            // now minus o is kept.
                            if (registry.b(connection, now) > 0) {
                                inUseConnectionCount++
                                continue
                            }
                            idleConnectionCount++
                            val idleDurationNs = now - connection.o
                            if (idleDurationNs > longestIdleDurationNs) {
                                longestIdleDurationNs = idleDurationNs
                                longestIdleConnection = connection
                            }
                        }
                        waitNanos = registry.a
                        // A connection is evicted when its idle time reaches a or more than five
                        // are idle. Example: a = 10000 ns, two idle, longest idle 4000 ns, so the
                        // loop waits 6000 ns; with only in-use connections it waits the full a.
                        if (longestIdleDurationNs < waitNanos && idleConnectionCount <= 5) {
                            if (idleConnectionCount > 0) {
                                waitNanos -= longestIdleDurationNs
                            } else if (inUseConnectionCount <= 0) {
                                // Nothing left to watch: stop the cleanup loop
                                registry.e = false
                                waitNanos = -1L
                            }
                        } else {
                            // Removal happens under the lock, but the close through H8.b_2.e
                            // happens after the lock is released, and waitNanos is zeroed so the
                            // next pass starts at once.
                            registry.c.remove(longestIdleConnection)
                            evict = true
                        }
                    }
                    if (evict) {
                        H8.b_2.e(longestIdleConnection!!.c!!)
                        waitNanos = 0L
                    }
                    if (waitNanos == -1L) {
                        return
                    }
                    try {
                        // Object.wait takes whole milliseconds plus leftover nanoseconds; for
                        // example 2500000 ns gives 2 ms and 500000 ns, and a total of zero skips
                        // the wait.
                        val waitMillis = waitNanos / 1000000L
                        synchronized(registry) {
                            val extraNanos = (waitNanos - 1000000L * waitMillis).toInt()
                            if (waitMillis > 0L || extraNanos > 0) {
                                (registry as java.lang.Object).wait(waitMillis, extraNanos)
                            }
                        }
                    } catch (e: InterruptedException) {
                        // Close every connection that carries no calls
                        val evicted = ArrayList<J8.g_2>()
                        // Only connections whose n is empty are marked with i and removed; they
                        // are closed after the lock is released, and the loop then goes on to its
                        // next pass.
                        synchronized(registry) {
                            val iterator = registry.c.iterator()
                            while (iterator.hasNext()) {
                                val connection = iterator.next() as J8.g_2
                                if (connection.n.isEmpty()) {
                                    connection.i = true
                                    evicted.add(connection)
                                    iterator.remove()
                                }
                            }
                        }
                        for (connection in evicted) {
                            H8.b_2.e(connection.c!!)
                        }
                    }
                }
            }

            5 -> notifyIfInvalidated()
            6 -> {
                (target as L_2).a.z()
            }

            7 -> {
                // Logs the move to the background, sets a flag on sink.r when q0 is enabled, then
                // fills payload and logs it as "_ab" with origin "auto".
                val task = target as R0_2
                val measurementHost = task.w
                (measurementHost.w as U0_2).w()
                val manager = measurementHost.w as U0_2
                val logger = (manager.b as a0_2).i
                a0_2.n(logger)
                logger.n.b("Application going to the background")
                val service = manager.b as a0_2
                if (service.g.D(null, x_2.q0)) {
                    val sink = service.h
                    a0_2.l(sink)
                    sink.r.b(true)
                }
                val payload = Bundle()
                if (!service.g.H()) {
                    val tracker = manager.f
                    tracker.c.c()
                    val shouldEmit = service.g.D(null, x_2.i0)
                    val time = task.v

                    // Example: tracker.b = 1000 and task.v = 4500 put _et = 3500 into payload, and
                    // tracker.b becomes 4500 so the next interval starts here.
                    if (shouldEmit) {
                        val previous = tracker.b
                        tracker.b = time
                        payload.putLong("_et", time - previous)

                        val screen = service.o
                        a0_2.m(screen)
                        E0_2.G(screen.E(true), payload, true)
                    }
                    // tracker.a runs whether or not _et was added, with shouldEmit as its last
                    // argument.
                    tracker.a(time, false, shouldEmit)
                }

                // The event is logged even when H() was true or shouldEmit was false, with an
                // empty Bundle in that case.
                val events = service.p
                a0_2.m(events)
                events.O(task.c, payload, "auto", "_ab")
            }

            8 -> {
                // Each component is built and has z() called before the next one is built, and
                // streamCenter.d is set only after c4.G_2.j has been called on the local cache.
                val intentHandler = target as Z0_2
                intentHandler.f().w()

                intentHandler.c = L4.j_2(intentHandler).apply {
                    z()
                }

                val streamCenter = intentHandler.F()
                val localCache = intentHandler.a
                c4.G_2.j(localCache)
                streamCenter.d = localCache

                intentHandler.i = N0_2(intentHandler).apply {
                    z()
                }

                intentHandler.f = j1_2(intentHandler).apply {
                    z()
                }

                intentHandler.h = K_2(intentHandler, 1).apply {
                    z()
                }

                intentHandler.e = V0_2(intentHandler).apply {
                    z()
                }

                intentHandler.d = L_2(intentHandler)
                // Differing p and q values are reported through d().g with both values, and setup
                // still goes on to set l.
                if (intentHandler.p != intentHandler.q) {
                    intentHandler.d().g.d(
                        intentHandler.p,
                        intentHandler.q,
                        "Not all upload components initialized"
                    )
                }
                intentHandler.l = true
                intentHandler.f().w()
                val controller = intentHandler.c
                Z0_2.E(controller)
                controller.A()
                // The current wall-clock time is stored only when i.j.a() returns 0, so an
                // existing value is never overwritten here.
                if (intentHandler.i.j.a() == 0L) {
                    val storage = intentHandler.i.j
                    intentHandler.e().javaClass
                    storage.b(System.currentTimeMillis())
                }
                intentHandler.z()
            }

            9 -> {
                flushQueuedActions()
            }

            10 -> {
                (target as P4.a_2).d()
            }

            11 -> {
                val holder = target as A2.g_2
                while (true) {
                    try {
                        // remove() blocks until a reference is enqueued; the loop exits on interrupt.
                        val ref = (holder.x as ReferenceQueue<*>).remove() as V1.a_2
                        holder.n(ref)
                    } catch (e: InterruptedException) {
                        // The interrupt flag is restored and the loop stops.
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }

            12 -> {
                // The whole check runs holding the target's monitor and clears x first. Example:
                // with v.now() at 5000 and y at 2500 the gap exceeds 2000, so z is handled
                // (z.z?.a() when z.y is set, else z.b()); a gap of 2000 or less calls b() instead.
                synchronized(target) {
                    val idleMonitor = target as X2.b_2
                    idleMonitor.x = false
                    if (idleMonitor.v.now() - idleMonitor.y > 2000L) {
                        if (idleMonitor.z.y) {
                            idleMonitor.z.z?.a()
                        } else {
                            idleMonitor.z.b()
                        }
                    } else {
                        idleMonitor.b()
                    }
                }
            }

            // Completes m through c with an IOException whose message is "TIMEOUT".
            13 -> (target as m).c(IOException("TIMEOUT"))

            14 -> {
                val builder = target as Y4.f
                // b is cleared before the check; when helper.f() is true builder.b is called with
                // c, otherwise a behavior whose L is 2 is passed c through G.
                builder.b = false
                val behavior = builder.e as BottomSheetBehavior<*>
                val helper = behavior.M

                if (helper != null && helper.f()) {
                    builder.b(builder.c)
                } else if (behavior.L == 2) {
                    behavior.G(builder.c)
                }
            }

            15 -> {
                val store = target as B_2
                val scope = store.x
                val context = store.w
                scope.javaClass
                // getAndSet(true) lets only the first run cancel notification 10436; a
                // SecurityException leaves the notification in place and the flag stays set.
                if (!Y3.h_2.a.getAndSet(true)) {
                    try {
                        val notificationManager =
                            context.getSystemService("notification") as NotificationManager?
                        notificationManager?.cancel(10436)
                    } catch (e: SecurityException) {
                        // The notification is left in place
                    }
                }
            }

            16 -> {
                (target as a4.N).g()
            }

            17 -> {
                val client = target as o3.l_2
                val sink = (client.c as a4.N).b
                // The message is built from the sink's runtime class name and passed to f.
                sink.f(sink.javaClass.name + " disconnecting because it was signed out.")
            }

            18 -> (target as a4.a0_2).h.b(Y3.b_2(4))

            19 -> {
                val channel = target as q_2
                // Both names refer to channel.m, so the lock taken here is the one released in the
                // finally block after q_2.m.
                val lock = channel.m
                val otherLock = channel.m
                lock.lock()
                try {
                    q_2.m(channel)
                } finally {
                    otherLock.unlock()
                }
            }

            20 -> {
                try {
                    androidx.activity.j_2.`access$001`(target as androidx.activity.j_2)
                } catch (e: IllegalStateException) {
                    // Only this exact message is swallowed; any other IllegalStateException,
                    // including one with a null message, is rethrown.
                    if (!TextUtils.equals(
                            e.message,
                            "Can not perform this action after onSaveInstanceState"
                        )
                    ) {
                        throw e
                    }
                }
            }

            21 -> {
                deliverPendingValue()
            }

            22 -> {
                val adapter = target as androidx.viewpager2.adapter.d_2
                // g is cleared before c() runs.
                adapter.g = false
                adapter.c()
            }

            23 -> {
                // b0_2.a receives y only when z.c is an o1.a_2.
                if ((target as CoroutineWorker).z.c is o1.a_2) {
                    b0_2.a((target as CoroutineWorker).y)
                }
            }

            24 -> {
                val worker = target as Worker
                try {
                    // The value from g() goes to y.j, and any Throwable, Errors included, goes to
                    // y.k instead, so nothing escapes run().
                    val result = worker.g()
                    worker.y.j(result)
                } catch (throwable: Throwable) {
                    worker.y.k(throwable)
                }
            }

            25 -> {
                val recyclerView = target as com.airbnb.epoxy.i_2
                // C1 is cleared first so a second run does nothing; the adapter is detached
                // through q0(null, true) and kept in z1, and the pool's a() runs only when T3_2.a
                // returns true for the context.
                if (recyclerView.C1) {
                    recyclerView.C1 = false

                    val adapter = recyclerView.adapter
                    if (adapter != null) {
                        recyclerView.q0(null, true)
                        recyclerView.z1 = adapter
                    }

                    if (T3_2.a(recyclerView.context)) {
                        recyclerView.getRecycledViewPool().a()
                    }
                }
            }

            // The target passes itself to w.c.
            26 -> (target as com.bumptech.glide.j_2).w.c(target)

            27 -> {
                val styles = target as C_2
                val delegate = styles.b
                val menu = styles.x()
                // When the menu is an h.m, w() and v() bracket the rebuild, with v() in finally so
                // it runs even if a callback throws.
                val wrapper = menu as? h.m

                if (wrapper != null) {
                    wrapper.w()
                }

                try {
                    menu.clear()
                    // The menu is rebuilt from empty; if either panel callback returns false the
                    // partly filled menu is cleared again.
                    if (
                        !delegate.onCreatePanelMenu(0, menu) ||
                        !delegate.onPreparePanel(0, null, menu)
                    ) {
                        menu.clear()
                    }
                } finally {
                    wrapper?.v()
                }
            }

            28 -> {
                // n_2.c().a() runs before c.c() on the target.
                n_2.c().a()
                (target as e1.d_2).c.c()
            }

            else -> {
                // Removes this runnable from the drawable's schedule, then invalidates the
                // drawable.
                val drawable: Drawable = target as e3.a_2
                drawable.unscheduleSelf(this)
                drawable.invalidateSelf()
            }
        }
    }

    /**
     * Casts target on each access, so a target of another type throws ClassCastException here.
     */
    private val tableInvalidator: L0.e
        get() = target as L0.e
}
