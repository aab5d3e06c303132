/*
 * Five input modes for an edit field, each with a fixed integer code from 0 to 4.
 */
package app.base;

public enum EditInputType
	{
	Normal(0),
	
	NumberWithDot(1),
	
	NumberOnly(2),
	
	Password(3),
	
	NumberWithDotAs000(4);		
	
				
	public int value = Integer.MIN_VALUE;
	private EditInputType(int value)
		{
		this.value = value;
		}
	}//end EditInputType
