/*
 * Lets the user pick the trade PIN period from a fixed list of six choices, drawn in code as rows
 * of label, selection dot and divider under the title view. buildPeriodViews runs on each onStart
 * and rebuilds the values and views from scratch; the row whose value matches store.tradePwdExpiry
 * shows its dot. Later changes reach the screen through callbacks: a session change posts
 * NotationRefresher, a language change relabels the rows, and a preference change recolors them.
 * The four lists are parallel, so index i in each belongs to the same row.
 */
package app.settings.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import java.util.ArrayList;

import app.ui.DimenIds;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.ItemCallback;
import app.base.MarkerShape;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.config.SessionState;
import app.field.CardTier;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.ui.bottombar.WorkspaceFragment;

public class PeriodSettingFragment extends WorkspaceFragment implements ItemCallback {
   public final PeriodViewHolder viewHolder = new PeriodViewHolder();
   public final ArrayList<TextView> periodTexts = new ArrayList<>();
   public final ArrayList<NotationView> periodNotations = new ArrayList<>();
   public final ArrayList<View> periodDividers = new ArrayList<>();
   /**
    * Period lengths in seconds, with a negative value for the last choice. The list also serves as
    * the lock for building and refreshing rows.
    */
   public final ArrayList<Long> periodValues = new ArrayList<>();
   /**
    * Set in onCreateView; buildPeriodViews adds the new rows to the layout only when it is
    * non-null.
    */
   public RelativeLayout periodContainer = null;

   public PeriodSettingFragment() {
   }// constructor

   /**
    * Matches exactly, except that every negative value matches every other negative value. For
    * example, with a stored -5 the -1 row counts as selected.
    */
   public final boolean isSelectedPeriod(long timeSec) {
      return (timeSec == store.tradePwdExpiry || (timeSec < 0 && store.tradePwdExpiry < 0));
   }

   public void buildPeriodViews() {
      // Initialize period values
      synchronized(periodValues) {
         // Clearing first keeps repeated onStart calls from piling up duplicate values.
         periodValues.clear();
         periodValues.add(0L);
         periodValues.add(120L);
         periodValues.add(300L);
         periodValues.add(600L);
         periodValues.add(900L);
         periodValues.add(-1L);
      }

      // Create Period Label and Selection Notation Views.
      if(activity != null) {
         TextView lbl = null;
         // Views from an earlier build are taken off the layout before the lists are cleared.
         // Otherwise they would stay on screen with no list entry left to update them.
         if(viewHolder.periodLayout != null) {
            for(View old : periodTexts) viewHolder.periodLayout.removeView(old);
            for(View old : periodNotations) viewHolder.periodLayout.removeView(old);
            for(View old : periodDividers) viewHolder.periodLayout.removeView(old);
         }
         periodTexts.clear();
         periodNotations.clear();
         periodDividers.clear();
         // Rows chain downward: the first label sits below the title view, and each later label
         // sits below the previous label.
         View viewAnchor = viewHolder.titleView;

         synchronized(periodValues) {
            int idx = 1;
            // idx runs from 1 to 6 alongside i, so the six rows get ids from 1000 up to 6002.
            for(int i=1; i<=periodValues.size(); i++) {
               long timeSec = periodValues.get(i-1).intValue();
               lbl = createPeriodText(idx, timeSec, viewAnchor);
               // The dot and the divider are anchored to this row's label, not to the previous
               // row.
               viewAnchor = lbl;
               boolean isSelected = isSelectedPeriod(timeSec);
               NotationView notView = createPeriodNotation(idx, isSelected, viewAnchor);
               View vw = createPeriodDivider(idx, viewAnchor);

               periodTexts.add(lbl);
               periodNotations.add(notView);
               periodDividers.add(vw);                 /* This is the one that adds the 'separator' between each view. */

               idx++;
            }

            // If container view is ready, add the views generated.
            if(periodContainer != null) {
               // Each row adds its label, dot and divider in that order.
               for (int i = 0; i < periodValues.size(); i++) {
                  viewHolder.periodLayout.addView(periodTexts.get(i));
                  viewHolder.periodLayout.addView(periodNotations.get(i));
                  viewHolder.periodLayout.addView(periodDividers.get(i));
               }
            } // end: if
         }// end: synchronized
      } // end: if (activity != null)

      // Refresh period notations.
      NotationRefresher task = new NotationRefresher(this);
      // Posted after every build so that dot visibility follows the stored period.
      StockHelper.runOnUiThread(task, activity);
   }// end: function


