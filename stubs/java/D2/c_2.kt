// Stand-in for an R8-renamed Fresco reference type.
package D2

class c_2
