/*
 * Sends clicks from the account selector view on to the activity's account-selection handler,
 * passing the clicked view along.
 */
package app.ui;

import android.view.View;

import com.taltelin.mobilecore.RootActivity;

public class SelectAccountClickListener implements View.OnClickListener {
    public final RootActivity activity;

    public SelectAccountClickListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onbtn_SelectAccount(v);
    }
}
