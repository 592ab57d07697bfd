package app.base

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The same two fields serve two modes: a lazily found view, or an SQL string with its bind
 * arguments.
 */
class LazyViewProperty:ReadOnlyProperty<ModelHolder,Any?>, P0.c_2 {
    // The view initializer, or the SQL string when built as a query
    val source: Any?
    // The cached view, or the bind arguments when built as a query
    var state: Any?

    constructor(initializer:ViewIdFinder){
        this.source=initializer
        state=UninitializedValue
    }



    override fun getValue(thisRef: ModelHolder, property: KProperty<*>): Any? {
        // The first read finds and caches the view; later reads return the cached view.
        if (state == UninitializedValue) {
            val lambda=source as ViewIdFinder
            state = lambda(thisRef,property)
        }
        return state
    }

    constructor(sql: String?,  bindArgs: Array<Any?>?) {
        this.source = sql
        this.state = bindArgs
    }

    override fun g(): String? = source as String?

    @Suppress("UNCHECKED_CAST")
    override fun a(program: Q0.b_2) {
        // If the bind arguments are null, nothing is bound.
        val args = state as Array<Any?>? ?: return
        for ((i, arg) in args.withIndex()) {
            // Bind positions are 1-based, so args[0] binds to index 1.
            val index = i + 1
            when (arg) {
                null -> program.n(index)
                is ByteArray -> program.g(arg, index)
                is Float -> program.i(index, arg.toDouble())
                is Double -> program.i(index, arg)
                is Long -> program.l(index, arg)
                is Int -> program.l(index, arg.toLong())
                is Short -> program.l(index, arg.toLong())
                is Byte -> program.l(index, arg.toLong())
                is String -> program.p(index, arg)
                is Boolean -> program.l(index, if (arg) 1L else 0L)
                else -> throw IllegalArgumentException("Cannot bind $arg at index $index Supported types: null, byte[], float, double, long, int, short, byte, string")
            }
        }
    }

}
