/*
 * Drives a SortClickListener on a two-column TableHeader inside a Robolectric activity and checks
 * the integer tag each sort icon holds after every click: 0 for none, 1 for ascending, 2 for
 * descending.
 */
package app.table.list;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageView;

import app.field.SortOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A header sort button steps None, ascending, descending, None; sorting one column clears the others. */
@RunWith(RobolectricTestRunner.class)
public class SortClickListenerTest {

    @Test
    public void sortCyclesAndClearsOtherColumns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TableHeader header = new TableHeader(activity, null);
        ImageView price = new ImageView(activity), volume = new ImageView(activity);
        header.columnViews.add(price);
        header.columnViews.add(volume);
        header.setSortIcon(price, SortOrder.None);
        // Volume starts at descending so the first click on price can show that the other column's
        // tag is reset to 0.
        header.setSortIcon(volume, SortOrder.Descending);

        SortClickListener onPrice = new SortClickListener(header, price, new CellData(), 0);
        // Three clicks move price's tag from 0 to 1, then 2, then back to 0.
        onPrice.onClick(price);
        assertEquals(1, price.getTag());   // ascending
        assertEquals(0, volume.getTag());  // cleared
        onPrice.onClick(price);
        assertEquals(2, price.getTag());   // descending
        onPrice.onClick(price);
        assertEquals(0, price.getTag());   // back to none
    }
}
