/*
 * Delayed press for one touchable cell: while state is 0, run sets it to 1 and sends a down for
 * its view, cell and column to handleViewPress; otherwise run does nothing.
 */
package app.table.list;

import android.view.View;

public class ViewPressTask
  implements Runnable
{
  public int position;
  public CellData cell;
  public View view;
  public int state;
  public final TableBase base;

  public ViewPressTask(TableBase base, int state, View view, CellData cell, int position)
  {
    this.base = base;
    this.state = 0;
    this.state = state;
    this.view = view;
    this.cell = cell;
    this.position = position;
  }

  public void run()
  {
    if(state == 0){
    	state = 1; 
	    base.handleViewPress(view, 0, cell, position);
    }
  }
}
