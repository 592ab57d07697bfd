// Stand-in for an R8-renamed part type.
package c2

class u_2
