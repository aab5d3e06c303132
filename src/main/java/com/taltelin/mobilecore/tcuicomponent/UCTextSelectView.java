/*
 * Shows a row of single-line buttons in a horizontal scroll, one per string in selections, with
 * the button at selectedIndex disabled to mark it as the chosen one. The constructor puts one
 * RelativeLayout inside the scroll view through initLayout. createButton builds each button,
 * places it to the right of an anchor view and styles it by alignMode. setSelections copies the
 * new strings into selections and selectionTexts, then reapplies the old index through
 * setSelected, which drops it to Integer.MAX_VALUE when it no longer fits. Both setters rebuild
 * the buttons through a TextSelectLayoutTask run on the UI thread of
 * BaseApplication.currentActivity.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import app.ui.BaseApplication;
import app.ui.DimenIds;
import app.ui.DrawableRes;
import app.format.StockHelper;
import app.numpad.LayoutHolder;
import app.numpad.PressStateTouchListener;
import app.numpad.TextSelectLayoutTask;
import app.numpad.TextSelectClickListener;
import app.numpad.TextSelectItemListener;
import app.numpad.TextSelectRefresher;

import java.util.ArrayList;

public class UCTextSelectView extends HorizontalScrollView {
  public static final int NONE = 0;

  public final LayoutHolder holder;
  public ArrayList<String> selections;
  public ArrayList<String> selectionTexts;
  public ArrayList<Button> pendingItems;
  public TextSelectItemListener selectionListener;
  public Context context;

  /**
   * Integer.MAX_VALUE means no selection: no button index can equal it, so createButton leaves
   * every button enabled.
   */
  public int selectedIndex;
  public boolean dirty;
  /**
   * Picks the button look in createButton: 1, 2 and 3 swap in their own drawables, 2 also
   * left-aligns the text, and any other value keeps the mode0 drawables.
   */
  public int alignMode;

  public UCTextSelectView(Context context, AttributeSet attrs) {
    super(context, attrs);

    holder = new LayoutHolder();
    selections = new ArrayList<String>();
    selectionTexts = new ArrayList<String>();
    pendingItems = new ArrayList<Button>();
    this.context = null;
    selectedIndex = Integer.MAX_VALUE;
    dirty = false;
    alignMode = 0;
    // context is null until initLayout assigns it, and holder must already exist because
    // initLayout reads holder.layout.
    initLayout(context);
  }

  public static Button createButton(UCTextSelectView parent, String title, int index, View anchor) {
    String text = "";

    // Only the button whose index equals selectedIndex is disabled below: with selectedIndex 2,
    // the button for index 2 comes out disabled and the rest stay enabled.
    boolean selectFlag = index == parent.selectedIndex;

    Button button = new Button(parent.context);

    // button ids are offset from the selection index
    button.setId(index + 0x03E8);
    button.setGravity(Gravity.CENTER);
    button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
      parent.context.getResources().getDimension(DimenIds.fontsize_small));
    button.setLines(1);
    if (null != title) text = title;
    button.setText(text);
    button.setIncludeFontPadding(false);
    // These padding values are raw pixels, unlike the dp-converted minimum sizes below.
    button.setPadding(5, 0, 5, 0);

    int buttonMinWidth = StockHelper.dpToPx(80);
    button.setMinimumWidth(buttonMinWidth);
    int buttonMinHeight = StockHelper.dpToPx(35);
    button.setMinimumHeight(buttonMinHeight);

    button.setEnabled(!selectFlag);

    // Replaces the centre gravity set above, so only alignMode 2 aligns the text left while
    // keeping it vertically centred.
    button.setGravity(parent.alignMode == 2 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);

    // place the button to the right of the anchor
    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Both rules use the anchor's id, so a button built with a null anchor sits at the layout's
    // top left and any other lines up beside its anchor.
    if (null != anchor) {
      layout.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
      layout.addRule(RelativeLayout.RIGHT_OF, anchor.getId());
    }
    button.setLayoutParams(layout);

    // Starts from the mode0 drawables so a mode that swaps only one of them, such as 2 or 3, keeps
    // the mode0 version of the other.
    int backgroundRes = DrawableRes.btn_bg_text_select_mode0;
    int textRes = DrawableRes.btn_fg_text_select_mode0;
    switch (parent.alignMode) {
      case 1: {
        backgroundRes = DrawableRes.btn_bg_text_select_mode1;
        textRes = DrawableRes.btn_fg_text_select_mode1;
        break;
      }
      case 2: {
        backgroundRes = DrawableRes.btn_bg_text_select_mode2;
        break;
      }
      case 3: {
        textRes = DrawableRes.btn_fg_text_select_mode3;
        break;
      }
    }

    button.setBackgroundResource(backgroundRes);
    button
      .setTextColor(parent.context.getColorStateList(textRes));

    button.setOnClickListener(new TextSelectClickListener(parent));

    button.setOnTouchListener(new PressStateTouchListener(parent));

    return button;
  }

  public final void initLayout(Context context) {
    this.context = context;

    // Builds the inner RelativeLayout only once, so a later call to initLayout only replaces the
    // stored context.
    if (null == holder.layout) {
      this.holder.layout = new RelativeLayout(this.context);

      int minimumHeight = StockHelper.dpToPx(35);
      this.holder.layout.setMinimumHeight(minimumHeight);

      RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      this.holder.layout.setLayoutParams(layout);

      // A HorizontalScrollView takes a single direct child, so this layout is that child and the
      // buttons go inside it.
      this.addView(this.holder.layout);
    }
  }

  public final void refreshButtons() {
    // The rebuild is handed to a TextSelectLayoutTask and run on the UI thread of
    // BaseApplication.currentActivity.
    StockHelper.runOnUiThread(new TextSelectLayoutTask(this), BaseApplication.currentActivity);
  }

  public void setSelections(ArrayList<String> selections) {
    // Kept before the lists change so the old selection can be checked against the new list's size
    // at the end.
    int selectedIndex = this.selectedIndex;

    synchronized (this.selections) {
      if (this.selections.size() > 0)
        this.selections.clear();

      // Null or empty input leaves selections, and therefore selectionTexts, empty.
      if (null != selections && selections.size() > 0)
        this.selections.addAll(selections);
    }

    synchronized (this.selections) {
      // selectionTexts is refilled as a copy of selections while both locks are held, taken in
      // this order.
      synchronized (this.selectionTexts) {
        if (this.selectionTexts.size() > 0)
          this.selectionTexts.clear();

        ArrayList<String> subArray = this.selections;
        if (subArray.size() > 0)
          for (final String string : subArray)
            this.selectionTexts.add(string);
      }
    }

    refreshButtons();

    // Re-checks the saved index: if 3 was selected and the new list holds 2 strings, 3 >= 2, so
    // selectedIndex becomes Integer.MAX_VALUE.
    setSelected(selectedIndex);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // initiate ui refresher
    post(new TextSelectRefresher(this));
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public void setSelected(int index) {
    synchronized (this.selectionTexts) {
      // An index at or past the end, which covers any index when the list is empty, becomes
      // Integer.MAX_VALUE; negative values are stored as given.
      if (index >= this.selectionTexts.size())
        index = Integer.MAX_VALUE;

      this.selectedIndex = index;
    }

    refreshButtons();
  }

  /** Set when the view sits in a side drawer rather than the page's title row. */
  public boolean drawerMode;
}
