/*
 * Cancel action for the reverse-position dialog; it ignores its fragment argument and does nothing
 * on click.
 */
package app.derivatives.simple;

import android.view.View;

// No event handler
public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(DerivativesSimpleFragment screen) {
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
