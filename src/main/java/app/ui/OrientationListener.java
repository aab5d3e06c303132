/*
 * Maps sensor orientation degrees to the value 1 or 2, stored as the activity's startIndex, and
 * pushes each change into app config.
 */
package app.ui;

import android.content.Context;
import android.view.OrientationEventListener;

import com.taltelin.mobilecore.RootActivity;

public class OrientationListener extends OrientationEventListener {
  public final RootActivity activity;

  public OrientationListener(RootActivity activity, Context ctx, int rate){
  super(ctx, rate);
  this.activity = activity;}

  @Override
  public void onOrientationChanged(int orientation) {
      // near 90 or 270 degrees gives 2, near 0 degrees gives 1, anything else keeps the current value
      int orien;
      // The bounds are exclusive: 80 or 100 degrees fall through, and a negative reading such as
      // ORIENTATION_UNKNOWN (-1) keeps the current value.
      if ((orientation > 80 && orientation < 100) || (orientation > 260 && orientation < 280)) {
          orien = 2;
      }
      else if (orientation >= 0 && (orientation < 10 || orientation > 350)) {
          orien = 1;
      }
      else {
          orien = activity.startIndex;
      }
      // Config is updated only on a real change, so repeated readings in the same band do nothing.
      if (orien != activity.startIndex) {
          activity.startIndex = orien;
          activity.appConfig.setOrientation(orien);
      }
  }
}
