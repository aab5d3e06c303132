/*
 * Applies screen.qtyEnabled to both quantity buttons, reading the flag when run rather than when
 * constructed. Each button is skipped if null.
 */
package app.order.amend;

public class EnableQuantityButtonsRunnable implements Runnable
{
  public EnableQuantityButtonsRunnable(AmendOrderFragment screen)
  {
    this.screen = screen;
  }

  @Override
  public void run()
  {
    if (screen.views.btnQtyDown != null)
      screen.views.btnQtyDown.setEnabled(screen.qtyEnabled);

    if (screen.views.btnQtyUp != null)
      screen.views.btnQtyUp.setEnabled(screen.qtyEnabled);
  }

  private final AmendOrderFragment screen;
}
