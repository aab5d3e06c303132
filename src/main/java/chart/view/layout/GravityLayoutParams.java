/*
 * Layout params for GravityLayout: an anchor point, flag bits marking which anchors were set,
 * gravity bits and a drawing group. The context and copy constructors leave anchors, flags and
 * gravity at 0. onLayout then measures such a child from the right and bottom edges until a setter
 * runs.
 */
package chart.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class GravityLayoutParams extends ViewGroup.LayoutParams {
    public int horizontalAnchor;
    public int verticalAnchor;

    public int anchorFlags;

    public int gravity;

    public int groupId = 0;


    public GravityLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GravityLayoutParams(int width, int height) {
        super(width, height);

        setHorizontalAnchor(0);
        setVerticalAnchor(0);
    }

    public GravityLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public void setHorizontalAnchor(int anchor) {
        this.horizontalAnchor = anchor;

        // Keeps the vertical flag, sets the horizontal flag and clears the horizontal gravity
        // bits.
        anchorFlags = anchorFlags & 0x2 | 0x1;
        gravity = gravity & 0xC;
    }

    public void setHorizontalLayout(int anchor, int gravity) {
        horizontalAnchor = anchor;

        anchorFlags = anchorFlags & 0x2 | 0x1;
        // The passed gravity is OR-ed in without a mask: with gravity 6, setHorizontalLayout(50,
        // 1) gives 6 & 12 | 1 = 5.
        this.gravity = this.gravity & 0xC | gravity;
    }

    public void setVerticalAnchor(int anchor) {
        this.verticalAnchor = anchor;

        anchorFlags = anchorFlags & 0x1 | 0x2;
        gravity = gravity & 0x3;
    }

    public void setVerticalLayout(int anchor, int gravity) {
        this.verticalAnchor = anchor;

        anchorFlags = anchorFlags & 0x1 | 0x2;
        this.gravity = this.gravity & 0x3 | gravity;
    }
}
