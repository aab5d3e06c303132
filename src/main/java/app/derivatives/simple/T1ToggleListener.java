/*
 * Flips the shared session's T1 order flag and tells its subscribers.
 */
package app.derivatives.simple;

import android.view.View;

import app.config.SessionState;
import app.field.DataKey;

// Event trigger of notifyDataChanged
public class T1ToggleListener implements View.OnClickListener {
    final private DerivativesSimpleFragment screen;

    public T1ToggleListener(DerivativesSimpleFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        final SessionState dataSource = this.screen.dataSource;
        final boolean oldValue = dataSource.orderT1;
        final boolean newValue = !oldValue;
        // The flag is written before notifying, so subscribers to IsOrderT1 read the new value;
        // true becomes false and false becomes true.
        if (oldValue != newValue) {
            dataSource.orderT1 = newValue;
            dataSource.notifySubscribers(DataKey.IsOrderT1);
        }
    }
}