   // Create and bind period text view
   public final TextView createPeriodText(int idx, long timeSec, View precedingView) {
      if(activity == null)
         return null;

      // A 45dp row. With no preceding view, the label pins to the top of its parent.
      int rowHeight = account.dipToPixels(45);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight);
      if(precedingView != null)
         params.addRule(RelativeLayout.BELOW, precedingView.getId());
      else
         params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

      int spacing = account.dipToPixels(3);
      TextView lbl = new TextView(activity);
      // The view ids are idx times 1000, plus 1 for the notation and 2 for the divider, so no two
      // views share an id. RELATIVE rules look up views by these ids.
      lbl.setId(idx*1000);
      lbl.setLayoutParams(params);
      lbl.setPadding(spacing, spacing, spacing, spacing);
      lbl.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
      lbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.setting_content_list_fontsize));
      // The label shows the formatted interval and stores the raw seconds as its tag. Each label
      // gets its own TradePinPeriodClickListener.
      lbl.setText(ValueFormat.formatValue(QuoteField.TimeIntervalSec, timeSec));
      lbl.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_CONTENT));
      lbl.setTag(timeSec);
      lbl.setOnClickListener(new TradePinPeriodClickListener(this));
      return lbl;
   }//createPeriodText

   // Create and bind the period selection notation view
   public final NotationView createPeriodNotation(int idx, boolean isVisible, View precedingView) {
      if(activity == null)
         return null;

      int width = account.dipToPixels(45);
      int height = account.dipToPixels(45);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
      // A 45dp square at the right edge, aligned to the top of its label so it sits on the same
      // row.
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      if(precedingView != null)
         params.addRule(RelativeLayout.ALIGN_TOP, precedingView.getId());

      NotationView notView = new NotationView(activity);
      notView.setId(idx*1000 + 1);
      notView.setLayoutParams(params);
      notView.setNotationType(MarkerShape.FILLED_CIRCLE);
      notView.setNotationColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_BTN_NOTATION));
      notView.setNotationSize(10);
      // Starts visible only for the selected row; NotationRefresher changes it later.
      notView.setVisibility((isVisible)? View.VISIBLE : View.INVISIBLE);
      return notView;
   }// end: createPeriodNotation

   // Create and bind the period divider view
   final View createPeriodDivider(int idx, View precedingView) {
      if(activity == null)
         return null;

      // A 1-pixel, full-width line drawn below its label.
      int height = 1;
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
      if(precedingView != null)
         params.addRule(RelativeLayout.BELOW, precedingView.getId());

      View vw = new View(activity);
      vw.setId(idx * 1000 + 2);
      vw.setLayoutParams(params);
      vw.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SETTING_SEPERATOR));
      return vw;

   }// end: createPeriodDivider


   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      boolean isActivity = context instanceof Activity;
   } // end: onAttach


   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   } // end: onCreate


   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View mainView = inflater.inflate(LayoutIds.setting_pinperiod_view_ctrl, container, false);
      // The root view is kept as periodContainer, while the rows themselves go into the inner
      // period layout.
      periodContainer = (RelativeLayout)mainView;

      viewHolder.titleView = mainView.findViewById(ViewIds.view_Title);
      viewHolder.backButton = (ImageView)mainView.findViewById(ViewIds.img_Back);
      TextView backLabel = (TextView)mainView.findViewById(ViewIds.lblCap_Back);
      TextView titleLabel = (TextView)mainView.findViewById(ViewIds.lblCap_Title);
      TextView remarksLabel = (TextView)mainView.findViewById(ViewIds.lblCap_Remarks);
      viewHolder.periodLayout = (RelativeLayout)mainView.findViewById(ViewIds.view_period);
      return mainView;
   } // end: onCreateView


   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      // Back navigation is wired here, once the view exists.
      if (viewHolder.backButton != null)
         viewHolder.backButton.setOnClickListener(new PeriodBackClickListener(this));
   }


   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   } // end: onActivityCreated

   @Override
   public void onStart() {
      super.onStart();
      // Rebuilds on every start, so the rows pick up the current theme colors and the stored
      // period.
      buildPeriodViews();
   } // end: onStart


   @Override
   public void onResume() {
      super.onResume();
   } // end: onResume


   @Override
   public void onResumeData() {
      // subscribe data:
      store.unsubscribe(this, DataKey.TradePINPeriod);
      // Removing before adding means a repeated resume ends with a single registration for the PIN
      // period key.
      store.subscribe(this, DataKey.TradePINPeriod);
   } // end: onResumeData

   @Override
   public void onItemClicked(SubscriptionRegistry source, DataKey key) {
      super.onItemClicked(source, key);
      // Only one session key ordinal is handled here, by posting NotationRefresher to the UI
      // thread. Other keys get only the superclass handling above.
      if(source instanceof SessionState) {
         SessionState sessionState = (SessionState) source;
         switch(key.ordinal()) {
            case 86:
               NotationRefresher task = new NotationRefresher(this);
               StockHelper.runOnUiThread(task, activity);
               break;
         }
      }
   } // end: onItemClicked


   /**
    * Ends the subscription made in onResumeData.
    */
   @Override
   public void onViewReady() {
      // Unsubscribe data.
      store.unsubscribe(this, DataKey.TradePINPeriod);
   }// end: onViewReady


   @Override
   public void onStatusUpdated(Language language) {
      // Relabels each row in the new language, skipping values whose label was never created.
      synchronized(periodValues) {
         for(int i=0; i<periodValues.size(); i++) {
            String lbl = ValueFormat.formatValue(QuoteField.TimeIntervalSec, periodValues.get(i));
            if(i<periodTexts.size())
               setTextValue(periodTexts.get(i), lbl);
         }
      }
   }// end: onStatusUpdated


   @Override
   public void onPrefsUpdated(CardTier preference) {
      // Update the colors.

      // Label text color
      int textColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_CONTENT);
      // Each color is read once per theme change and applied to every existing label, divider and
      // dot, with each list locked on itself.
      synchronized(periodTexts)
      { for(TextView lbl : periodTexts) {
           setTextColorRes(lbl, textColor);
        }
      }

      // Divider color
      int dividerColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SETTING_SEPERATOR);
      synchronized(periodDividers)
      { for(View divider : periodDividers) {
           if(divider != null)
              divider.setBackgroundColor(dividerColor);
        }
      }

      // Notation color
      int notationColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_BTN_NOTATION);
      synchronized(periodNotations)
      { for(NotationView notation : periodNotations) {
           if(notation != null)
              notation.setNotationColor(notationColor);
        }
      }

   }// end: onPrefsUpdated


   @Override
   public void onPause() {
      super.onPause();
   } // end: onPause


   @Override
   public void onStop() {
      super.onStop();
   } // end: onStop


   @Override
   public void onDestroyView() {
      super.onDestroyView();
   } // end: onDestroyView


   @Override
   public void onDestroy() {
      super.onDestroy();
   } // end: onDestroy



   @Override
   public void onDetach() {
      super.onDetach();
   } // end: onDetach

} // end: class PeriodSettingFragment
