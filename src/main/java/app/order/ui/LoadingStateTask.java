/*
 * Runnable that switches an order panel's form between loading and idle. While loading, both
 * buttons and the input field are disabled and the progress bar is shown; when idle, the reverse
 * holds. Each view is skipped if it was never bound, so the task does not depend on every form
 * view being present.
 */
package app.order.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class LoadingStateTask implements Runnable {

    public final OrderPanel presenter;
    public final boolean loading;

    public LoadingStateTask(OrderPanel orderPanel, boolean z) {
        presenter = orderPanel;
        loading = z;
    }

    @Override // java.lang.Runnable
    public void run() {
        Button button = presenter.formViews.firstButton;
        if (button != null) {
            button.setEnabled(!loading);
        }
        Button button2 = presenter.formViews.secondButton;
        if (button2 != null) {
            button2.setEnabled(!loading);
        }
        CustEditText custEditText = presenter.formViews.inputField;
        if (custEditText != null) {
            custEditText.setEnabled(!loading);
        }
        ProgressBar progressBar = presenter.formViews.progressBar;
        if (progressBar != null) {
            // The progress bar shows only while loading.
            progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
