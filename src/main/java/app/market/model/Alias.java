/*
 * Model entry identified by its name alone: equals and hashCode read only name, and clone gives
 * the copy its own attributes from this.attributes.clone().
 */
package app.market.model;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;
import app.common.localization.LocalizedStrings;

import java.util.Locale;

public class Alias extends SubscriptionRegistry {
	public final String name;

	public String label = null;

	public LocalizedStrings attributes = new LocalizedStrings();

	public int priority = Integer.MIN_VALUE;

	public Alias() { super();
		this.name = "";
	}

	public Alias(int id, String name, String label, int priority) { super();
		// Null or empty input becomes "", so name is never null when hashCode formats it.
		this.name = (StringUtils.isEmpty(name)) 
				? "" 
				: name;
		
		this.label = (StringUtils.isEmpty(label)) 
				? "" 
				: label;
		
		this.priority = priority;
	}
	
	public @Override Object clone() {
		Alias o = (Alias)super.clone();
    o.attributes = (LocalizedStrings)this.attributes.clone();
		return o;
	}
	
	
	public boolean equals(Object obj) {
		
		if (obj instanceof Alias) {
			String name = ((Alias) obj).name;
			
			// An empty name never matches, so an unnamed Alias equals no Alias.
			if (!StringUtils.isEmpty(name) && name.equals(this.name)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
  public int hashCode() {
		return String.format(Locale.US, "%s", this.name).hashCode();
	}
}
