/*
 * Sets valueLabel's text and makes it INVISIBLE when StringUtils.isEmpty reports the text empty,
 * so the label keeps its layout space either way.
 */
package app.trade.amend;

import android.view.View;

import app.compat.StringUtils;

public class TextUpdateRunnable implements Runnable {
    public final AmendOrderFragment2 fragment;
    public final String text;

    public TextUpdateRunnable(AmendOrderFragment2 fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        if (fragment.views.valueLabel != null){
            fragment.views.valueLabel.setText(text);
            fragment.views.valueLabel.setVisibility(StringUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
