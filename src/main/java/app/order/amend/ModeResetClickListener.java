/*
 * Handles a click that returns the amend screen to input mode 0. Clicks are ignored while trading
 * is disabled. Otherwise the numpad and price 1 label are activated. If another mode was active,
 * its input is committed before the switch, then the screen refreshes and shows the numpad.
 */
package app.order.amend;

import android.view.View;

public class ModeResetClickListener implements View.OnClickListener
{
  public ModeResetClickListener(AmendOrderFragment screen)
  {
    this.screen = screen;
  }

  @Override
  public void onClick(View v)
  {
    if (!screen.tradingEnabled)
      return;

    screen.setNumPadActive(true);
    screen.updatePrice1Label(true);

    if (screen.inputMode != 0)
    {
      screen.commitCurrentInput();
      screen.inputMode = 0;
      screen.refreshInput();
      screen.showNumPad();
    }
  }

  private final AmendOrderFragment screen;
}
