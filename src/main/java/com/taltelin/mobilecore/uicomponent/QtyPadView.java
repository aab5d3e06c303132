/*
 * Inflates a quantity keypad with the same wiring as the price pad: eleven key buttons collected
 * into buttonList with a shared key listener, a back button on that listener, and confirm and
 * cancel on a shared action listener. updateBackground reapplies the themed key drawable to the
 * keys and back button. The active flag defaults to true and is not read here.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.format.StockHelper;
import app.keypad.v2.KeypadButtonHolder;
import app.keypad.v2.QtyPadClickListener;
import app.keypad.v2.QtyPadKeyListener;
import app.keypad.v2.QtyPadListener;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;

import java.util.ArrayList;

public class QtyPadView extends LinearLayout {

    public final KeypadButtonHolder buttonHolder = new KeypadButtonHolder();
    public ArrayList buttonList = new ArrayList();
    /**
     * Each id must resolve to a Button; the constructor casts and attaches with no null check, so
     * a missing id throws during construction.
     */
    public final int[] keypadIds = new int[] {
            ViewIds.keypad_btn0, ViewIds.keypad_btn1, ViewIds.keypad_btn2, ViewIds.keypad_btn3, ViewIds.keypad_btn4,
            ViewIds.keypad_btn5, ViewIds.keypad_btn6, ViewIds.keypad_btn7, ViewIds.keypad_btn8, ViewIds.keypad_btn9,
            ViewIds.keypad_btn_zero
    };
    public String priceText = "";
    public String quantityText = "";
    public QtyPadListener listener;
    public boolean active = true;
    /**
     * Created at field initialization, ahead of the constructor body, so the same two instances
     * are attached to every button in the loop and below.
     */
    public View.OnClickListener keyListener = new QtyPadKeyListener(this);
    public View.OnClickListener actionListener = new QtyPadClickListener(this);

    public QtyPadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.qty_pad_view, this, true);

        for (int i=0; i<keypadIds.length; i++) {
            Button v = (Button)this.findViewById(keypadIds[i]);
            v.setOnClickListener(keyListener);
            buttonList.add(v);
        }

        // Back shares the key listener with the digits; confirm and cancel share the action
        // listener.
        buttonHolder.firstButton = (ImageButton)this.findViewById(ViewIds.keypad_btn_back);
        buttonHolder.firstButton.setOnClickListener(keyListener);
        buttonHolder.thirdButton = (ImageButton)this.findViewById(ViewIds.btn_Confirm);
        buttonHolder.thirdButton.setOnClickListener(actionListener);
        buttonHolder.secondButton = (ImageButton)this.findViewById(ViewIds.btn_Cancel);
        buttonHolder.secondButton.setOnClickListener(actionListener);
    }

    /**
     * Only keys and back are reskinned; confirm and cancel keep whatever background the layout
     * gave them.
     */
    public void updateBackground() {

        for (Object v : buttonList) {
            Button btn = (Button)v;
            btn.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_PADKEY));
        }

        ImageButton backspace = buttonHolder.firstButton;
        backspace.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_PADKEY));
    }
}
