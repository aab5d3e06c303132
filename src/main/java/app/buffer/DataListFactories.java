/*
 * Maps element classes to the factories that build typed data lists. createBuffer falls back to
 * the ObjectHolder factory for classes it does not recognise. createFifo looks the class up
 * exactly and throws for any class that is not registered.
 */
package app.buffer;

import core.collections.ObjectHolder;

import java.util.Date;
import java.util.HashMap;

public final class DataListFactories {
    public static final HashMap factories = new HashMap();

    static {
        factories.put(Double.class, new DoubleArrayListFactory());
        factories.put(Float.class, new FloatArrayListFactory());
        factories.put(Long.class, new LongArrayListFactory());
        factories.put(Integer.class, new IntArrayListFactory());
        factories.put(Short.class, new ShortArrayListFactory());
        factories.put(Byte.class, new ByteArrayListFactory());
        factories.put(Date.class, new DateArrayListFactory());
        factories.put(ObjectHolder.class, new ObjectArrayListFactory());
    }

    public static DataList createBuffer(Class c2, int capacity) {
        DataListFactory bufferFactory;
        if (c2 != null) {
            String simpleName = c2.getSimpleName();
            // Matching is by simple name. An unlisted class such as String maps to ObjectHolder,
            // but a listed name that is not a registered key, such as java.sql.Date, finds no
            // factory and returns null.
            bufferFactory = (DataListFactory) factories.get((simpleName.equals("Double") || simpleName.equals("Integer") || simpleName.equals("Byte") || simpleName.equals("Short") || simpleName.equals("Float") || simpleName.equals("Long") || simpleName.equals("Date") || simpleName.equals("ObjectForSciList")) ? c2 : ObjectHolder.class);
        } else {
            bufferFactory = null;
        }
        if (bufferFactory != null) {
            return bufferFactory.createBuffer(capacity);
        }
        return null;
    }

    public static OrderedDataList createFifo(Class c2, int n) {
        DataListFactory bufferFactory = (DataListFactory) factories.get(c2);
        if (bufferFactory != null) {
            return bufferFactory.createSeries(n);
        }
        throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", c2.getSimpleName()));
    }


}
