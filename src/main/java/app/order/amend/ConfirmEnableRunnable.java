/*
 * Enables or disables the amend screen's confirm button with the flag captured at construction; it
 * does nothing if the button is null.
 */
package app.order.amend;

public class ConfirmEnableRunnable implements Runnable
{
  public ConfirmEnableRunnable(AmendOrderFragment screen, boolean isEnabled)
  {
    this.screen = screen;
    this.enabled = isEnabled;
  }

  @Override
  public void run()
  {
    if (screen.views.btnConfirm != null)
      screen.views.btnConfirm.setEnabled(enabled);
  }

  private final AmendOrderFragment screen;

  private final boolean enabled;
}
