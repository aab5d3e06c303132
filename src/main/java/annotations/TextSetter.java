/*
 * When run, sets the captured value, cast to CharSequence, as the text of the owning listener's
 * drawer text view.
 */
package annotations;

public class TextSetter implements Runnable {
    public final PostingListener owner;
    public final Object text;

    @Override
    public void run() {
        owner.drawer.textView.setText((CharSequence) text);
    }

    public TextSetter(PostingListener owner, Object text) {
        this.owner = owner;
        this.text = text;
    }
}
