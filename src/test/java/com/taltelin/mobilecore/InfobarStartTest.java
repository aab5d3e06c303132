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

import app.infobar.InfobarFragment;

/** The index infobar after the UI login: its rows are the region's index codes that the app offers. */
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
    }
}
