/*
 * Builds DataPoint instances for boxed number and Date classes through a class-to-Supplier map
 * filled once in the static block, and copies points through their copy method.
 */
package app.buffer;

import android.util.Log;

import core.functional.Supplier;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DataPointUtil
{
    public static final Supplier doubleFactory;
    public static final Supplier floatFactory;
    public static final Supplier intFactory;
    public static final Supplier shortFactory;
    public static final Supplier longFactory;
    public static final Supplier dateFactory;
    public static final Map factories;

    /**
     * Returns null when copy throws CloneNotSupportedException, after logging it, so callers must
     * check the result.
     */
    public static DataPoint copyOf(DataPoint item)
    {
        DataPoint copy = null;

        try
        {
            copy = item.copy();
        }
        catch (CloneNotSupportedException cnse)
        {
            Log.e("Exception", null, cnse);
        }

        return copy;
    }

    /**
     * The lookup uses the exact Class key, so an unregistered class such as Byte.class yields
     * null.
     */
    public static DataPoint createFor(Class cls)
    {
        Supplier supplier = (Supplier)factories.get(cls);

        if (supplier != null)
            return (DataPoint)supplier.get();

        return null;
    }


    /**
     * Date.class maps to a DoubleFactory, which supplies DoubleRange instances.
     */
    static
    {
        doubleFactory = new ObjectFactory();
        floatFactory = new FloatPointFactory();
        intFactory = new ItemFactory();
        shortFactory = new ShortRangeFactory();
        longFactory = new LongFactory();
        dateFactory = new DoubleFactory();

        factories = new HashMap();
        factories.put(Double.class, doubleFactory);
        factories.put(Float.class, floatFactory);
        factories.put(Integer.class, intFactory);
        factories.put(Short.class, shortFactory);
        factories.put(Long.class, longFactory);
        factories.put(Date.class, dateFactory);
    }
}
