/*
 * Runnable that copies the owner's secKeyText into its input field, when that input exists.
 */
package app.order.confirm;

public class TextRestorer implements Runnable {
    public final RightSubFragment owner;

    public TextRestorer(RightSubFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.views.input != null) {
            owner.views.input.setText(owner.secKeyText);
        }
    }
}
