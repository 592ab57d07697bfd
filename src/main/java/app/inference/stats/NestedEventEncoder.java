/*
 * On class initialization, registers with CodecRegistry the same three-level InferenceStats
 * structure that NestedEncoder builds. FormRequestTask(1) is nested with 2, and that result is
 * nested again with 3. INSTANCE is the shared encoder.
 */
package app.inference.stats;

import codec.CodecRegistry;
import encoders.Encoder;
import encoders.EncoderSink;

import java.util.HashMap;

public final class NestedEventEncoder implements Encoder {
    public static final NestedEventEncoder INSTANCE = new NestedEventEncoder();

    static {
        // Holds the inner two levels, which the register call below wraps in the level numbered 3.
        HashMap registry1 = CodecRegistry.single(InferenceStats.class,
                CodecRegistry.nest(CodecRegistry.single(InferenceStats.class, new FormRequestTask(1)), 2));
        CodecRegistry.register(CodecRegistry.single(InferenceStats.class,
                CodecRegistry.nest(registry1, 3)));
    }

    @Override
    public void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderSink encoderSink = (EncoderSink) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
