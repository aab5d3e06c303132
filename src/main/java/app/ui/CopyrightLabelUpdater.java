package app.ui;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.taltelin.mobilecore.RootActivity;
import app.compat.StringUtils;

public class CopyrightLabelUpdater implements Runnable {
  public final RootActivity activity;

  public CopyrightLabelUpdater(RootActivity activity){
  this.activity = activity;}

  @Override
  public void run() {
      // Metrics are restored before the early return, so they are applied even when no view holder
      // exists.
      activity.getResources().getDisplayMetrics().setTo(activity.appConfig.displayMetrics);

      if (activity.viewHolder == null) {
          return;
      }
      if (activity.viewHolder != null) {
          int idxStart = Integer.MIN_VALUE;
          int idxEnd = Integer.MIN_VALUE;
          String txtCopyrightLabel = activity.getString(StringRes.LBL_COPYRIGHT);
          String keyword = "Powered by";
          // The match ignores case, and the label must be longer than the keyword, so a label of
          // exactly "Powered by" gets no span.
          if (!StringUtils.isEmpty(txtCopyrightLabel) && !StringUtils.isEmpty(keyword) && txtCopyrightLabel.length() > keyword.length()) {
              idxStart = txtCopyrightLabel.toLowerCase().indexOf(keyword.toLowerCase());
              if (idxStart > -1 && idxStart < txtCopyrightLabel.length()) {
                  idxEnd = idxStart + keyword.length();
              }
          }

          SpannableString result = new SpannableString(txtCopyrightLabel);
          // Example: "App © Powered by X" finds the keyword at index 6, giving a bold italic span
          // from 6 to 16.
          if (idxEnd != Integer.MIN_VALUE && idxEnd > idxStart) {
              StyleSpan si = new StyleSpan(Typeface.BOLD_ITALIC);
              result.setSpan(si, idxStart, idxEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }

          activity.runOnUiThread(new TypefaceTextSetter(activity, result));
      }

      if (activity.viewHolder.subtitleText != null) {
          activity.viewHolder.subtitleText.setText(StringRes.LBL_UPDATE_DELAY_REMARK);
      }
      if (activity.viewHolder.infoText != null) {
          activity.viewHolder.infoText.setText(StringRes.LBL_UPD);
      }
  }
}
