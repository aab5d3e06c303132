/*
 * Hosts a quote meter view with a remark and an exceed-limit message, and keeps them in step with
 * app settings and the session's allowance. Settings subscriptions last from onStart to onStop,
 * and the allowance subscription lasts from onResume to onPause, so change callbacks arrive only
 * while the screen is shown. Each change reaches onItemClicked, which posts a Runnable to the UI
 * thread to update labels, text, color or remark visibility. Those runnables read the views held
 * in quoteViews and the fields set in onAttach.
 */
package app.settings.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.base.BaseFragment;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.config.AppSettings;
import app.config.SessionState;
import app.data.context.Allowance;
import app.field.CardTier;
import app.field.DataKey;
import app.format.StockHelper;
import app.galratix.chart.GalraTixLabelTask;

public class GalraTixFragment extends BaseFragment implements ItemCallback, PropertyChangeListener {
   public final GalraTixViews quoteViews = new GalraTixViews();
   /**
    * Set in onAttach only when the context is an Activity. Runnables are posted through it, and
    * posting is skipped while it is null.
    */
   public Activity activity;
   public AppSettings settings;
   public SessionState sessionState;
   public Allowance allowance;

   public GalraTixFragment() {
   }// constructor


   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // settings and sessionState are fetched only here, and onStart and onResume read them.
      if(context instanceof Activity) {
         activity = (Activity)context;
         settings = AppSettings.getInstance();
         sessionState = SessionState.getInstance();
      }
   }// end: onAttach

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }// end: onCreate

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Binds the meter and its three labels into quoteViews so the updater runnables can reach
      // them.
      final View mainView = inflater.inflate(LayoutIds.quote_meter_view_ctrl, container, false);
      quoteViews.meter = (UCGalraTixView) mainView.findViewById(ViewIds.galraTixView);
      quoteViews.remarkTitle = (TextView) mainView.findViewById(ViewIds.lbl_RemarkTitle);
      quoteViews.remark = (TextView) mainView.findViewById(ViewIds.lbl_Remark);
      quoteViews.exceedLimit = (TextView) mainView.findViewById(ViewIds.lbl_ExceedLimit);
      return mainView;
   }// end: onCreateView

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   }// end: onActivityCreated

   @Override
   public void onStart() {
      super.onStart();
      // Subscribed in onStart and unsubscribed in onStop.
      settings.subscribe(this, DataKey.CurrLang);
      settings.subscribe(this, DataKey.CurrTheme);

   }// end: onStart

   @Override
   public void onResume() {
      super.onResume();
      // Gives the meter the session's day-order allowance and charge flag before the allowance
      // subscription below is renewed.
      UCGalraTixView meterView = quoteViews.meter;
      if(meterView != null)
         meterView.setQuote(sessionState.dayOrderLock, sessionState.needChargeQuote);

      Allowance newAllowance = sessionState.dayOrderLock;
      // Any earlier allowance is unsubscribed first. If the session now holds a different object,
      // the old one stops calling back and only the new one is watched.
      if(allowance != null) {
         allowance.unsubscribe(this, DataKey.IsExceedLimit);
         allowance = null;
      }
      if(newAllowance != null) {
         allowance = newAllowance;
         allowance.subscribe(this, DataKey.IsExceedLimit);
      }

      // Runs after the swap so the remark reflects the current allowance's limit flag.
      updateRemarkVisibility();

      if(meterView != null) {
         meterView.setHighlighted(true);
         meterView.refreshAll();
      }
   } // end: onResume

   @Override
   public void propertyChange(PropertyChangeEvent evt) {
      String name = evt.getPropertyName();
      Object src = evt.getSource();
      if(allowance != null && src.equals(allowance)) {
      }
   }// end: propertyChange

   @Override
   public void onItemClicked(SubscriptionRegistry source, DataKey key) {
      // Settings changes are dispatched by the key's ordinal. The first case redraws the meter
      // labels and posts GalraTixTextUpdater; the second re-highlights the meter and posts
      // GalraTixColorUpdater; other ordinals are ignored. An allowance change with its own ordinal
      // only recomputes the remark visibility.
      if(source instanceof AppSettings) {
         AppSettings settings = (AppSettings) source;
         switch(key.ordinal()) {
            case 4:
               Language currLang = settings.language;
               UCGalraTixView meterView = quoteViews.meter;
               // Label work is posted through the meter itself, and only once its inner views
               // exist.
               if(meterView != null && meterView.views != null)
                  meterView.postToMain(new GalraTixLabelTask(meterView));
               if(activity != null)
                  activity.runOnUiThread(new GalraTixTextUpdater(this));
               break;
            case 5:
               CardTier theme = settings.theme;
               UCGalraTixView meterView2 = quoteViews.meter;
               if(meterView2 != null)
                  meterView2.setHighlighted(true);
               // update text color according to theme
               if(activity != null)
                  activity.runOnUiThread(new GalraTixColorUpdater(this));
               break;
         }
      } else if(source instanceof Allowance && key.ordinal() == 451) {
         updateRemarkVisibility();
      }
   }// end: onItemClicked

   /**
    * Sets the color only when the view exists and the theme key is non-negative, so a negative key
    * leaves the current color in place.
    */
   public static void setTextColorFromTheme(GalraTixFragment fragment, TextView view, int themeKey) {
      if(view != null && themeKey > -1)
         view.setTextColor(StockHelper.getThemeColor(themeKey));
   }// end: setTextColorFromTheme

   public final void updateRemarkVisibility() {
      // With no allowance the limit counts as exceeded, so the exceed-limit message shows and the
      // remarks hide. Otherwise the allowance's isExceedLimit flag decides.
      boolean pcntExceed = (allowance != null)? allowance.isExceedLimit : true;
      if(activity != null)
         activity.runOnUiThread(new RemarkUpdater(this, pcntExceed));
   }// end: updateRemarkVisibility

   @Override
   public void onPause() {
      super.onPause();
      // Drops the allowance subscription so no callbacks arrive while paused; onResume subscribes
      // again.
      if(allowance != null) {
         allowance.unsubscribe(this, DataKey.IsExceedLimit);
         allowance = null;
      }
   }// end: onPause

   @Override
   public void onStop() {
      super.onStop();
      // Matches the two subscriptions made in onStart.
      settings.unsubscribe(this, DataKey.CurrLang);
      settings.unsubscribe(this, DataKey.CurrTheme);
   }// end: onStop

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }// end: onDestroyView

   @Override
   public void onDestroy() {
      super.onDestroy();
   }// end: onDestroy


   @Override
   public void onDetach() {
      super.onDetach();
   }// end: onDetach


}// end: class GalraTixFragment
