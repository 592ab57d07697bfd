// Stand-in for the jobs MultiTaskRunnable kind 2 stops together (nothing in this code creates one).
package jobs

fun interface StoppableJob {
    fun stop()
}
