package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.field.DataKey;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.galratix.chart.InfoBarView;
import app.infobar.InfobarFragment;
import app.market.watchlist.TopRankFragment;
import app.norsalio.NorsaLioCtrl;
import app.quote.detail.QuoteFragment;
import app.settings.view.ThemeSettingFragment;
import app.ui.bottombar.MenuAction;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import app.watchlist.WatchlistFragment;
import app.watchlist.WatchlistPageTest;

/** The index infobar after the UI login: its rows are the region's index codes that the app offers, with the server's values; after Settings, Theme, Black (picked while the cell shows its watchlist, the quote page shown before in White) each text of the bar reads against the bar, the Top rank page (opened in White, then again) shows its rows and each of its texts reads (also as drawn, in White and in Black), and each text of the quote page (0005.HK) and of its second page against the page, and the quote page's menu buttons' words show whole. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // in White, the cell's first page (the order book): its header's captions stand out from the header
        List<TextView> book = new ArrayList<>();
        shownTexts(root.getCurrentLayout().cellAt(0).currentWorkspace().getView(), book);
        List<String> white = hardToRead(root, book);
        assertTrue(String.join("\n", white), white.isEmpty());
        // the quote page, opened from the cell's menu, with 0005.HK picked, in White; then the cell's watchlist
        NorsaLioCtrl cell = root.getCurrentLayout().cellAt(0);
        openPage(root, cell, "Quote^Phone");
        assertTrue("no quote page", LoggedInStart.idleUntil(10, () -> cell.currentWorkspace() instanceof QuoteFragment && cell.currentWorkspace().isResumed()));
        QuoteFragment quote = (QuoteFragment) cell.currentWorkspace();
        quote.onItemSelected(null, "0005.HK");                               // the page's search pad's pick
        assertTrue("no quote of 5.HK", LoggedInStart.idleUntil(20, () -> quote.quote != null && "5.HK".equals(quote.quote.code)));
        // the Top rank page, from the cell's menu, with its rows, in White; then the cell's watchlist
        openPage(root, cell, "TopRank^None");
        assertTrue("no Top rank rows", LoggedInStart.idleUntil(10, () -> cell.currentWorkspace() instanceof TopRankFragment
                && ((TopRankFragment) cell.currentWorkspace()).tableAdapter.items.size() > 0));
        TopRankFragment rank = (TopRankFragment) cell.currentWorkspace();
        LoggedInStart.idle(1);
        List<TextView> texts = new ArrayList<>();
        shownTexts(rank.getView(), texts);
        List<String> faults = drawnHardToRead(texts);                // its texts as drawn in White
        openPage(root, cell, "Watchlist^None");
        // in White, the watchlist page that the cell shows: its captions and rows
        assertTrue("no watchlist page", LoggedInStart.idleUntil(10, () -> cell.currentWorkspace() instanceof WatchlistFragment));
        WatchlistPageTest.rowSideBySide((WatchlistFragment) cell.currentWorkspace());
        texts.clear();
        shownTexts(cell.currentWorkspace().getView(), texts);
        faults.addAll(hardToRead(root, texts));
        // Settings, Theme, Black: the bar's captions and values stand out from the bar behind them
        pickBlackTheme(root);
        texts.clear();
        shownTexts(bar.getView(), texts);
        faults.addAll(hardToRead(root, texts));
        // the watchlist page that the cell shows, in Black: its captions and rows
        WatchlistPageTest.rowSideBySide((WatchlistFragment) cell.currentWorkspace());
        texts.clear();
        shownTexts(cell.currentWorkspace().getView(), texts);
        faults.addAll(hardToRead(root, texts));
        // the Top rank page again, from the cell's menu: its rows within 3 s, its ranking's captions and rows
        openPage(root, cell, "TopRank^None");
        if (!LoggedInStart.idleUntil(3, () -> cell.currentWorkspace() == rank && rank.tableAdapter.items.size() > 0))
            faults.add("Top rank opened again: no rows within 3 s");
        LoggedInStart.idle(1);
        texts.clear();
        shownTexts(rank.getView(), texts);
        faults.addAll(hardToRead(root, texts));
        faults.addAll(drawnHardToRead(texts));
        // then the quote page again, from the cell's menu: its name, market, captions and values
        openPage(root, cell, "Quote^Phone");
        assertTrue("no quote page", LoggedInStart.idleUntil(10, () -> cell.currentWorkspace() == quote && quote.isResumed()));
        LoggedInStart.idle(3);
        texts.clear();
        shownTexts(quote.getView(), texts);
        faults.addAll(hardToRead(root, texts));
        AppStart.writePng(root.getWindow().getDecorView(), "InfobarStartTest-Quote");
        // its menu buttons' words, under their icons, drawn whole where the button shows in the window
        for (int i = 0; i < quote.views.menuView.getChildCount(); i++) {
            if (!(quote.views.menuView.getChildAt(i) instanceof TextView))
                continue;                                           // the divider
            TextView button = (TextView) quote.views.menuView.getChildAt(i);
            Rect seen = new Rect();
            int[] at = new int[2];
            button.getLocationInWindow(at);
            int bottom = at[1] + button.getLineBounds(button.getLineCount() - 1, null) + button.getPaint().getFontMetricsInt().descent;
            if (!button.getGlobalVisibleRect(seen) || bottom > seen.bottom)
                faults.add("menu \"" + button.getText() + "\" drawn down to y " + bottom + " in " + button.getLineCount() + " lines, button shown at " + seen.toShortString());
        }
        // its second page, swiped to, once its Volume row has changed there: its rows' captions and values
        quote.views.pager.setCurrentItem(1, false);
        QuoteTCPairView rows = quote.newsFragment.views.pairViewL;
        Supplier<String> volume = () -> String.valueOf(rows.valueViews.get(rows.findRow(DataKey.Volume).key + 1).getText());
        assertTrue("no detail page", LoggedInStart.idleUntil(10, () -> quote.newsFragment.isResumed() && volume.get().length() > 0));
        String before = volume.get();
        assertTrue("no volume update", LoggedInStart.idleUntil(10, () -> !before.equals(volume.get())));
        texts.clear();
        shownTexts(quote.newsFragment.getView(), texts);
        faults.addAll(hardToRead(root, texts));
        AppStart.writePng(root.getWindow().getDecorView(), "InfobarStartTest-QuoteDetail");
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Picks Black on the settings' Theme page, as a user does, and closes the settings. */
    public static void pickBlackTheme(RootActivity root) throws Exception {
        root.openSetting(null);
        LoggedInStart.idle(1);
        root.settingsView.selectItem(MenuAction.Theme);
        LoggedInStart.idle(1);
        ((ThemeSettingFragment) root.settingsView.currentFragment).blackThemeText.performClick();
        LoggedInStart.idle(1);
        root.closeAllPopups(false, true);
        LoggedInStart.idle(2);
    }

    /** Picks White on the settings' Theme page, as a user does, and closes the settings. */
    public static void pickWhiteTheme(RootActivity root) throws Exception {
        root.openSetting(null);
        LoggedInStart.idle(1);
        root.settingsView.selectItem(MenuAction.Theme);
        LoggedInStart.idle(1);
        ((ThemeSettingFragment) root.settingsView.currentFragment).whiteThemeText.performClick();
        LoggedInStart.idle(1);
        root.closeAllPopups(false, true);
        LoggedInStart.idle(2);
    }

    /** Opens a page in the cell from its menu, as a user picks it there. */
    static void openPage(RootActivity root, NorsaLioCtrl cell, String tag) throws Exception {
        cell.openWorkspaceMenu();
        assertTrue("no workspace menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftLayout != null
                && root.dialogFragment.leftLayout.getChildCount() > 1));
        root.dialogFragment.getView().findViewWithTag(tag).performClick();
        root.dismissDialog();
    }

    static void shownTexts(View view, List<TextView> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            texts.add((TextView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            shownTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    /** The texts whose colour has a contrast under 4.5 with the colour drawn most where they show in the window (WCAG's ratio). */
    static List<String> hardToRead(RootActivity root, List<TextView> texts) {
        View window = root.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        List<String> faults = new ArrayList<>();
        for (TextView text : texts) {
            Rect seen = new Rect();
            if (!text.getGlobalVisibleRect(seen) || !seen.intersect(0, 0, drawn.getWidth(), drawn.getHeight()))
                continue;                                           // a row scrolled out of its bar
            Map<Integer, Integer> counts = new HashMap<>();
            for (int x = seen.left; x < seen.right; x++)
                for (int y = seen.top; y < seen.bottom; y++)
                    counts.merge(drawn.getPixel(x, y), 1, Integer::sum);
            int back = counts.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
            int fore = text.getCurrentTextColor();
            float a = Color.alpha(fore) / 255f;
            int shown = Color.rgb((int) (Color.red(fore) * a + Color.red(back) * (1 - a)), (int) (Color.green(fore) * a + Color.green(back) * (1 - a)),
                    (int) (Color.blue(fore) * a + Color.blue(back) * (1 - a)));
            double l1 = Color.luminance(shown), l2 = Color.luminance(back);
            double ratio = (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05);
            if (ratio < 4.5)
                faults.add(String.format("\"%s\" #%08X on #%08X: contrast %.2f", text.getText(), fore, back, ratio));
        }
        return faults;
    }

    /** Windows are drawn at this many pixels a pixel, as a phone's dense screen draws them: a small text's strokes then cover whole pixels, whatever its words (at 1:1 an 8 px text's stems fall between pixels, and whether any pixel reaches the words' colour depends on the digits of the day's date). */
    static final int SCALE = 3;

    /** The texts (an empty edit: its hint) whose words, as drawn in their own window (at SCALE), have a contrast under 4.5 (WCAG's ratio) with the colour drawn most where they show: the drawn pixel nearest the words' colour there. */
    public static List<String> drawnHardToRead(List<TextView> texts) {
        Map<View, Bitmap> windows = new HashMap<>();
        List<String> faults = new ArrayList<>();
        for (TextView text : texts) {
            Bitmap drawn = windows.computeIfAbsent(text.getRootView(), w -> {
                Bitmap b = Bitmap.createBitmap(w.getWidth() * SCALE, w.getHeight() * SCALE, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);
                canvas.scale(SCALE, SCALE);
                w.draw(canvas);
                return b;
            });
            Rect seen = new Rect();
            if (!text.getGlobalVisibleRect(seen))
                continue;
            seen.set(seen.left * SCALE, seen.top * SCALE, seen.right * SCALE, seen.bottom * SCALE);
            if (!seen.intersect(0, 0, drawn.getWidth(), drawn.getHeight()))
                continue;
            Map<Integer, Integer> counts = new HashMap<>();
            for (int x = seen.left; x < seen.right; x++)
                for (int y = seen.top; y < seen.bottom; y++)
                    counts.merge(drawn.getPixel(x, y), 1, Integer::sum);
            if (counts.size() == 1)
                continue;                                           // no words drawn there (a cell covered in its row)
            int back = counts.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
            int fore = text.length() > 0 ? text.getCurrentTextColor() : text.getCurrentHintTextColor();
            float a = Color.alpha(fore) / 255f;
            int words = counts.keySet().stream().min(java.util.Comparator.comparingDouble(p -> Math.abs(Color.red(p) - Color.red(fore) * a - Color.red(back) * (1 - a))
                    + Math.abs(Color.green(p) - Color.green(fore) * a - Color.green(back) * (1 - a)) + Math.abs(Color.blue(p) - Color.blue(fore) * a - Color.blue(back) * (1 - a)))).get();
            double l1 = Color.luminance(words), l2 = Color.luminance(back), ratio = (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05);
            if (ratio < 4.5)
                faults.add(String.format("\"%s\" drawn #%08X on #%08X: contrast %.2f", text.length() > 0 ? text.getText() : text.getHint(), words, back, ratio));
        }
        return faults;
    }

    /** Two colours of clearly different hues (HSV: 90 degrees or more apart, each saturated 0.2 or more), as a rise's and a fall's. */
    static boolean apartInHue(int a, int b) {
        float[] x = new float[3], y = new float[3];
        Color.colorToHSV(a, x);
        Color.colorToHSV(b, y);
        float apart = Math.abs(x[0] - y[0]);
        return Math.min(apart, 360 - apart) >= 90 && x[1] >= 0.2f && y[1] >= 0.2f;
    }
}
