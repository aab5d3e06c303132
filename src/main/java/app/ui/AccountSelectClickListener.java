/*
 * Forwards each click on the attached view to the activity's account-selection handler, passing
 * the clicked view along.
 */
package app.ui;

import android.view.View;

import com.taltelin.mobilecore.RootActivity;

public class AccountSelectClickListener implements View.OnClickListener {
  public final RootActivity activity;

  public AccountSelectClickListener(RootActivity activity){
  this.activity = activity;}

  @Override
  public void onClick(View v) {
      activity.onbtn_SelectAccount(v);
  }
}
