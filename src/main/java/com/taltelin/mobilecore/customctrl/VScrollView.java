/*
 * A TableScrollView that adds only the constructor taking a context and attributes.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.anim.TableScrollView;

public class VScrollView extends TableScrollView {
    public VScrollView(Context context, AttributeSet attrs) { super(context, attrs); }
}
