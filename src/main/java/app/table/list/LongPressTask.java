/*
 * Delayed row press from handleTouch: only while state is 0 does run set state to 1 and send
 * dispatchPress a down.
 */
package app.table.list;

public class LongPressTask
  implements Runnable
{
  public int state;
  public final TableBase base;

  public LongPressTask(TableBase base, int state)
  {
    this.base = base;
    this.state = 0;
    this.state = state;
  }

  public void run() {
    if(state == 0){
      state = 1;
	  base.dispatchPress(0);
	}
  }
}
