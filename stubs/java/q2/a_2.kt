// Stand-in for an R8-renamed result callback: takes a result.
package q2

interface a_2 {
    fun a(result: Any?)
}
