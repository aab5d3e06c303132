/*
 * Click listener that calls onRetry on its TextAreaFragment on every click.
 */
package app.table.view;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public final TextAreaFragment owner;

    public RetryClickListener(final TextAreaFragment textAreaFragment) {
        this.owner = textAreaFragment;
    }

    @Override
    public void onClick(final View v) {
        this.owner.onRetry();
    }
}
