// Stand-in for datatransport's generated uploader and work-initializer factories (R8 names).
package M3

class i_2(val context: Any?, val backendRegistry: Any?, val eventStore: Any?, val scheduler: Any?, val executor: Any?, val guard: Any?)

class k_2(val executor: Any?, val eventStore: Any?, val scheduler: Any?, val guard: Any?)
