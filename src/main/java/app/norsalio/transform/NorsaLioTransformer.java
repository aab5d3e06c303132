package app.norsalio.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transform of the layout pagers: a page fades as it slides away from the centre and is
 * fully shown when it settles.
 */
public class NorsaLioTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float offset = Math.abs(position);
        page.setAlpha(offset >= 1f ? 0f : 1f - offset);
    }
}
