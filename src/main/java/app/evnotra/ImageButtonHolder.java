/*
 * Holds one image button reference, null until assigned; the constructor stores nothing.
 */
package app.evnotra;

import android.widget.ImageButton;

public final class ImageButtonHolder {
    public ImageButton imageButton = null;

    public ImageButtonHolder(CloseClickListener host) {
    }
}
