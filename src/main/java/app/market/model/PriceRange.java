/*
 * Immutable low/high/open/close value in which Short.MIN_VALUE marks an unset field; isValid
 * requires all four to be set, and equals needs a valid argument with all four fields equal.
 */
package app.market.model;

import java.util.Locale;

public class PriceRange {
	public final short low;
	public final short high;
	public final short open;
	public final short close;

	public PriceRange() {
		this.low = this.high = this.open = this.close = Short.MIN_VALUE;
	}
	
	public PriceRange(short low, short high, short open, short close) {
		this.low = low;
		this.high = high;
		this.open = open;
		this.close = close;
	}

	// Falls back to this instance when cloning is not supported
	@Override
	public Object clone() { 
    Object o = null;
    
    try { 
        // PriceRange does not implement Cloneable, so for a plain instance Object.clone throws and
        // this is returned; every field is final, so shared instances cannot diverge.
        o = super.clone(); 
    } 
    catch (CloneNotSupportedException e) { 
      o = this;
    } 
    return o;
	}


	public boolean isValid() {
		return this.low != Short.MIN_VALUE 
				&& this.high != Short.MIN_VALUE 
				&& this.open != Short.MIN_VALUE 
				&& this.close != Short.MIN_VALUE;
	}

	public boolean equals(Object a) {
		if (a instanceof PriceRange) {
			PriceRange b = (PriceRange) a;

			if (b.isValid() 
					&& b.low == this.low 
					&& b.high == this.high 
					&& b.open == this.open 
					&& b.close == this.close) {
				return true;
			}
		}
		return false;
	}

	@Override
  public int hashCode() {
		// E.g. (10, 20, 12, 18) formats to "10-20-12-18".
		return String.format(Locale.US, "%d-%d-%d-%d", this.low, this.high, this.open, this.close).hashCode();
	}
}
