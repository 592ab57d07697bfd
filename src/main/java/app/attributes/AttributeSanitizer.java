/*
 * Builds a map of attribute values from a caller's map, keeping only booleans, bytes, integers,
 * longs, floats, doubles, strings and arrays of these, with primitive arrays turned into boxed
 * arrays. The map is public and raw, so it can hold both the String keys written by sanitize and
 * the class key written by the provider constructor. Calls to sanitize add to the same map, so a
 * later call overwrites values for keys it repeats.
 */
package app.attributes;

import boxing.BoxingHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class AttributeSanitizer {

    /**
     * Raw map shared by both constructors and every sanitize call; null values are allowed as
     * entries.
     */
    public final HashMap attributes;

    /**
     * Stores each holder's provider under the single key AttributeKey.class, so with several
     * holders the last one visited by the set's iterator wins.
     */
    public AttributeSanitizer(Set<ProviderHolder> providerHolders) {
        attributes = new HashMap<>();
        for (ProviderHolder holder : providerHolders) {
            attributes.put(AttributeKey.class, holder.provider);
        }
    }

    public AttributeSanitizer() {
        attributes = new HashMap<>();
    }

    /**
     * Copies the given values into the attributes, boxing primitive arrays and rejecting other types.
     */
    public void sanitize(HashMap<String, Object> originalAttributes) {
        // Entries are written one at a time, so if a later entry has a rejected type the earlier
        // ones stay stored when the exception is thrown.
        Iterator iterator = originalAttributes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            Object value = (Object) entry.getValue();
            // A null value is kept as an explicit null entry rather than dropped, so containsKey
            // still reports the key.
            if (value == null) {
                attributes.put(key, null);
                continue;
            } else {
                Class<?> klass = value.getClass();
                // Class identity is compared exactly, so an Object[] holding only Integers, or a
                // Short or char[], does not match and falls through to the exception.
                if (klass == Boolean.class
                        || klass == Byte.class
                        || klass == Integer.class
                        || klass == Long.class
                        || klass == Float.class
                        || klass == Double.class
                        || klass == String.class
                        || klass == Boolean[].class
                        || klass == Byte[].class
                        || klass == Integer[].class
                        || klass == Long[].class
                        || klass == Float[].class
                        || klass == Double[].class
                        || klass == String[].class) {
                    attributes.put(key, value);
                } else if (klass == boolean[].class) {
                    // Each primitive array gets a new wrapper array of the same length filled by
                    // autoboxing, e.g. int[]{1, 2} becomes Integer[]{1, 2}; an empty array becomes
                    // an empty wrapper array.
                    boolean[] array = (boolean[]) value;
                    BoxingHelper helper = BoxingHelper.INSTANCE;
                    Boolean[] boxed = new Boolean[array.length];
                    for (int i = 0; i < array.length; i++) {
                        boxed[i] = array[i];
                    }
                    attributes.put(key, boxed);
                } else if (klass == byte[].class) {
                    byte[] array = (byte[]) value;
                    BoxingHelper helper = BoxingHelper.INSTANCE;
                    Byte[] boxed = new Byte[array.length];
                    for (int i = 0; i < array.length; i++) {
                        boxed[i] = array[i];
                    }
                    attributes.put(key, boxed);
                } else if (klass == int[].class) {
                    int[] array = (int[]) value;
                    BoxingHelper helper = BoxingHelper.INSTANCE;
                    Integer[] boxed = new Integer[array.length];
                    for (int i = 0; i < array.length; i++) {
                        boxed[i] = array[i];
                    }
                    attributes.put(key, boxed);
                } else if (klass == long[].class) {
                    long[] array = (long[]) value;
                    BoxingHelper helper = BoxingHelper.INSTANCE;
                    Long[] boxed = new Long[array.length];
                    for (int i = 0; i < array.length; i++) {
                        boxed[i] = array[i];
                    }
                    attributes.put(key, boxed);
                } else if (klass == float[].class) {
                    float[] array = (float[]) value;
                    BoxingHelper helper = BoxingHelper.INSTANCE;
                    Float[] boxed = new Float[array.length];
                    for (int i = 0; i < array.length; i++) {
                        boxed[i] = array[i];
                    }
                    attributes.put(key, boxed);
                } else if (klass == double[].class) {
                    double[] array = (double[]) value;
                    BoxingHelper helper = BoxingHelper.INSTANCE;
                    Double[] boxed = new Double[array.length];
                    for (int i = 0; i < array.length; i++) {
                        boxed[i] = array[i];
                    }
                    attributes.put(key, boxed);
                } else {
                    // The message carries the key and the runtime class, e.g. a short[] value
                    // under "k" reports class [S.
                    throw new IllegalArgumentException("Key " + key + " has invalid type " + klass);
                }
            }
        }
    }
}
