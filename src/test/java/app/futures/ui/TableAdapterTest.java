package app.futures.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import app.data.context.Quote;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The futures table: one underlying group, then three groups that each list every contract under a header row. */
@RunWith(RobolectricTestRunner.class)
public class TableAdapterTest {

    @Test
    public void rowsFormFourGroupsWithHeaders() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TableAdapter adapter = new TableAdapter(activity, null);
        Quote underlying = new Quote("HSI");
        ArrayList<Quote> contracts = new ArrayList<>();
        contracts.add(new Quote("HSIF1"));
        contracts.add(new Quote("HSIG1"));
        contracts.add(new Quote("HSIH1"));

        adapter.setRows(underlying, contracts);
        ShadowLooper.idleMainLooper();

        assertEquals(14, adapter.getCount());          // 2 + 3 * (1 + 3)
        assertNull(adapter.getItem(0));                 // header of the underlying group
        assertSame(underlying, adapter.getItem(1));
        assertEquals(0, adapter.getItemViewType(0));    // header types are the group index
        assertEquals(4, adapter.getItemViewType(1));    // content types follow the four header types
        assertEquals(2, adapter.getItemViewType(6));    // third group's header sits at 2 + 3 + 1
        assertEquals(6, adapter.getItemViewType(9));
        assertEquals(3, adapter.getGroupSize(3));
        assertEquals(-1, adapter.getItemViewType(14));  // past the end
    }
}
