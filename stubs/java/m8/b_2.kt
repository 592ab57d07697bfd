// RxJava's Disposable under its R8 name.
package m8

typealias b_2 = io.reactivex.disposables.Disposable
