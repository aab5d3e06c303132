/*
 * Applies a stored visibility value, such as View.VISIBLE or View.GONE, to the panel's second link
 * button, doing nothing if that button is absent.
 */
package app.detail.panel;

public class SetButtonVisibilityRunnable implements Runnable {
    public final QuoteVNView panel;
    public final int visibility;

    public SetButtonVisibilityRunnable(QuoteVNView panel, int visibility) {
        this.panel = panel;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        if(panel.views.secondLinkButton != null) {
            panel.views.secondLinkButton.setVisibility(visibility);
        }
    }
}
