package com.taltelin.mobilecore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import android.view.View;
import android.widget.LinearLayout;

import app.norsalio.NorsaLioCtrl;
import app.ui.bottombar.WatchlistFragment;

/** Workspace jobs after the UI login, each through the app's own controls. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WorkspaceJobsTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void workspaceMenuPutsTheChosenPageInTheCell() throws Exception {
        RootActivity root = LoggedInStart.login();
        NorsaLioCtrl cell = root.getCurrentLayout().cellAt(0);
        WatchlistFragment before = cell.currentWorkspace();
        cell.openWorkspaceMenu();
        assertTrue("no workspace menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftLayout != null
                && root.dialogFragment.leftLayout.getChildCount() > 1));
        LinearLayout options = root.dialogFragment.leftLayout;
        String current = before.mainType + "^" + before.subType;
        View choice = null;
        for (int i = 0; i < options.getChildCount() && choice == null; i++)
            if (!current.equals(options.getChildAt(i).getTag()))
                choice = options.getChildAt(i);
        assertNotNull("no other page offered than " + current, choice);
        String chosen = (String) choice.getTag();
        choice.performClick();
        assertTrue("cell shows " + cell.currentWorkspace() + ", not " + chosen, LoggedInStart.idleUntil(10, () -> {
            WatchlistFragment page = cell.currentWorkspace();
            return page != null && chosen.equals(page.mainType + "^" + page.subType) && page.getView() != null && page.getView().isShown();
        }));
    }
}
