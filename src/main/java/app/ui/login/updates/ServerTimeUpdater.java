/*
 * Runnable posted by LoginFragment that, on the UI thread, formats the captured server time with
 * the InfoServerTime date format and writes it into the fragment's clock label, read from the
 * fragment at run time.
 */
package app.ui.login.updates;

import android.widget.TextView;

import app.format.QuoteField;
import app.format.ValueFormat;

import java.util.Date;

/**
 * @class ServerTimeUpdater
 */
public class ServerTimeUpdater implements Runnable {
/* fields */
    public final LoginFragment owner;
    public final Date serverTime;

/* implement Runnable methods */
    @Override
    public void run () {
        TextView clockText;
        clockText = this.owner.clockText;
        clockText.setText (ValueFormat.formatDate (QuoteField.InfoServerTime, this.serverTime));
    }

/* constructors */
    public ServerTimeUpdater (LoginFragment loginFragment, Date serverTime) {
        this.owner = loginFragment;
        this.serverTime = serverTime;
    }
}
