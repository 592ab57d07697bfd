// Stand-in for an R8-renamed provider interface: hands out the value it builds.
package L7

interface f {
    fun G(): Any
}
