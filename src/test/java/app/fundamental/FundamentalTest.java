package app.fundamental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.fundamental.view.FundamentalFragment;
import app.market.MarketSession;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import stubs.data.StubData;

/**
 * The fundamentals page after the UI login: it takes its statement choices from the HK info configuration,
 * asks the config server for the company summary of the stock it loads, and shows the basic group's values;
 * a statement chosen in the page's box lists its rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the statement table lays out as drawn (under the legacy graphics it is 0 px high)
public class FundamentalTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    @Test
    public void theCompanySummaryShowsTheLotSizeAndAStatementChosenInTheBoxListsItsRows() throws Exception {
        RootActivity root = MarketSession.start();
        FundamentalFragment page = MarketSession.host(root, DeepLinkTarget.Fundamental, ScreenMode.Full);
        page.setPendingClose(); // as RootActivity does for each page of the layout it shows
        page.loadSymbol("0005.HK", false);

        StubData.Instrument hsbc = MarketSession.data().instrument("0005.HK");
        String lot = String.valueOf(hsbc.lot);
        assertTrue(LoggedInStart.idleUntil(20, () -> page.views.basicValues.size() > 3
                && lot.equals(page.views.basicValues.get(3).getText().toString())));
        assertEquals("Lot size", page.views.basicCaptions.get(3).getText().toString());
        assertEquals(hsbc.name, page.views.basicValues.get(0).getText().toString());

        page.views.selectOptionContainer.performClick(); // the page's box of statements
        LoggedInStart.idle(1);
        ListView box = page.views.selectionPanel.views.leftList;
        int n = 0;
        while (n < box.getCount() && !"Balance sheet".equals(texts(box.getAdapter().getView(n, null, box)).get(0))) n++;
        assertTrue("no Balance sheet in the box", n < box.getCount());
        box.performItemClick(box.getAdapter().getView(n, null, box), n, n);

        ListView table = page.views.balanceSheetTable.views.listView;
        List<String[]> rows = MarketSession.data().statementOf("0005.HK", "BalanceSheet");
        assertTrue(LoggedInStart.idleUntil(20, () -> table.isShown() && texts(table).size() >= rows.size() * 4));
        assertFalse("the box stays open over the table", page.views.selectionDialog.isShowing());
        assertFalse("Service unavailable shown over the table", page.views.unavailableLabel.isShown());
        List<String> shown = texts(table);
        for (String[] row : rows)
            for (int c = 3; c < 7; c++) assertTrue(row[c] + " not shown", shown.contains(row[c]));
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).length() > 0) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
