/*
 * Runnable posted to the UI thread by LoginFragment that writes one nominal price, captured when
 * it is created and formatted as an info price, into the fragment's nominal label.
 */
package app.ui.login.updates;

import android.widget.TextView;

import app.format.QuoteField;
import app.format.ValueFormat;

/**
 * @class NominalPriceUpdater
 */
public class NominalPriceUpdater implements Runnable {
/* fields */
    public final LoginFragment owner;
    public final Double nominal;

/* implement Runnable methods */
    @Override
    public void run () {
        TextView nominalText;
        nominalText = this.owner.nominalText;
        nominalText.setText (ValueFormat.formatValue (QuoteField.FormatInfoPrice, this.nominal));
    }

/* constructors */
    public NominalPriceUpdater (LoginFragment loginFragment, Double nominal) {
        this.owner = loginFragment;
        this.nominal = nominal;
    }
}
