// Stand-in for datatransport's generated scheduler factory (R8 name).
package L3

class b_2(val executor: Any?, val backendRegistry: Any?, val scheduler: Any?, val eventStore: Any?, val guard: Any?)
