// Stand-in for an R8-renamed part type.
package Y1

class b_2
