/*
 * Hands every touch on the attached view to the activity's static forwardTouchEvent and returns
 * true, marking the event consumed, so the view's own touch handling is not invoked.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.taltelin.mobilecore.RootActivity;

public class RootTouchListener implements View.OnTouchListener {
  public final RootActivity activity;

  public RootTouchListener(RootActivity activity){
  this.activity = activity;}

  @Override
  public boolean onTouch(View v, MotionEvent event) {
      RootActivity.forwardTouchEvent(activity, v, event);
      return true;
  }
}
