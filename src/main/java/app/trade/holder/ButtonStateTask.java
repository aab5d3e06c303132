/*
 * Runnable that shows the owner's selectedTab in the tab bar: the button for the current tab is
 * disabled, the other two are enabled, and the page indicator moves to the same index.
 */
package app.trade.holder;

public class ButtonStateTask implements Runnable {
    public final PortfolioDerivativesFragment owner;
    @Override
    public void run() {
            if (owner.viewHolder.firstButton != null) {
                // Example: selectedTab 1 leaves the first and third buttons enabled and disables
                // the second.
                owner.viewHolder.firstButton.setEnabled(owner.selectedTab != 0);
            }

            if (owner.viewHolder.secondButton != null) {
                owner.viewHolder.secondButton.setEnabled(owner.selectedTab != 1);
            }

            if (owner.viewHolder.thirdButton != null) {
                boolean enabled = owner.selectedTab != 2;
                owner.viewHolder.thirdButton.setEnabled(enabled);
            }

            if (owner.viewHolder.pageIndicator != null) {
                owner.viewHolder.pageIndicator.setItemSelected(owner.selectedTab);
            }
    }

    public ButtonStateTask(PortfolioDerivativesFragment owner) {
        this.owner = owner;
    }
}
