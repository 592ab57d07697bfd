// Stand-in for a deep-link dispatch library's entry class: one URI template and the static
// method (of clazz) that builds the intent for links that match it.
package u1

class d_2(val uriTemplate: String, val clazz: Class<*>, val method: String)
