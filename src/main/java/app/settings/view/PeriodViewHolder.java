/*
 * Holds the views that PeriodSettingFragment.onCreateView looks up; the title view anchors the
 * first period row.
 */
package app.settings.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PeriodViewHolder {
   public View titleView = null;
   public ImageView backButton = null;
   public RelativeLayout periodLayout = null;
   public PeriodViewHolder() {
   }
}
