// Stand-in for an R8-renamed Retrofit-Rx result holder: a value tagged with its kind.
package X8

class d_2(val kind: Int)
