/*
 * Builds a grid of generated buttons whose text shows numbers formatted as volumes. The
 * constructor reads row and column counts and the layout size, then rebuildGrid creates rowCount
 * horizontal rows of colCount buttons and stores each in buttons under its cell index. setValue
 * copies the numbers, rebuilds the grid when their count changes, and writes each one as button
 * text on the main thread. Both collections are locked while they are cleared and refilled.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.keypad.v2.ButtonTextRunnable;
import app.keypad.v2.PadSelectionListener;
import app.keypad.v2.UCFlexiblePadClickListener;
import app.ui.DimenIds;
import app.ui.ResAttrs;
import app.ui.ThemeKey;

import java.util.ArrayList;
import java.util.Hashtable;

public class UCFlexiblePadView extends LinearLayout {

    /**
     * values holds the shown numbers in cell order; buttons maps the cell index r * colCount + c
     * to its Button.
     */
    public final ArrayList values = new ArrayList();
    public final Hashtable buttons = new Hashtable();
    public Context context;
    public PadSelectionListener listener;

    public int rowCount = 1;
    public int colCount = 1;

    /**
     * Pixel sizes used when no attribute set is given; after reading, they are the content size of
     * the pad.
     */
    public int buttonWidth = StockHelper.dpToPx(100);
    public int buttonHeight = StockHelper.dpToPx(200);
    public int rowHeight = 0;

    public UCFlexiblePadView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        this.context = context;

        if (attributeSet != null){
            TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, ResAttrs.UCFlexiblePadView);
            // The defaults of 2 rows and 4 columns apply only when an attribute set exists;
            // without one the grid stays 1 by 1.
            rowCount = styledAttributes.getInt(ResAttrs.UCFlexiblePadView_rowCount, 2);
            colCount = styledAttributes.getInt(ResAttrs.UCFlexiblePadView_colCount, 4);
            styledAttributes.recycle();

            styledAttributes = context.obtainStyledAttributes(attributeSet, new int[] {
                    android.R.attr.layout_width, android.R.attr.layout_height
            });

            if (styledAttributes != null) {
                buttonWidth = styledAttributes.getLayoutDimension(0, buttonWidth);
                buttonHeight = styledAttributes.getLayoutDimension(1, buttonHeight);
                // Padding is taken off so the cells fit inside it: a width of 400 with 10 on each
                // side leaves 380.
                buttonWidth -= (this.getPaddingLeft() + this.getPaddingRight());
                buttonHeight -= (this.getPaddingTop() + this.getPaddingBottom());
                styledAttributes.recycle();
            }
        }

        this.rebuildGrid();
    }

    /**
     * Example: buttonWidth 380, buttonHeight 200, 2 rows, 4 columns give rowHeight 100 and cells
     * 95 wide, and row 1, column 2 is index 6. Both counts must be positive to avoid division by
     * zero, and rebuilding drops text set earlier until setValue writes it again.
     */
    public final void rebuildGrid() {

        synchronized (buttons) {
            buttons.clear();
            this.removeAllViews();

            LinearLayout.LayoutParams linearParams;
            this.setWeightSum(rowCount);
            this.setOrientation(LinearLayout.VERTICAL);
            rowHeight = buttonHeight / rowCount;
            int width = buttonWidth / colCount;
            Button btn;

            for (int r=0; r<rowCount; r++) {
                linearParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        rowHeight);

                LinearLayout row = new LinearLayout(context);
                row.setLayoutParams(linearParams);
                row.setWeightSum(colCount);
                row.setOrientation(LinearLayout.HORIZONTAL);

                for (int c=0; c<colCount; c++) {

                    int n = (r * colCount) + c;
                    btn = this.createButton(width, n);
                    if (btn != null) {
                        buttons.put(n, btn);
                    }
                    row.addView(btn);
                }

                this.addView(row);
            }
        }
    }

    public void setValue(ArrayList vals) {

        // The old size is taken before the copy, so a rebuild happens only when the count changes
        // and same-length updates reuse the buttons.
        final int oldSize = values.size();

        synchronized (values) {
            values.clear();
            if (vals != null && vals.size() > 0) {
                values.addAll(vals);
            }
        }
        if (oldSize != values.size()) {
            this.rebuildGrid();
        }

        // Indices at or past buttons.size() are skipped, so numbers beyond rowCount * colCount are
        // not shown.
        for (int i=0; i<values.size(); i++) {
            if (i == Integer.MIN_VALUE || i < 0 || i >= buttons.size() || i >= values.size()) {
                continue;
            }

            Button aButton = (Button)buttons.get(i);
            // The cast unboxes, so each element must be an Integer or a ClassCastException is
            // thrown.
            int value = (int)values.get(i);
            String text = ValueFormat.formatValue(QuoteField.Volume, (double) value);
            ButtonTextRunnable runnable = new ButtonTextRunnable(this, aButton, text);

            if (context != null) {
                // On the main thread the text is set at once, otherwise it is posted to this
                // view's queue; with a null context no text is set.
                if (Thread.currentThread() == context.getMainLooper().getThread()) {
                    runnable.run();
                } else {
                    this.post(runnable);
                }
            }
        }
    }

    /**
     * Returns null when context is null. Each button has a weight of 1, a 3dp margin on every
     * side, two text lines, themed background and text colour, and its cell index as its tag.
     */
    public final Button createButton(int w, int n) {

        if (context == null) {
            return null;
        }

        int margin = StockHelper.dpToPx(3);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        layoutParams.setMargins(margin, margin, margin, margin);

        Button btn = new Button(context);
        btn.setTag(n);
        btn.setLayoutParams(layoutParams);
        btn.setGravity(Gravity.CENTER);
        btn.setWidth(w);
        btn.setHeight((int) getResources().getDimension(DimenIds.fontholder_medium));
        btn.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_QTYKEY));
        btn.setIncludeFontPadding(false);
        btn.setPadding(0, 0, 0, 0);
        btn.setLines(2);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.fontsize_medium));
        btn.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE));
        btn.setOnClickListener(new UCFlexiblePadClickListener(this));

        return btn;
    }

    /**
     * Reapplies the themed drawable to every button now in the table, fetching the resource id
     * once.
     */
    public void updateBackground() {

        int resid = StockHelper.getThemeResId(ThemeKey.DRAW_BTN_QTYKEY);

        Button aButton;
        for (Object v : buttons.values()) {
            aButton = (Button)v;
            aButton.setBackgroundResource(resid);
        }
    }
}
