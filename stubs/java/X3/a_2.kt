// Stand-in for an R8-renamed module holding the seven parts a provider assembles.
package X3

class a_2(val c: Any?, val v: Any?, val w: Any?, val x: Any?, val y: Any?, val z: Any?, @get:JvmName("getX2") val X: Any?)
