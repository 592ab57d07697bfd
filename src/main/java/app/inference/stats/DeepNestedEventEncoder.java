/*
 * On class initialization, registers with CodecRegistry an InferenceStats entry nested five levels
 * deep. The innermost entry holds FormRequestTask(1) and is wrapped by nest calls numbered 2, 3, 4
 * and 5 from the inside out. INSTANCE is the shared encoder.
 */
package app.inference.stats;

import codec.CodecRegistry;
import encoders.Encoder;
import encoders.EncoderSink;

public final class DeepNestedEventEncoder implements Encoder {
    public static final DeepNestedEventEncoder INSTANCE = new DeepNestedEventEncoder();

    static {
        // Runs once, the first time the class is initialized, such as on the first read of
        // INSTANCE.
        CodecRegistry.register(CodecRegistry.single(InferenceStats.class,
                CodecRegistry.nest(CodecRegistry.single(InferenceStats.class,
                CodecRegistry.nest(CodecRegistry.single(InferenceStats.class,
                CodecRegistry.nest(CodecRegistry.single(InferenceStats.class,
                CodecRegistry.nest(CodecRegistry.single(InferenceStats.class, new FormRequestTask(1)), 2)), 3)), 4)), 5)));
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
