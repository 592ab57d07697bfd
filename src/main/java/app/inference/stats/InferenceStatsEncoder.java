/*
 * Writes a CheckableHolder to an EncoderSink as three fields in a fixed order: logEventKey,
 * eventCount and inferenceDurationStats. Each field has a FieldDescriptor built once in the static
 * block. Every descriptor is made from a one-entry map of InferenceStats.class to a
 * FormRequestTask numbered 1, 2 or 3, matching the order in which encode writes the fields.
 */
package app.inference.stats;

import codec.CodecRegistry;
import convert.DimensConverter;
import encoders.Encoder;
import encoders.EncoderSink;
import encoders.FieldDescriptor;

import java.util.HashMap;

public final class InferenceStatsEncoder implements Encoder {
    /**
     * INSTANCE is built before the static block assigns the descriptors, which is fine because
     * construction does not read them.
     */
    public static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();

    @Override
    public void encode(Object obj, Object obj2) {
        // obj must be a CheckableHolder and obj2 an EncoderSink, or the casts throw
        // ClassCastException before anything is written.
        CheckableHolder extended = (CheckableHolder) obj;
        EncoderSink encoderSink = (EncoderSink) obj2;
        ExecutionPlaceMapping aggregatedStats = extended.logEventKey;
        encoderSink.add(logEventKeyDescriptor, aggregatedStats);
        encoderSink.add(eventCountDescriptor, extended.eventCount);
        encoderSink.add(inferenceDurationStatsDescriptor, extended.inferenceDurationStats);
    }

    public final static FieldDescriptor logEventKeyDescriptor;
    public final static FieldDescriptor eventCountDescriptor;
    public final static FieldDescriptor inferenceDurationStatsDescriptor;

    static {
        HashMap aggregatedStats = CodecRegistry.single(InferenceStats.class, new FormRequestTask(1));
        // The descriptor name is the field name, and the annotation passed alongside comes from
        // DimensConverter.describe on the map just built.
        logEventKeyDescriptor = new FieldDescriptor("logEventKey", DimensConverter.describe(aggregatedStats));
        HashMap eventCount = CodecRegistry.single(InferenceStats.class, new FormRequestTask(2));
        eventCountDescriptor = new FieldDescriptor("eventCount", DimensConverter.describe(eventCount));
        HashMap inferenceDurationStats = CodecRegistry.single(InferenceStats.class, new FormRequestTask(3));
        inferenceDurationStatsDescriptor = new FieldDescriptor("inferenceDurationStats", DimensConverter.describe(inferenceDurationStats));
    }

}
