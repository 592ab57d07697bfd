// Stand-in for an R8-renamed failure callback (Play services tasks' OnFailureListener shape): told when work fails.
package C

interface c_2<T> {
    fun F(exception: Throwable)
}
