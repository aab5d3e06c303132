/*
 * Checks how picks reach a SelectLayout through SetupViewsTask and the item click listeners: in
 * Single mode a left pick is passed to onLeftItemSelected and confirms the dropdown at once, while
 * in Double mode left and right picks record their positions and refresh the adapters without
 * confirming. Picker fills SelectLayout's abstract parts with fixed lists and counts the calls it
 * gets. Each test builds its own activity and Picker, so the counters start fresh.
 */
package app.dropdown.select;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A pick in a single list confirms the dropdown at once; in a double list it only refreshes both lists. */
@RunWith(RobolectricTestRunner.class)
public class SelectItemClickTest {

    /**
     * Answers with three left and two right items, all enabled.
     */
    static class Picker extends SelectLayout {
        /**
         * left and right start at -1, which no list position takes, so a callback never made
         * shows; confirms and refreshes count calls.
         */
        int left = -1, right = -1, confirms, refreshes;
        Picker(Context c) { super(c); }
        public float getLeftWidthRatio() { return 0.5f; }
        public int getLeftSize() { return 3; }
        public String getLeftItemText(int item) { return "L" + item; }
        public boolean isLeftItemEnabled(int item) { return true; }
        public int getRightSize() { return 2; }
        public String getRightItemText(int item) { return "R" + item; }
        public boolean isRightItemEnabled(int item) { return true; }
        public void onLeftItemSelected(int position) { left = position; }
        public void onRightItemSelected(int position) { right = position; }
        public void onCancelClick(View v) { }
        public void onConfirmClick(View v) { confirms++; }
        @Override public void refreshAdapters() { refreshes++; }
    }

    private Picker picker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new Picker(activity);
    }

    @Test
    public void singleListPickConfirms() {
        Picker p = picker();
        // No parent view is passed, only the picker as the clicked view; position 2 is what must
        // reach onLeftItemSelected.
        new LeftItemClickListener(new SetupViewsTask(p, SelectMode.Single)).onItemClick(null, p, 2, 2);
        assertEquals(2, p.left);
        assertEquals(1, p.confirms);
        assertEquals(0, p.refreshes);
    }

    @Test
    public void doubleListPickWaitsForConfirm() {
        Picker p = picker();
        SetupViewsTask task = new SetupViewsTask(p, SelectMode.Double);
        // Both listeners share one task, as the two lists of one dropdown do.
        new LeftItemClickListener(task).onItemClick(null, p, 1, 1);
        new RightItemClickListener(task).onItemClick(null, p, 0, 0);
        assertEquals(1, p.left);
        assertEquals(0, p.right);
        assertEquals(0, p.confirms);
        // One refresh per pick, left then right.
        assertEquals(2, p.refreshes);
    }
}
