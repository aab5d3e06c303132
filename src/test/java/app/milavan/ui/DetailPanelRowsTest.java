/*
 * Builds a DetailPanel by hand inside a bare Robolectric activity and checks that detaching it
 * leaves none of its balance rows subscribed to the CurrencyBalance. The page's activity, table
 * and adapter are wired as fields and the balance is registered in the adapter's cashSources. One
 * two-row section is then set, the main looper drained, and the list measured and laid out. Only
 * then does the ListView hold child views whose tags are BalanceRowController instances. Those
 * controllers are collected before onDetach and looked up afterwards as keys of the balance's
 * subscribers map.
 */
package app.milavan.ui;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.account.model.CurrencyBalance;
import app.field.DataKey;

/** The Cash holding page's balance rows, against the balances they show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class DetailPanelRowsTest {

    /** The page's table shows a currency's rows; the page detached, its balance, which lives on, holds none of the rows shown. */
    @Test
    public void detachedPageLeavesNoRowOnTheBalance() {
        // A plain Activity set up through its lifecycle is enough, since the panel is never
        // attached as a fragment and only needs a context and a window to show the table in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DetailPanel page = new DetailPanel();
        page.activity = activity;
        page.leftTable = new TableBaseView(activity);
        page.adapter = new MilaVanAdapter(activity, page.leftTable.views.listView);
        page.leftTable.setAdapter(page.adapter);
        activity.setContentView(page.leftTable);
        CurrencyBalance balance = new CurrencyBalance("C1001", "HKD");
        ArrayList<RowData> section = new ArrayList<>();
        section.add(new RowData("HKD", DataKey.None));
        section.add(new RowData("Cash balance", DataKey.CashBalance));
        ArrayList<ArrayList<RowData>> sections = new ArrayList<>();
        sections.add(section);
        // The balance joins cashSources before setRows is called, so it is already among the
        // adapter's sources when the rows are built.
        page.adapter.cashSources.add(balance);
        page.adapter.setRows(sections, new ArrayList(), true);
        // Draining the main looper runs whatever setRows posted before the list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView list = page.leftTable.views.listView;
        // A ListView creates its child views only during layout, so without this fixed 480 by 800
        // pass getChildCount would stay zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ArrayList<Object> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).getTag() instanceof BalanceRowController) shown.add(list.getChildAt(i).getTag());
        // Guards the final loop: with no rows collected it would check nothing and pass.
        assertFalse("no row shown", shown.isEmpty());

        // The balance object outlives the page here, so any controller still keyed in its
        // subscribers after this call was left behind by the detach.
        page.onDetach();
        for (Object row : shown)
            assertFalse("the shown row is still on the balance", balance.subscribers.containsKey(row));
    }
}
