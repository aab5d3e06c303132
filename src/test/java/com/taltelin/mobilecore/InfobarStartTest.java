package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import android.view.View;

import app.format.QuoteField;
import app.format.ValueFormat;
import app.galratix.chart.InfoBarView;
import app.infobar.InfobarFragment;

/** The index infobar after the UI login: its rows are the region's index codes that the app offers, with the server's values. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InfobarStartTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void infobarShowsARowPerIndexCode() throws Exception {
        RootActivity root = LoggedInStart.login();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        InfobarFragment bar = root.bottomView.infobarFragment;
        assertTrue("no infobar shown", LoggedInStart.idleUntil(10, () -> bar.getView() != null && bar.getView().isShown()
                && bar.leftRows.stream().anyMatch(r -> r.getVisibility() == View.VISIBLE)));
        ArrayList<String> shown = new ArrayList<>(bar.leftSymbols);
        assertFalse(shown.isEmpty());
        assertTrue("rows " + shown + " not among " + app.dataSync.getIndexCodes(), app.dataSync.getIndexCodes().containsAll(shown));
        assertEquals(shown.size(), bar.leftRows.stream().filter(r -> r.getVisibility() == View.VISIBLE).count());
        // the Stock Connect quota rows show the server's balance, used amount and percent remaining (NBDQBAL: 52bn quota, 12.48bn used, 76%)
        int row = shown.indexOf("NBDQBAL");
        assertTrue("no quota row in " + shown, row >= 0);
        InfoBarView quota = bar.leftRows.get(row);
        String balance = ValueFormat.formatValue(QuoteField.FormatDQBal, 39520000000d);
        assertTrue("balance " + quota.views.remainValue.getText() + ", percent " + quota.views.pctRemainValue.getText(), LoggedInStart.idleUntil(10, () -> balance.equals(quota.views.remainValue.getText().toString())
                && ValueFormat.formatValue(QuoteField.FormatDQBal, 12480000000d).equals(quota.views.usedValue.getText().toString())
                && ValueFormat.formatValue(QuoteField.PctRemain, 76).equals(quota.views.pctRemainValue.getText().toString())));
    }
}
