/*
 * Keeps a button's background and text colour in step with its state: the setters and layout
 * attributes record one colour pair per state, and refreshColors picks the pair for enabled,
 * pressed or disabled and applies it. Touch events and setEnabled call refreshColors, so the shown
 * colours follow each press and release. A colour of exactly 0 counts as unset and falls back to
 * the normal colour, so fully transparent black cannot be chosen for a state.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import app.R;
import app.ui.ResAttrs;

/**
 * Button whose background and text colours switch between normal, pressed and disabled while
 * touched. A background colour of 0 means that state is not set.
 */
public class CustButton extends Button {
    public int normalBackground = 0;
    public int pressedBackground = 0;
    public int disabledBackground = 0;
    public int normalTextColor = 0;
    public int pressedTextColor = 0;
    public int disabledTextColor = 0;

    public CustButton(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public CustButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // Text colour comes from the layout before any attribute is read; pressed and disabled
        // text colours are set only through setPressedColors and setDisabledColors.
        normalTextColor = getCurrentTextColor();
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustButton);
            // Each missing attribute reads as 0, which leaves that state unset.
            disabledBackground = ta.getColor(ResAttrs.CustButton_disableBGColor, 0);
            pressedBackground = ta.getColor(ResAttrs.CustButton_highlightBGColor, 0);
            normalBackground = ta.getColor(ResAttrs.CustButton_normalBGColor, 0);
            ta.recycle();
        }
    }

    /** Normal and highlight (pressed) background colours. */
    public void setBackgroundColors(int normal, int highlight) {
        normalBackground = normal;
        pressedBackground = highlight;
        refreshColors(false);
    }

    public void setColors(int normal, int highlight) {
        setBackgroundColors(normal, highlight);
    }

    public void setBgColors(int normal, int highlight) {
        setBackgroundColors(normal, highlight);
    }

    /** Background and text colours used while pressed. */
    public void setPressedColors(int background, int textColor) {
        pressedBackground = background;
        pressedTextColor = textColor;
        refreshColors(false);
    }

    /** Background and text colours used while disabled. */
    public void setDisabledColors(int background, int textColor) {
        disabledBackground = background;
        disabledTextColor = textColor;
        refreshColors(false);
    }

    /**
     * Disabled wins over pressed, so a press on a disabled button keeps the disabled colours;
     * unset state colours fall back to normal, e.g. pressed with pressedBackground 0 shows
     * normalBackground.
     */
    public final void refreshColors(boolean pressed) {
        int bg = normalBackground;
        int fg = normalTextColor;
        if (!isEnabled()) {
            if (disabledBackground != 0) bg = disabledBackground;
            if (disabledTextColor != 0) fg = disabledTextColor;
        } else if (pressed) {
            if (pressedBackground != 0) bg = pressedBackground;
            if (pressedTextColor != 0) fg = pressedTextColor;
        }
        // With no background colour set at all, the background from the layout stays.
        if ((normalBackground | pressedBackground | disabledBackground) != 0) {
            // The super call keeps normalBackground unchanged; the overridden setter would store
            // the state colour as the new normal colour.
            super.setBackgroundColor(bg);
        }
        if (fg != 0) {
            super.setTextColor(fg);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Direct calls update the normal colour, so the next refreshColors returns to this colour
        // rather than the one set earlier.
        normalBackground = color;
        super.setBackgroundColor(color);
    }

    @Override
    public void setTextColor(int color) {
        normalTextColor = color;
        super.setTextColor(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshColors(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The default handling runs first, so the press and click logic of Button is unchanged and
        // its result is returned as is.
        boolean ret = super.onTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                refreshColors(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                refreshColors(false);
                break;
        }
        return ret;
    }
}
