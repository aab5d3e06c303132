/*
 * Shows or hides a status message block on the activity: the message view gets its text resource
 * plus text and border color, while the subtitle, info, status and nav button visibility follow
 * the visible flag. The info and status texts also need showExtras to be shown.
 */
package app.ui;

import android.view.View;

import com.taltelin.mobilecore.RootActivity;

public class StatusViewUpdater implements Runnable {
  public final RootActivity activity;
  public final boolean visible;
  public final int textResId;
  public final int color;
  public final boolean showExtras;

  public StatusViewUpdater(RootActivity activity, boolean visible, int textResId, int color, boolean showExtras){
  this.activity = activity;
  this.visible = visible;
  this.textResId = textResId;
  this.color = color;
  this.showExtras = showExtras;}

  @Override
  public void run() {
      if (activity.viewHolder == null) {
          return;
      }
      // Without a message view nothing else is updated, not even views that exist.
      if (activity.viewHolder.messageText == null) {
          return;
      }

      if (activity.viewHolder.messageText != null) {
          activity.viewHolder.messageText.setVisibility(
                  visible ? View.VISIBLE : View.INVISIBLE);
          activity.viewHolder.messageText.setText(textResId);
          activity.viewHolder.messageText.setTextColor(color);
          activity.viewHolder.messageText.setBorderColor(color);
          activity.viewHolder.messageText.invalidate();
      }

      if (activity.viewHolder.subtitleText != null) {
          activity.viewHolder.subtitleText.setVisibility(
                  visible ? View.VISIBLE : View.INVISIBLE);
      }
      if (activity.viewHolder.infoText != null) {
          // Example: visible true with showExtras false shows the message, subtitle and nav button
          // but hides the info and status texts.
          activity.viewHolder.infoText.setVisibility(
                  visible && showExtras ? View.VISIBLE : View.INVISIBLE);
      }
      if (activity.viewHolder.statusText != null) {
          activity.viewHolder.statusText.setVisibility(
                  visible && showExtras ? View.VISIBLE : View.INVISIBLE);
      }
      if (activity.viewHolder.navButton != null) {
          activity.viewHolder.navButton.setVisibility(
                  visible ? View.VISIBLE : View.INVISIBLE);
      }
  }
}
