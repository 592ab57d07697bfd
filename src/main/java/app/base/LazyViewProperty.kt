/*
 * Serves two roles through one pair of fields. Built from a ViewIdFinder, it is a read-only
 * delegate that finds a view once and caches it. Built from SQL text and arguments, it is a
 * SupportSQLiteQuery that binds those arguments. getSql casts source to String?, so it throws on
 * an instance built from a ViewIdFinder.
 */
package app.base

import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LazyViewProperty:ReadOnlyProperty<ModelHolder,Any?>, SupportSQLiteQuery {
    // The view initializer, or the SQL string when built as a query
    val source: Any?
    // The cached view, or the bind arguments when built as a query
    var state: Any?

    constructor(initializer:ViewIdFinder){
        this.source=initializer
        state=UninitializedValue
    }



    /**
     * The first read runs the finder and stores the view in state; later reads return it without
     * searching again.
     */
    override fun getValue(thisRef: ModelHolder, property: KProperty<*>): Any? {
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

    override fun getSql(): String? = source as String?

    override fun getArgCount(): Int = (state as Array<*>?)?.size ?: 0

    /**
     * Binding positions are 1-based, so args ["a", null, true] bind string "a" at 1, null at 2 and
     * long 1 at 3. Float is widened to double and Boolean becomes 1 or 0. A null array binds
     * nothing.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bindTo(program: SupportSQLiteProgram) {
        val args = state as Array<Any?>? ?: return
        for ((i, arg) in args.withIndex()) {
            val index = i + 1
            when (arg) {
                null -> program.bindNull(index)
                is ByteArray -> program.bindBlob(index, arg)
                is Float -> program.bindDouble(index, arg.toDouble())
                is Double -> program.bindDouble(index, arg)
                is Long -> program.bindLong(index, arg)
                is Int -> program.bindLong(index, arg.toLong())
                is Short -> program.bindLong(index, arg.toLong())
                is Byte -> program.bindLong(index, arg.toLong())
                is String -> program.bindString(index, arg)
                is Boolean -> program.bindLong(index, if (arg) 1L else 0L)
                else -> throw IllegalArgumentException("Cannot bind $arg at index $index Supported types: null, byte[], float, double, long, int, short, byte, string")
            }
        }
    }

}
