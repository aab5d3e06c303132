/*
 * Applies a precomputed set of heights and visibilities to the user-info settings rows held in the
 * owner's views. These are the service type row, the account id row, two further groups (row and
 * sub) and the three PIN rows. Each group takes one height and one visibility, and its separator
 * takes only the visibility. Any view that is null is skipped, so the task can run before all
 * views exist. It touches views, so it has to run on the thread that owns them.
 */
package app.settings.view;

import android.widget.RelativeLayout;

public class LayoutUpdater implements Runnable {

    public final UserInfoSettingsFragment owner;
    /**
     * Height for both service type views; textVisibility also covers their separator.
     */
    public final int textHeight;

    public final int textVisibility;
    /**
     * Height shared by the account id caption, value and image.
     */
    public final int valueHeight;
    public final int valueVisibility;
    /**
     * Right margin applied only to the account id value.
     */
    public final int valueRightMargin;
    /**
     * Visibility of the account id image alone.
     */
    public final int iconVisibility;
    /**
     * Height and visibility for rowLabel and rowIcon; the visibility also applies to rowSeparator.
     */
    public final int rowHeight;
    public final int rowVisibility;
    /**
     * Height and visibility for subLabel and subIcon; the visibility also applies to subSeparator.
     */
    public final int subHeight;

    public final int subVisibility;
    /**
     * Height and visibility for every PIN period, change PIN and clear PIN view.
     */
    public final int detailHeight;
    public final int detailVisibility;


    /**
     * Thirteen arguments, twelve of them int, so passing them in the wrong order still compiles.
     * Callers must match the parameter order exactly.
     */
    public LayoutUpdater(UserInfoSettingsFragment owner, int textHeight, int textVisibility, int valueHeight, int valueVisibility, int valueRightMargin, int iconVisibility, int rowHeight, int rowVisibility, int subHeight, int subVisibility, int detailHeight, int detailVisibility) {
        this.owner = owner;
        this.textHeight = textHeight;
        this.textVisibility = textVisibility;
        this.valueHeight = valueHeight;
        this.valueVisibility = valueVisibility;
        this.valueRightMargin = valueRightMargin;
        this.iconVisibility = iconVisibility;
        this.rowHeight = rowHeight;
        this.rowVisibility = rowVisibility;
        this.subHeight = subHeight;
        this.subVisibility = subVisibility;
        this.detailHeight = detailHeight;
        this.detailVisibility = detailVisibility;
    }

