package app.order.amend;

/**
 * Applies the shared qtyEnabled flag to both quantity buttons at once. Post it to the UI thread.
 */
public class EnableQuantityButtonsRunnable implements Runnable
{
  public EnableQuantityButtonsRunnable(AmendOrderFragment screen)
  {
    this.screen = screen;
  }

  @Override
  public void run()
  {
    if (screen.views.qtyMinus != null)
      screen.views.qtyMinus.setEnabled(screen.qtyEnabled);

    if (screen.views.qtyPlus != null)
      screen.views.qtyPlus.setEnabled(screen.qtyEnabled);
  }

  private final AmendOrderFragment screen;
}
