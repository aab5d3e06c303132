package app.buffer;

import java.util.Date;
import java.util.HashMap;

public final class IndexUtil
{
    public static final HashMap CONVERTERS;

    // Maps a logical index to a physical slot of a ring buffer; a tail of -1 means the buffer has not wrapped.
    public static int wrapIndex(int index, int length, int tailIndex) {
        if (tailIndex == -1) {
            return index;
        }
        return (tailIndex + 1 + index) % length;
    }

    static {
        // Maps boxed element types to their buffer factories.
        HashMap map = new HashMap();
        CONVERTERS = map;
        map.put(Double.class, new BufferFactory());

        CONVERTERS.put(Float.class, new FloatBufferFactory());
        CONVERTERS.put(Long.class, new LongBufferFactory());
        CONVERTERS.put(Integer.class, new IntBufferFactory());
        CONVERTERS.put(Short.class, new ShortBufferFactory());
        CONVERTERS.put(Byte.class, new ListFactoryA());
        CONVERTERS.put(Date.class, new ListFactoryB());
    }
}
