/*
 * Holds references to text views so a caller can fill the panel without looking each one up again;
 * it has no logic, and every field starts null until it is assigned, directly or, for five of the
 * captions, through a setter.
 */
package app.numpad;

import android.widget.TextView;

/**
 * Views of the basic quote panel: price, changes, day range, volume and turnover, with the
 * captions beside them.
 */
public final class QuoteHolder {
    public TextView priceView;
    public TextView nChgView;
    public TextView pChgView;
    public TextView openCaption;
    public TextView openView;
    public TextView prevCloseCaption;
    public TextView prevCloseView;
    public TextView highCaption;
    public TextView highView;
    public TextView lowCaption;
    public TextView lowView;
    public TextView volumeCaption;
    public TextView volumeView;
    public TextView tovCaption;
    public TextView tovValue;

    /**
     * Each setter only stores the view it is given, without touching its text or state; passing
     * null clears the field.
     */
    public void setOpenCaption(TextView view) {
        openCaption = view;
    }

    public void setPrevCloseCaption(TextView view) {
        prevCloseCaption = view;
    }

    public void setHighCaption(TextView view) {
        highCaption = view;
    }

    public void setLowCaption(TextView view) {
        lowCaption = view;
    }

    public void setVolumeCaption(TextView view) {
        volumeCaption = view;
    }
}
