/*
 * Highlights the input tab that matches screen.inputMode and gives the other three the default
 * background. Modes 0 to 3 map to price 1, price 2, price 3 and quantity. For example, inputMode 2
 * highlights only btnPrice3, and any other value leaves all four default. The buttons are not
 * null-checked, so all four must exist.
 */
package app.order.amend;

public class TabBackgroundRunnable implements Runnable
{
  public TabBackgroundRunnable(AmendOrderFragment screen, int selectedBackground, int defaultBackground)
  {
    this.screen = screen;
    this.selectedBackground = selectedBackground;
    this.defaultBackground = defaultBackground;
  }

  @Override
  public void run()
  {
    screen.views.btnPrice1.setBackgroundResource((screen.inputMode == 0)? selectedBackground:defaultBackground);
    screen.views.btnPrice2.setBackgroundResource((screen.inputMode == 1)? selectedBackground:defaultBackground);
    screen.views.btnPrice3.setBackgroundResource((screen.inputMode == 2)? selectedBackground:defaultBackground);
    screen.views.btnQty.setBackgroundResource((screen.inputMode == 3)? selectedBackground:defaultBackground);
  }

  private final int defaultBackground;

  private final int selectedBackground;

  private final AmendOrderFragment screen;
}
