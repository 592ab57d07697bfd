// LiveData's Observer under the R8 name the merged callback implements.
package androidx.lifecycle

typealias C_2 = Observer<Any?>
