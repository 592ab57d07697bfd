/*
 * A fixed-size list view over an array, where only the first length slots count as elements and
 * they start at index zero. EMPTY is the shared zero-length list.
 */
package app.inference.stats;

import base.Preconditions;

import java.util.Objects;

public final class ImmutableObjectList extends ImmutableCollection {
    public static final ImmutableObjectList EMPTY = new ImmutableObjectList(new Object[0], 0);

    /**
     * The backing array is kept as given, not copied, and may be longer than length.
     */
    public final transient Object[] elements;
    public final transient int length;

    /**
     * Create a new immutable list backed by the specified elements and size.
     *
     * @param elements the unwrapped elements to wrap.
     * @param length the list size.
     */
    public ImmutableObjectList(Object[] elements, int length) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public int copyInto(Object[] dst) {
        Object[] elements = this.elements;
        int length = this.length;
        // dst must have room for at least length slots, or arraycopy throws
        // IndexOutOfBoundsException; the return value is the number of slots written.
        System.arraycopy(elements, 0, dst, 0, length);
        return length;
    }

    @Override
    public int length() {
        return length;
    }

    @Override
    public int offset() {
        return 0;
    }

    @Override
    public Object[] internalArray() {
        return elements;
    }

    @Override
    public Object get(int index) {
        // Bounds come from length, not the array size, so with a four-slot array and length 2,
        // get(3) fails here.
        Preconditions.checkIndex(index, length);
        Object element = elements[index];
        // A null slot inside the range throws NullPointerException instead of being returned.
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public int size() {
        return length;
    }
}
