/*
 * ImageButton that attaches a ButtonAlphaTouchListener to itself in both constructors, so its
 * touch handling comes with each instance created in code or from a layout.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import app.base.ButtonAlphaTouchListener;

/**
 * ImageButton that dims its image while pressed (see ButtonAlphaTouchListener).
 */
public class CustImageButton extends ImageButton {

    public CustImageButton(Context context) {
        super(context);
        init();
    }

    public CustImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        setOnTouchListener(new ButtonAlphaTouchListener(this));
    }
}
