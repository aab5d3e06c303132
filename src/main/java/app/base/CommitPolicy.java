/*
 * Four commit choices, each tied to a fixed integer code from 0 to 3.
 */
package app.base;

public enum CommitPolicy
	{
	Never(0),
	
	Always(1),
	
	WhileEditing(2),		
	
	UnlessEditing(3);
	
	public int value = Integer.MIN_VALUE;
	private CommitPolicy(int value)
		{
		this.value = value;
		}
	}