    @Override
    public void run() {
        // One LayoutParams variable is reused for each view in turn; it always holds the params of
        // the view being updated.
        RelativeLayout.LayoutParams params;
        if (this.owner.views.serviceTypeCaption != null) {
            // getLayoutParams returns the view's live params. They are edited and then passed back
            // through setLayoutParams so the view lays out again with the new height. The cast
            // needs the view to sit inside a RelativeLayout.
            params = (RelativeLayout.LayoutParams)this.owner.views.serviceTypeCaption.getLayoutParams();
            params.height = this.textHeight;
            // Visibility takes View.VISIBLE, INVISIBLE or GONE; with GONE the view also stops
            // taking space.
            this.owner.views.serviceTypeCaption.setVisibility(this.textVisibility);
            this.owner.views.serviceTypeCaption.setLayoutParams(params);
        }

        if (this.owner.views.serviceTypeValue != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.serviceTypeValue.getLayoutParams();
            // The value view shares the caption's height and visibility, so the two always change
            // together.
            params.height = this.textHeight;
            this.owner.views.serviceTypeValue.setVisibility(this.textVisibility);
            this.owner.views.serviceTypeValue.setLayoutParams(params);
        }

        if (this.owner.views.serviceTypeSep != null) {
            this.owner.views.serviceTypeSep.setVisibility(this.textVisibility);
        }

        // The account row's icon has a visibility of its own, separate from the row, but its
        // separator follows valueVisibility.
        if (this.owner.views.accountIdCaption != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.accountIdCaption.getLayoutParams();
            params.height = this.valueHeight;
            this.owner.views.accountIdCaption.setVisibility(this.valueVisibility);
            this.owner.views.accountIdCaption.setLayoutParams(params);
        }

        if (this.owner.views.accountIdValue != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.accountIdValue.getLayoutParams();
            params.height = this.valueHeight;
            params.rightMargin = this.valueRightMargin;
            this.owner.views.accountIdValue.setVisibility(this.valueVisibility);
            this.owner.views.accountIdValue.setLayoutParams(params);
        }

        if (this.owner.views.accountIdImage != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.accountIdImage.getLayoutParams();
            params.height = this.valueHeight;
            // With iconVisibility GONE and valueVisibility VISIBLE, the caption and value show
            // while the image frees its space.
            this.owner.views.accountIdImage.setVisibility(this.iconVisibility);
            this.owner.views.accountIdImage.setLayoutParams(params);
        }

        if (this.owner.views.accountIdSep != null) {
            this.owner.views.accountIdSep.setVisibility(this.valueVisibility);
        }

        // rowLabel, rowIcon and rowSeparator form one group driven by rowHeight and rowVisibility.
        if (this.owner.views.rowLabel != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.rowLabel.getLayoutParams();
            params.height = this.rowHeight;
            this.owner.views.rowLabel.setVisibility(this.rowVisibility);
            this.owner.views.rowLabel.setLayoutParams(params);
        }

        if (this.owner.views.rowIcon != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.rowIcon.getLayoutParams();
            params.height = this.rowHeight;
            this.owner.views.rowIcon.setVisibility(this.rowVisibility);
            this.owner.views.rowIcon.setLayoutParams(params);
        }

        if (this.owner.views.rowSeparator != null) {
            this.owner.views.rowSeparator.setVisibility(this.rowVisibility);
        }

        // The sub group mirrors the row group and is driven by subHeight and subVisibility.
        if (this.owner.views.subLabel != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.subLabel.getLayoutParams();
            params.height = this.subHeight;
            this.owner.views.subLabel.setVisibility(this.subVisibility);
            this.owner.views.subLabel.setLayoutParams(params);
        }

        if (this.owner.views.subIcon != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.subIcon.getLayoutParams();
            params.height = this.subHeight;
            this.owner.views.subIcon.setVisibility(this.subVisibility);
            this.owner.views.subIcon.setLayoutParams(params);
        }

        if (this.owner.views.subSeparator != null) {
            this.owner.views.subSeparator.setVisibility(this.subVisibility);
        }

        // The PIN period, change PIN and clear PIN rows all share detailHeight and
        // detailVisibility, so they always show and hide together.
        if (this.owner.views.pinPeriodCaption != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.pinPeriodCaption.getLayoutParams();
            params.height = this.detailHeight;
            this.owner.views.pinPeriodCaption.setVisibility(this.detailVisibility);
            this.owner.views.pinPeriodCaption.setLayoutParams(params);
        }

        if (this.owner.views.pinPeriodValue != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.pinPeriodValue.getLayoutParams();
            params.height = this.detailHeight;
            this.owner.views.pinPeriodValue.setVisibility(this.detailVisibility);
            this.owner.views.pinPeriodValue.setLayoutParams(params);
        }

        if (this.owner.views.pinPeriodImage != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.pinPeriodImage.getLayoutParams();
            params.height = this.detailHeight;
            this.owner.views.pinPeriodImage.setVisibility(this.detailVisibility);
            this.owner.views.pinPeriodImage.setLayoutParams(params);
        }

        if (this.owner.views.pinPeriodSep != null) {
            this.owner.views.pinPeriodSep.setVisibility(this.detailVisibility);
        }

        // The change PIN row has a caption and an image but no value view.
        if (this.owner.views.changePinCaption != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.changePinCaption.getLayoutParams();
            params.height = this.detailHeight;
            this.owner.views.changePinCaption.setVisibility(this.detailVisibility);
            this.owner.views.changePinCaption.setLayoutParams(params);
        }

        if (this.owner.views.changePinImage != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.changePinImage.getLayoutParams();
            params.height = this.detailHeight;
            this.owner.views.changePinImage.setVisibility(this.detailVisibility);
            this.owner.views.changePinImage.setLayoutParams(params);
        }

        if (this.owner.views.changePinSep != null) {
            this.owner.views.changePinSep.setVisibility(this.detailVisibility);
        }

        // The clear PIN row likewise has only a caption, an image and a separator.
        if (this.owner.views.clearPinCaption != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.clearPinCaption.getLayoutParams();
            params.height = this.detailHeight;
            this.owner.views.clearPinCaption.setVisibility(this.detailVisibility);
            this.owner.views.clearPinCaption.setLayoutParams(params);
        }

        if (this.owner.views.clearPinImage != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.clearPinImage.getLayoutParams();
            params.height = this.detailHeight;
            this.owner.views.clearPinImage.setVisibility(this.detailVisibility);
            this.owner.views.clearPinImage.setLayoutParams(params);
        }

        // The last separator; no view outside these groups is touched.
        if (this.owner.views.clearPinSep != null) {
            this.owner.views.clearPinSep.setVisibility(this.detailVisibility);
        }

    }
}
