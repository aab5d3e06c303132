/*
 * Holds a left and a right ImageView, both null until assigned.
 */
package app.ui;

import android.widget.ImageView;

public class ImageViewHolder {
    public ImageView leftIcon;
    public ImageView rightIcon;

    public ImageViewHolder(SplashAnimationListener sl) {
    }
}
