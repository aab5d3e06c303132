/*
 * Holds the order panel form's views; every field starts null until assigned, which is why
 * LoadingStateTask null-checks each one.
 */
package app.order.ui;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class OrderFormViews {

    public TextView firstText = null;
    public TextView secondText = null;
    public TextView thirdText = null;
    public CustEditText inputField = null;
    public Button firstButton = null;
    public Button secondButton = null;
    public ProgressBar progressBar = null;
}
