/*
 * Runnable that sets the screen's query time value text to the string given at construction,
 * skipping it when that view is null.
 */
package app.norsalio;

public class TextUpdateTask implements Runnable {
    public final String text;
    public final NorsaLioCtrl screen;

    public TextUpdateTask(NorsaLioCtrl norsaLioCtrl, String str) {
        this.screen = norsaLioCtrl;
        this.text = str;
    }

    @Override
    public void run() {
        if (this.screen.queryTimeValue != null) {
            this.screen.queryTimeValue.setText(this.text);
        }
    }
}
