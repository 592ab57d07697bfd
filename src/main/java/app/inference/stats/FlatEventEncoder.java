/*
 * On class initialization, registers with CodecRegistry a single InferenceStats entry holding
 * FormRequestTask(1), with no nesting. INSTANCE is the shared encoder.
 */
package app.inference.stats;

import codec.CodecRegistry;
import encoders.Encoder;
import encoders.EncoderSink;

public final class FlatEventEncoder implements Encoder {
    public static final FlatEventEncoder INSTANCE = new FlatEventEncoder();

    static {
        CodecRegistry.register(CodecRegistry.single(InferenceStats.class, new FormRequestTask(1)));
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
