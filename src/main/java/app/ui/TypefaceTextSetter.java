/*
 * Sets the given styled text on the activity's title view in the activity's light typeface, when
 * the title view exists.
 */
package app.ui;

import android.text.Spannable;

import com.taltelin.mobilecore.RootActivity;

public class TypefaceTextSetter implements Runnable {
  public final RootActivity activity;
  public final Spannable spannedText;

  public TypefaceTextSetter(RootActivity activity, Spannable spannedText){
  this.activity = activity;
  this.spannedText = spannedText;}

  @Override
  public void run() {
      // The view holder itself is not checked here, so it must be non-null when this runs.
      if (activity.viewHolder.titleText != null) {
          activity.viewHolder.titleText.setTypeface(RootActivity.lightTypeface);
          activity.viewHolder.titleText.setText(spannedText);
      }
  }
}
