/*
 * Writes two strings into the screen's text1 and text2 views, skipping either view while it is
 * unset.
 */
package app.equity.us;

import android.widget.TextView;

public class SetTextRunnable implements Runnable {
    public final EquityUsFragment page;
    /**
     * Both strings are fixed at construction, so the views get the values from when the task was
     * created.
     */
    public final String text1;
    public final String text2;

    public SetTextRunnable(EquityUsFragment page, String text1, String text2) {
        super();
        this.page = page;
        this.text1 = text1;
        this.text2 = text2;
    }

    @Override
    public void run() {
        TextView textView1 = page.views.text1;
        if (textView1 != null) {
            textView1.setText(text1);
        }
        TextView textView2 = page.views.text2;
        if (textView2 != null) {
            textView2.setText(text2);
        }
    }
}
