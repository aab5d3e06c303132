/*
 * Applies parsed layout groups to the activity's layouts: each group is matched to a layout by its
 * kind, and each request in it refreshes the cell with its request id and then selects a workspace
 * there.
 */
package app.ui;

import app.model2.Group;
import app.model2.Request;
import app.norsalio.NorsaLioCtrl;
import app.norsalio.NorsaLioHost;

import com.taltelin.mobilecore.RootActivity;

import java.util.ArrayList;

public class LayoutItemsApplier implements Runnable {
  public final RootActivity activity;
  public final ArrayList items;

  public LayoutItemsApplier(RootActivity activity, ArrayList items){
  this.activity = activity;
  this.items = items;}

  @Override
  public void run() {
      // Items must hold Group objects, since the raw list is cast without a check.
      for (Group g : (ArrayList<Group>) items) {
          NorsaLioHost layout = activity.getLayoutByType(g.kind);
          if (layout != null) {
              ArrayList<Request> requests = g.values();
              boolean hideDetails = activity.appDelegate.dataSync.isTradeRestricted();
              if (requests.size() == 0) {
                  continue;
              }
              for (Request r : requests) {
                  NorsaLioCtrl pagerCtrl = layout.cellAt(r.requestId);
                  if (pagerCtrl != null) {
                      // When trading is restricted, the symbol, exchange and remark are passed as
                      // empty strings, so only kind and status reach the workspace.
                      String symbolName = hideDetails ? "" : r.text;
                      String exchange = hideDetails ? "" : r.code;
                      String remark = hideDetails ? "" : r.note;
                      pagerCtrl.refreshPages();
                      pagerCtrl.selectWorkspace(r.kind, r.status, symbolName, exchange, remark, true);
                  }
              }
          }
      }
  }
}
