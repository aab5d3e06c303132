/*
 * Registry of one shared NumericOps instance per supported value type, keyed by class; forClass
 * returns the matching instance with an unchecked cast to NumericOps<T>.
 */
package app.charting.numerics;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public class NumericOpsRegistry {
	public static final NumericOps<Double> doubleOps = new DoubleOps();
	public static final NumericOps<Float>  floatOps  = new FloatOps();
	public static final NumericOps<Integer> intOps    = new IntOps();
	public static final NumericOps<Long>   longOps   = new LongOps();
	public static final NumericOps<Short>  shortOps  = new ShortOps();
	public static final NumericOps<Byte>   byteOps   = new ByteOps();
	public static final NumericOps<Date>   dateOps   = new DateOps();

	public static Map<Class<?>,NumericOps<?>> opsByType;

	static {
		// Depends on the static fields above already being set, which their textual order
		// guarantees.
		opsByType = new HashMap<>();
		opsByType.put(Double.class,  doubleOps);
		opsByType.put(Float.class,   floatOps);
		opsByType.put(Integer.class, intOps);
		opsByType.put(Long.class,    longOps);
		opsByType.put(Short.class,   shortOps);
		opsByType.put(Byte.class,    byteOps);
		opsByType.put(Date.class,    dateOps);
	}

	/**
	 * Lookup is by exact Class, so primitive classes such as double.class, or Date subclasses,
	 * find nothing and raise NoSuchElementException.
	 */
	public static <T> NumericOps<T> forClass(Class<T> clazz) {
		NumericOps<T> ops = (NumericOps<T>) opsByType.get(clazz);
		if (ops == null)
			throw new NoSuchElementException(String.format("GenericClass doesn't support Class<%s>", clazz.getSimpleName()));
		else
			return ops;
	}
}
