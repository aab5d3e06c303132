package app.settings.view;

import android.widget.RelativeLayout;

/**
 * Runnable that applies precomputed heights and visibilities to the owner's row groups. Each
 * group's label, value and icon share one height, and the separator takes the group's visibility.
 */
public class LayoutUpdater implements Runnable {

    public final UserInfoSettingsFragment owner;
    public final int textHeight;

    public final int textVisibility;
    public final int valueHeight;
    public final int valueVisibility;
    public final int valueRightMargin;
    public final int iconVisibility;
    public final int rowHeight;
    public final int rowVisibility;
    public final int subHeight;

    public final int subVisibility;
    public final int detailHeight;
    public final int detailVisibility;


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
        // Each view's layout params must be RelativeLayout.LayoutParams. Calling setLayoutParams
        // again after changing the height is what makes the new height take effect.
        RelativeLayout.LayoutParams params;
        if (this.owner.views.textLabel != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.textLabel.getLayoutParams();
            params.height = this.textHeight;
            this.owner.views.textLabel.setVisibility(this.textVisibility);
            this.owner.views.textLabel.setLayoutParams(params);
        }

        if (this.owner.views.textValue != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.textValue.getLayoutParams();
            params.height = this.textHeight;
            this.owner.views.textValue.setVisibility(this.textVisibility);
            this.owner.views.textValue.setLayoutParams(params);
        }

        if (this.owner.views.textSeparator != null) {
            this.owner.views.textSeparator.setVisibility(this.textVisibility);
        }

        // The value row's icon has a visibility of its own, separate from the row, but its
        // separator follows valueVisibility.
        if (this.owner.views.valueLabel != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.valueLabel.getLayoutParams();
            params.height = this.valueHeight;
            this.owner.views.valueLabel.setVisibility(this.valueVisibility);
            this.owner.views.valueLabel.setLayoutParams(params);
        }

        if (this.owner.views.valueText != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.valueText.getLayoutParams();
            params.height = this.valueHeight;
            // Only the value text gets a right margin, which makes room for the icon beside it.
            params.rightMargin = this.valueRightMargin;
            this.owner.views.valueText.setVisibility(this.valueVisibility);
            this.owner.views.valueText.setLayoutParams(params);
        }

        if (this.owner.views.valueIcon != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.valueIcon.getLayoutParams();
            params.height = this.valueHeight;
            this.owner.views.valueIcon.setVisibility(this.iconVisibility);
            this.owner.views.valueIcon.setLayoutParams(params);
        }

        if (this.owner.views.valueSeparator != null) {
            this.owner.views.valueSeparator.setVisibility(this.valueVisibility);
        }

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

        // The first, second and third detail rows all share detailHeight and detailVisibility, so
        // they always show and hide together.
        if (this.owner.views.detailLabel != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.detailLabel.getLayoutParams();
            params.height = this.detailHeight;
            this.owner.views.detailLabel.setVisibility(this.detailVisibility);
            this.owner.views.detailLabel.setLayoutParams(params);
        }

        if (this.owner.views.detailValue != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.detailValue.getLayoutParams();
            params.height = this.detailHeight;
            this.owner.views.detailValue.setVisibility(this.detailVisibility);
            this.owner.views.detailValue.setLayoutParams(params);
        }

        if (this.owner.views.detailIcon != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.detailIcon.getLayoutParams();
            params.height = this.detailHeight;
            this.owner.views.detailIcon.setVisibility(this.detailVisibility);
            this.owner.views.detailIcon.setLayoutParams(params);
        }

        if (this.owner.views.detailSeparator != null) {
            this.owner.views.detailSeparator.setVisibility(this.detailVisibility);
        }

        if (this.owner.views.secondDetailLabel != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.secondDetailLabel.getLayoutParams();
            params.height = this.detailHeight;
            this.owner.views.secondDetailLabel.setVisibility(this.detailVisibility);
            this.owner.views.secondDetailLabel.setLayoutParams(params);
        }

        if (this.owner.views.secondDetailIcon != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.secondDetailIcon.getLayoutParams();
            params.height = this.detailHeight;
            this.owner.views.secondDetailIcon.setVisibility(this.detailVisibility);
            this.owner.views.secondDetailIcon.setLayoutParams(params);
        }

        if (this.owner.views.secondDetailSeparator != null) {
            this.owner.views.secondDetailSeparator.setVisibility(this.detailVisibility);
        }

        if (this.owner.views.thirdDetailLabel != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.thirdDetailLabel.getLayoutParams();
            params.height = this.detailHeight;
            this.owner.views.thirdDetailLabel.setVisibility(this.detailVisibility);
            this.owner.views.thirdDetailLabel.setLayoutParams(params);
        }

        if (this.owner.views.thirdDetailIcon != null) {
            params = (RelativeLayout.LayoutParams)this.owner.views.thirdDetailIcon.getLayoutParams();
            params.height = this.detailHeight;
            this.owner.views.thirdDetailIcon.setVisibility(this.detailVisibility);
            this.owner.views.thirdDetailIcon.setLayoutParams(params);
        }

        if (this.owner.views.thirdDetailSeparator != null) {
            this.owner.views.thirdDetailSeparator.setVisibility(this.detailVisibility);
        }

    }
}
