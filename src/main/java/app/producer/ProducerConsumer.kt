/*
 * Wraps a producer as a data source of bitmap references. Construction copies the context from the
 * settable context, calls the listener's h() with it, then starts the producer with a K_2 bound to
 * this source. Results are handed out through cloneOrNull and stored ones closed through
 * closeSafely. A close that succeeds before the source finishes also calls the listener's a() and
 * the context's e().
 */
package app.producer

import com.facebook.imagepipeline.producers.K_2
import com.facebook.imagepipeline.producers.Producer
import com.facebook.imagepipeline.producers.SettableProducerContext
import com.facebook.imagepipeline.producers.x_2
import datasource.MimeTypeRegistry
import references.BitmapRef
import trace.Tracing

/**
 * Data source fed by a [Producer]; results handed out are cloned references.
 */
class ProducerConsumer(producer: Producer<BitmapRef<Any>>, val settableContext: SettableProducerContext, val requestListener: x_2) :
    MimeTypeRegistry<BitmapRef<Any>?>() {
    init {
        Tracing.isTracing()
        context = settableContext.f_2
        Tracing.isTracing()
        requestListener.h(settableContext)
        Tracing.isTracing()
        // Production starts last, so the context and the listener call are already done before any
        // result can arrive.
        producer.produceResults(K_2(this, 1), settableContext)
    }
    override fun getResult(): BitmapRef<Any>? {
        return BitmapRef.cloneOrNull(super.getResult())
    }
    override fun closeResult(t: BitmapRef<Any>?) {
        BitmapRef.closeSafely(t)
    }
    override fun close(): Boolean {
        if (super.close()) {
            // A false super.close() skips both calls and returns false.
            if (!this.isFinished()) {
                requestListener.a(settableContext)
                settableContext.e()
            }
            return true
        }
        return false
    }
}
