package app.table;

/**
 * State 0 is pending, 1 fired, -1 cancelled; only a pending task acts.
 */
public class LongPressTask implements Runnable
{
	public final TableRow owner;
	public int state;
	
	public LongPressTask(TableRow owner, int state) {
		this.owner = owner;
		this.state = state;
	}
	
	@Override
	public void run()
	{
		// fires only while still pending; marks the press as a long press
		if (this.state == 0) {
			this.state = 1;
			this.owner.onScrollIdle(0);
		}
	}
}
