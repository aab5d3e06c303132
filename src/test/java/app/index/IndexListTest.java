package app.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.context.Quote;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.index.view.IndexDetailView;
import app.index.view.IndexFragment;
import app.market.MarketSession;
import app.quote.list.TabMode;
import app.ui.ViewIds;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/**
 * The index list page opens the local index list (its chain lists the server's indices), and its type buttons
 * pick the list; the
 * constituents page, opened from the cell's menu, lists the stocks of the default index's chain, with their prices,
 * the index's price, counts, pairs and dates show in the panel at its foot, and its index box names the index's group and offers the groups; opened again after News, it shows its rows again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class IndexListTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    @Test
    public void theIndexListShowsTheIndicesAndAnIndexItsConstituents() throws Exception {
        RootActivity root = MarketSession.start();
        IndexFragment list = MarketSession.host(root, DeepLinkTarget.IndexList, ScreenMode.Full);
        list.setPendingClose(); // as RootActivity does for each page of the layout it shows
        assertTrue(LoggedInStart.idleUntil(20, () -> list.tableAdapter.items.size() == 1
                && ".HSI".equals(((Quote) list.tableAdapter.items.get(0)).code)));
        assertEquals("M#LIDX.HK", list.selectedQuote.code); // the realtime list: the demo user's package is realtime
        indexTradeDateShows(list);
        // the type buttons: the tapped type's button is lit and its list asked for (the stubs serve no industry list); the local one is lit again over the local list
        View local = list.getView().findViewById(ViewIds.btn_LocalIndex), industry = list.getView().findViewById(ViewIds.btn_HSIIndustry);
        industry.performClick();
        assertTrue("industry not picked", LoggedInStart.idleUntil(10, () -> industry.getBackground() instanceof ColorDrawable
                && !(local.getBackground() instanceof ColorDrawable) && "M#IND.HK".equals(list.searchText)));
        local.performClick();
        assertTrue("no local list", LoggedInStart.idleUntil(20, () -> local.getBackground() instanceof ColorDrawable
                && "M#LIDX.HK".equals(list.selectedQuote.code) && list.tableAdapter.items.size() == 1));

        // the constituents page from the cell's workspace menu opens on the default index (.HSI)
        root.getCurrentLayout().cellAt(0).openWorkspaceMenu();
        assertTrue(LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftLayout != null
                && root.dialogFragment.leftLayout.getChildCount() > 0));
        root.dialogFragment.leftLayout.findViewWithTag("IndexConstituent^Half").performClick();
        TabMode[] shown = new TabMode[1];
        assertTrue(LoggedInStart.idleUntil(20, () -> root.getCurrentLayout().cellAt(0).currentWorkspace() instanceof TabMode
                && (shown[0] = (TabMode) root.getCurrentLayout().cellAt(0).currentWorkspace()).stockCodes.size() == 4));
        TabMode constituents = shown[0];
        ArrayList<String> codes = new ArrayList<>(constituents.stockCodes);
        codes.sort(null);
        assertEquals(Arrays.asList("0005.HK", "0388.HK", "0700.HK", "1398.HK"), codes);
        // the rows: the constituents' records follow the index's chain; each row counts as up, down or unchanged
        assertTrue(LoggedInStart.idleUntil(20, () -> constituents.columnAdapter.rows.size() == 4
                && constituents.upCount + constituents.downCount + constituents.noChangeCount == 4));
        for (Object row : constituents.columnAdapter.rows)
            assertEquals(MarketSession.data().instrument(((Quote) row).code).prevClose, ((Quote) row).prevClose, 1e-9);
        // the index's panel over the table's foot: its price, up count and open (the pairs page) have a size in the window
        View[] panel = {constituents.views.priceChgView.views.nominal, constituents.views.upCountText, constituents.views.openVal};
        assertTrue("panel not laid out", LoggedInStart.idleUntil(10, () -> Arrays.stream(panel)
                .allMatch(v -> v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new android.graphics.Rect()))));
        // the index box names the index's group (the index config's Group), and its choice lists the groups
        assertEquals("HKEX", String.valueOf(constituents.views.rankCatText.getText()));
        constituents.views.catTypeContainer.performClick();
        assertTrue("no index box", LoggedInStart.idleUntil(10, () -> constituents.views.popupDialog.isShowing()));
        assertEquals(1, constituents.views.pickerList.getLeftSize());
        assertEquals("HKEX", constituents.views.pickerList.getLeftItemText(0));
        // the index's dates beside its previous close, life high and life low are its trading days, not the epoch's
        TextView[] dates = {constituents.views.prevCloseDateVal, constituents.views.lifeHighDateVal, constituents.views.lifeLowDateVal};
        LoggedInStart.idleUntil(10, () -> Arrays.stream(dates).noneMatch(d -> String.valueOf(d.getText()).contains("1970")));
        for (TextView date : dates)
            assertTrue(String.valueOf(date.getText()), String.valueOf(date.getText()).matches("\\(\\d\\d/\\d\\d/20\\d\\d\\)"));
        // its year high and low show as prices
        for (TextView v : new TextView[] {constituents.views.yearHighVal, constituents.views.yearLowVal})
            assertTrue("year range: " + v.getText(), String.valueOf(v.getText()).matches("[\\d,]+\\.\\d\\d"));
        // News from the cell's menu, then the constituents page again: its table shows the 4 rows again, with their names
        constituents.views.popupDialog.dismiss();
        for (String tag : new String[] {"News^Half", "IndexConstituent^Half"}) {
            root.getCurrentLayout().cellAt(0).openWorkspaceMenu();
            assertTrue(LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftLayout != null
                    && root.dialogFragment.leftLayout.getChildCount() > 1));
            root.dialogFragment.leftLayout.findViewWithTag(tag).performClick();
            root.dismissDialog();
        }
        ArrayList<String> names = new ArrayList<>();
        for (String code : codes) names.add("|" + MarketSession.data().instrument(code).name + "|");
        StringBuilder onScreen = new StringBuilder();
        boolean named = LoggedInStart.idleUntil(10, () -> {
            onScreen.setLength(0);
            shownTexts(root.getCurrentLayout().cellAt(0).currentWorkspace() instanceof TabMode page ? page.tableView : null, onScreen);
            return names.stream().allMatch(name -> onScreen.indexOf(name) >= 0);
        });
        assertTrue("constituents opened again: " + names + " not all in " + onScreen, named);
    }

    /** The texts shown under the view, each between bars */
    private static void shownTexts(View view, StringBuilder texts) {
        if (view instanceof TextView text && view.isShown()) texts.append('|').append(text.getText()).append('|');
        for (int i = 0; view instanceof android.view.ViewGroup group && i < group.getChildCount(); i++) shownTexts(group.getChildAt(i), texts);
    }

    /** HANG SENG INDEX's row shows its trading day as its trade date, not the epoch's */
    private static void indexTradeDateShows(IndexFragment list) throws InterruptedException {
        android.widget.ListView rows = list.tableAdapter.listView;
        TextView[] date = new TextView[1];
        assertTrue("no trade date", LoggedInStart.idleUntil(10, () -> {
            for (int c = 0; c < rows.getChildCount(); c++)
                if (rows.getChildAt(c).getTag() instanceof IndexDetailView row) date[0] = row.views.tradeDate;
            return date[0] != null && String.valueOf(date[0].getText()).matches("\\d\\d/\\d\\d/20\\d\\d");
        }));
    }
}
