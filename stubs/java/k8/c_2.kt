// Stand-in for RxJava's Observer under its R8 name.
package k8

import m8.b_2

interface c_2<T> {
    fun V(value: T)
    fun b(e: Throwable?)
    fun j(disposable: b_2)
    fun n()
}
