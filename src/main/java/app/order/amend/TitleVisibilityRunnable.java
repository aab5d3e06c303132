/*
 * Shows exactly one of the two price 1 labels. A true flag shows the special label and hides the
 * plain one, and false does the reverse. A null label is skipped.
 */
package app.order.amend;

import android.view.View;

public class TitleVisibilityRunnable implements Runnable
{
  public TitleVisibilityRunnable(AmendOrderFragment screen, boolean isWarrant)
  {
    this.screen = screen;
    this.visible = isWarrant;
  }

  @Override
  public void run()
  {
    if (screen.views.lblSpecialPrice1 != null)
      screen.views.lblSpecialPrice1.setVisibility(visible? View.VISIBLE:View.GONE);

    if (screen.views.lblPrice1 != null)
      screen.views.lblPrice1.setVisibility(visible? View.GONE:View.VISIBLE);
  }

  private final AmendOrderFragment screen;

  private final boolean visible;
}
