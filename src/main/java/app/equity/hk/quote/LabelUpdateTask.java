/*
 * Runnable that writes two strings, fixed at construction, into the fragment's first and second
 * labels. A label that is not yet bound is skipped without affecting the other, and each run of
 * the same task writes the same texts again.
 */
package app.equity.hk.quote;

import android.widget.TextView;

public class LabelUpdateTask implements Runnable {
    public final String firstText;
    public final EquityHkFragment screen;
    public final String secondText;

    public LabelUpdateTask(EquityHkFragment equityHkFragment, String str, String str2) {
        this.screen = equityHkFragment;
        this.firstText = str;
        this.secondText = str2;
    }

    @Override // java.lang.Runnable
    public void run() {
        TextView textView = this.screen.viewHolder.firstLabel;
        if (textView != null) {
            textView.setText(this.firstText);
        }
        TextView textView2 = this.screen.viewHolder.secondLabel;
        if (textView2 != null) {
            textView2.setText(this.secondText);
        }
    }
}
