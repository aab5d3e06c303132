/*
 * Sets the label of the fragment's backImageButton to the given text when run, skipping the call
 * if that button is null.
 */
package app.trade.amend;

public class TextSetRunnable implements Runnable {
    public final AmendOrderFragment2 fragment;
    public final String text;

    public TextSetRunnable(AmendOrderFragment2 fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        if (fragment.views.backImageButton != null){
            fragment.views.backImageButton.setText(text);
        }
    }
}
