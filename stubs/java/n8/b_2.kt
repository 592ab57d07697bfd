// RxJava's CompositeException under its R8 name.
package n8

typealias b_2 = io.reactivex.exceptions.CompositeException
