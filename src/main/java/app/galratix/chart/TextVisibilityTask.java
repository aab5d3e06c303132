/*
 * Applies one visibility to the price value, volume value and volume caption of an info bar, and
 * sets the value caption text. Any of these views that is null is skipped.
 */
package app.galratix.chart;

public class TextVisibilityTask implements Runnable {

    public final InfoBarView owner;
    public final int visibility;
    public final String text;

    public TextVisibilityTask(InfoBarView owner, int visibility, String text) {
        this.owner = owner;
        this.visibility = visibility;
        this.text = text;
    }

    @Override
    public void run() {
        // visibility goes straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
        if (owner.views.ptValue != null)
            owner.views.ptValue.setVisibility(visibility);

        if (owner.views.ptVolumeValue != null)
            owner.views.ptVolumeValue.setVisibility(visibility);
        if (owner.views.volumeCaption != null)
            owner.views.volumeCaption.setVisibility(visibility);
        if (owner.views.valueCaption != null)
            owner.views.valueCaption.setText(text);
    }
}
