/*
 * Inflates a loading layout into this RelativeLayout, keeps its progress label so callers can
 * change the text, and installs a touch listener on the view itself. Both constructors run
 * initView, so the label lookup and the listener hookup happen before any caller can use setLabel.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.keypad.v2.LoadingViewTouchListener;
import app.ui.LayoutIds;
import app.ui.ViewIds;

public class LoadingView extends RelativeLayout {

    public TextView progressLabel;
    /**
     * Created during field initialization, which runs before either constructor body, so it
     * already exists when initView attaches it.
     */
    public OnTouchListener touchListener = new LoadingViewTouchListener(this);

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.loading_view, this, true);

        progressLabel = (TextView)findViewById(ViewIds.lbl_progress);
        ProgressBar spinner = (ProgressBar)findViewById(ViewIds.progressBar);

        setOnTouchListener(touchListener);
    }

    public void setLabel(String label){
        if (progressLabel != null && label != null){
            progressLabel.setText(label);
        }
    }
}
