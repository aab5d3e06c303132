/*
 * Applies a prepared header state to the activity's views: hint and counter texts, nav button
 * visibility, header color, and which of footer, top bar or bottom bar is shown. Each view is
 * touched only when present, and nothing happens without a view holder.
 */
package app.ui;

import android.view.View;

import com.taltelin.mobilecore.RootActivity;

public class LayoutStateUpdater implements Runnable {
  public final RootActivity activity;
  public final String title;
  public final String subtitle;
  public final boolean buttonVisible;
  public final boolean hasAccount;
  public final boolean hasSession;
  public final int highlightColor;
  public final boolean useAltLayout;

  public LayoutStateUpdater(RootActivity activity, String title, String subtitle, boolean buttonVisible, boolean hasAccount, boolean hasSession, int highlightColor, boolean useAltLayout){
  this.activity = activity;
  this.title = title;
  this.subtitle = subtitle;
  this.buttonVisible = buttonVisible;
  this.hasAccount = hasAccount;
  this.hasSession = hasSession;
  this.highlightColor = highlightColor;
  this.useAltLayout = useAltLayout;}

  @Override
  public void run() {
      ActivityViews views = activity.viewHolder;
      if (views == null) {
          return;
      }
      if (views.hintText != null) {
          activity.viewHolder.hintText.setText(title);
      }
      if (activity.viewHolder.counterText != null) {
          activity.viewHolder.counterText.setText(subtitle);
      }
      if (activity.viewHolder.navButton != null) {
          activity.viewHolder.navButton.setVisibility(buttonVisible ? View.VISIBLE : View.INVISIBLE);
      }
      if (activity.viewHolder.header != null) {
          // The header is transparent (color 0) when the button is hidden and either the account
          // or the session is missing; otherwise it takes highlightColor.
          activity.viewHolder.header.setBackgroundColor(
                  (!buttonVisible && (!hasAccount || !hasSession)) ? 0 : highlightColor);
      }
      if (activity.viewHolder.footer != null) {
          // Footer and bottom bar show only with both account and session and without the
          // alternate layout; with useAltLayout true the top bar shows in their place. Example:
          // all three flags true shows only the top bar.
          activity.viewHolder.footer.setVisibility(hasAccount && hasSession && !useAltLayout ? View.VISIBLE : View.INVISIBLE);
      }
      if (activity.viewHolder.topBar != null) {
          activity.viewHolder.topBar.setVisibility(hasAccount && hasSession && useAltLayout ? View.VISIBLE : View.INVISIBLE);
      }
      if (activity.viewHolder.bottomBar != null) {
          activity.viewHolder.bottomBar.setVisibility(hasAccount && hasSession && !useAltLayout ? View.VISIBLE : View.INVISIBLE);
      }
  }
}
