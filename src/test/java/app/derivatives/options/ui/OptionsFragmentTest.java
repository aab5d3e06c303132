/*
 * Checks two parts of the options screen. subscribeSymbols splits codes into requests of at most
 * 30 and counts one pending load for each request. The ask table's header, built on the first row
 * bind, gives its OI and Ask labels a third of the table width each.
 */
package app.derivatives.options.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.ui.ViewIds;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Option codes are subscribed in requests of at most 30 codes, each one holding the loading overlay up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class OptionsFragmentTest {

    @Test
    public void subscriptionsAreSentInChunksOfThirty() {
        OptionsFragment fragment = new OptionsFragment();
        // An empty list sends nothing: false is returned and no load is pending.
        assertFalse(fragment.subscribeSymbols(new ArrayList()));
        assertEquals(0, fragment.pendingLoads);

        ArrayList codes = new ArrayList();
        for (int i = 0; i < 65; i++) {
            codes.add("HSI" + i + "C");
        }
        // Each request adds one to pendingLoads, so the count equals the number of chunks, 65 / 30
        // rounded up.
        assertTrue(fragment.subscribeSymbols(codes));
        assertEquals(3, fragment.pendingLoads);         // 30 + 30 + 5
    }

    /** The ask table's pinned header, made on its first bind, gives its OI and Ask labels a third of a 300 px table each. */
    @Test
    public void askHeaderLabelsTakeAThirdOfTheTableOnTheFirstBind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TCTableBaseView table = new TCTableBaseView(activity, null);
        AskAdapter adapter = new AskAdapter(activity, table.holder.listView);
        table.setAdapter(adapter);
        int exactly = View.MeasureSpec.EXACTLY;
        // Measured and laid out at exactly 300 by 500 before the bind, so the table has a width
        // for the header to split.
        table.measure(View.MeasureSpec.makeMeasureSpec(300, exactly), View.MeasureSpec.makeMeasureSpec(500, exactly));
        table.layout(0, 0, 300, 500);
        // The first bind of row 0 creates the pinned header.
        TCTableBaseView.bindRow(table, adapter, 0);
        // Measured and laid out again, because the header made by the bind has no size until the
        // next layout pass; 300 / 3 gives 100 px per label.
        table.measure(View.MeasureSpec.makeMeasureSpec(300, exactly), View.MeasureSpec.makeMeasureSpec(500, exactly));
        table.layout(0, 0, 300, 500);
        View header = table.holder.emptyView;
        assertEquals(100, header.findViewById(ViewIds.lbl_OI).getWidth());
        assertEquals(100, header.findViewById(ViewIds.lbl_Ask).getWidth());
    }
}
