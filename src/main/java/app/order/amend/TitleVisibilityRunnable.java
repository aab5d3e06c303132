package app.order.amend;

import android.view.View;

/**
 * Shows exactly one of the two titles: the first when isWarrant is true, the second otherwise.
 */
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
    if (screen.views.titleFirst != null)
      screen.views.titleFirst.setVisibility(visible? View.VISIBLE:View.GONE);

    if (screen.views.titleSecond != null)
      screen.views.titleSecond.setVisibility(visible? View.GONE:View.VISIBLE);
  }

  private final AmendOrderFragment screen;

  private final boolean visible;
}
