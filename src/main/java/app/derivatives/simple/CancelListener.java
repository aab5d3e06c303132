/*
 * Cancel action for the close-position dialog; it ignores its fragment argument and does nothing
 * on click.
 */
package app.derivatives.simple;

import android.view.View;

// No event handler
public class CancelListener implements View.OnClickListener {
    public CancelListener(DerivativesSimpleFragment screen) {

    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
