/*
 * Refreshes the pages of every cell in each layout of the given list, skipping null layouts and
 * null cells.
 */
package app.ui;

import app.norsalio.NorsaLioCtrl;
import app.norsalio.NorsaLioHost;

import com.taltelin.mobilecore.RootActivity;

import java.util.ArrayList;

public class LayoutRefresher implements Runnable {
  public final ArrayList items;

  public LayoutRefresher(RootActivity activity, ArrayList items){
  this.items = items;}

  @Override
  public void run() {
      // Items must hold NorsaLioHost objects; the activity argument is not kept.
      for (NorsaLioHost layout : (ArrayList<NorsaLioHost>) items) {
          if (layout != null) {
              // cellCount is read again on each pass, so the loop follows the layout's current
              // size.
              for (int i = 0; i < layout.cellCount(); i++) {
                  NorsaLioCtrl ctrl = layout.cellAt(i);
                  if (ctrl != null) {
                      ctrl.refreshPages();
                  }
              }
          }
      }
  }
}
