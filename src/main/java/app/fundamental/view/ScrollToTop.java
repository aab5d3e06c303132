/*
 * Runnable that scrolls a view back to its top: a ScrollView is fully scrolled up, and a custom
 * table instead gets a scroll task posted to its list view.
 */
package app.fundamental.view;

import android.view.View;
import android.widget.ScrollView;

import app.base.TableScrollTask;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public class ScrollToTop implements Runnable {
   public final View target;

   public ScrollToTop(FundamentalFragment owner, View target) {
      this.target = target;
   }

   public void run() {
      if (this.target instanceof ScrollView) {
         // 33 = View.FOCUS_UP
         ((ScrollView)this.target).fullScroll(33);
      } else if (this.target instanceof CustTableBaseView) {
         CustTableBaseView table = (CustTableBaseView)this.target;
         // The table is marked as touch-handled before the task is posted; other view types are
         // left unscrolled.
         table.touchHandled = true;
         table.views.listView.post(new TableScrollTask(table, true));
      }
   }
}
