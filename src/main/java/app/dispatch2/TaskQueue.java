/*
 * Fixed ring of 128 slots holding ScheduledTasks, with producer and consumer indexes updated
 * atomically. addLast writes at the producer index and hands the task back when 127 are pending.
 * removeFirst claims the consumer slot by compare-and-set. trySteal lifts a task straight out of a
 * given slot, so a slot that removeFirst claims may already be empty. blockingTasksInBuffer counts
 * queued tasks whose context has taskMode 1: it is raised on add and lowered whenever such a task
 * leaves by either removal path.
 */
package app.dispatch2;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.Volatile;

import org.jetbrains.annotations.Nullable;

public final class TaskQueue {
    /**
     * These updaters give CAS and increment on the volatile fields below without wrapping each
     * field in an atomic object. The name strings must match the field declarations exactly.
     */
    public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(TaskQueue.class, Object.class, "lastScheduledTask");
    public static final AtomicIntegerFieldUpdater producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "producerIndex");
    public static final AtomicIntegerFieldUpdater consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "consumerIndex");
    public static final AtomicIntegerFieldUpdater blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "blockingTasksInBuffer");
    @Volatile
    @Nullable
    private volatile Object lastScheduledTask;
    @Volatile
    private volatile int producerIndex;
    @Volatile
    private volatile int consumerIndex;
    @Volatile
    private volatile int blockingTasksInBuffer;
    /**
     * Indexes map to slots with & 127, giving 128 entries. A null slot means empty or already
     * taken.
     */
    public final AtomicReferenceArray buffer;

    public TaskQueue() {
        this.buffer = new AtomicReferenceArray(128);
    }

    /**
     * Returns null once queued, or the same task when 127 are already pending, for example
     * producerIndex 200 and consumerIndex 73. One of the 128 slots therefore always stays unused.
     */
    public final ScheduledTask addLast(ScheduledTask task) {
        AtomicIntegerFieldUpdater producerIndexUpdateRef = producerIndexUpdater;

        // Buffer full: hand the task back to the caller
        if (producerIndexUpdateRef.get(this) - consumerIndexUpdater.get(this) == 127) {
            return task;
        }
        // The count rises before the slot is written, so for a moment it can exceed what a reader
        // finds in the buffer.
        if (task.taskContext.taskMode == 1) {
            blockingTasksInBufferUpdater.incrementAndGet(this);
        }
        int curProducerIndex = producerIndexUpdateRef.get(this);
        // The slot is the index modulo 128: producer index 200 maps to slot 72. Int wraparound
        // keeps this mapping consistent because 2^32 is a multiple of 128.
        int task2 = curProducerIndex & 127;
        // Waits for an earlier removeFirst that has advanced the consumer index but has not yet
        // nulled this slot.
        while (this.buffer.get(task2) != null) {
            Thread.yield();
        }
        this.buffer.lazySet(task2, task);
        // The index is raised after the store, so a consumer that sees the new index also sees
        // this task in the slot.
        producerIndexUpdateRef.incrementAndGet(this);
        return null;
    }

    public final ScheduledTask removeFirst() {
        ScheduledTask task;

        do {
            AtomicIntegerFieldUpdater consumerIndexUpdateRef = consumerIndexUpdater;
            int oldConsumerIndex = consumerIndexUpdateRef.get(this);
            // Equal indexes mean nothing is pending; int subtraction keeps this correct across
            // wraparound.
            if (oldConsumerIndex - producerIndexUpdater.get(this) == 0) {
                return null;
            }
            int task2 = oldConsumerIndex & 127;
            // Winning the CAS gives this caller sole claim to the slot among removeFirst callers;
            // losers reread the index and retry.
            if (consumerIndexUpdateRef.compareAndSet(this, oldConsumerIndex, oldConsumerIndex + 1)) {
                task = (ScheduledTask) this.buffer.getAndSet(task2, null);
                // Null means trySteal emptied the slot after it was published. The claimed index
                // is already spent, so the loop moves on to the next one.
                if (task == null) {
                    continue;
                }
                if (task.taskContext.taskMode == 1) {
                    blockingTasksInBufferUpdater.decrementAndGet(this);
                }
                return task;
            }
        } while (true);
    }

    /**
     * stealingMode is used as a position and masked to a slot. The task there is returned only if
     * whether its taskMode is 1 equals blockingOnly; otherwise the result is null.
     */
    public final ScheduledTask trySteal(int stealingMode, boolean blockingOnly) {
        int curIndex = stealingMode & 127;
        AtomicReferenceArray buffer1 = this.buffer;
        ScheduledTask currentTask2 = (ScheduledTask)buffer1.get(curIndex);
        if (currentTask2 == null || currentTask2.taskContext.taskMode == 1 != blockingOnly) {
            return null;
        }
        do {
            // Retries while the slot still holds the same task; once it changes, another taker has
            // it and null is returned.
            if (buffer1.compareAndSet(curIndex, currentTask2, null)) {
                // Given the check above, blockingOnly true means the taken task has taskMode 1, so
                // the counter drops only in that case.
                if (blockingOnly) {
                    blockingTasksInBufferUpdater.decrementAndGet(this);
                }
                return currentTask2;
            }
        } while (buffer1.get(curIndex) == currentTask2);
        return null;
    }
}
