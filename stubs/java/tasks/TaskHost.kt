// Stand-in for the task host AppHelper.hasPendingWork reads (its library is not known from this code).
package tasks

interface ActiveTask {
    fun hasPendingWork(): Boolean
}

interface TaskHost {
    val activeTask: ActiveTask?
}
