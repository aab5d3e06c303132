/*
 * Reads the config files bundled under src/main/res/raw, plus small inline documents, through the
 * settings handlers and checks the fields each one fills. The handlers are NewsConfigHandler,
 * WatchProfileConfigHandler, GroupIndexHandler and SettingsParser. Each test makes its own
 * handler, and only the parse result and the public fields are looked at.
 */
package app.feed.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cache.key.KeySource;
import app.common.language.Language;
import app.data.context.Instrument;
import app.data.context.SymbolList;
import app.field.NewsCategory;

/** The news groups and watchlist profiles the app ships in res/raw, read by their handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class BundledConfigParseTest {

    /**
     * The path is relative to the working directory, so these tests must run from the module root;
     * a missing file makes readAllBytes throw and the test fails.
     */
    private static byte[] raw(String name) throws Exception {
        return Files.readAllBytes(Paths.get("src/main/res/raw", name));
    }

    @Test
    public void newsGroupsTakeTheirCategoryAndEnglishNameAndSourcesTheirCode() throws Exception {
        NewsConfigHandler h = new NewsConfigHandler();
        // The bundled news file holds two groups: the All group, named "All News" in English, then
        // an HKEx group.
        assertTrue(h.parseBytes(raw("config_info_news.txt")));
        assertEquals(2, h.groups.size());
        Instrument all = (Instrument) h.groups.get(0);
        assertEquals(NewsCategory.All, all.kind);
        assertEquals("All News", all.quote.get(Language.English));
        assertEquals(NewsCategory.HKEx, ((Instrument) h.groups.get(1)).kind);
        // sourceNames maps each source code to a raw HashMap of names keyed by language code, so
        // "en" is used here rather than the Language enum.
        assertEquals("Test server", ((HashMap) h.sourceNames.get("TEST")).get("en"));
    }

    @Test
    public void groupIdComingAfterItsFieldsDropsThem() throws Exception {
        NewsConfigHandler h = new NewsConfigHandler();
        // CatID 9 comes before GroupID 4 in the same Group, so the kind is still set to HKEx but
        // categoryId ends up null.
        h.parseBytes("<NewsConfig><Group><CatID>9</CatID><GroupID>4</GroupID></Group></NewsConfig>".getBytes("UTF-8"));
        Instrument g = (Instrument) h.groups.get(0);
        assertEquals(NewsCategory.HKEx, g.kind);
        assertEquals(null, g.categoryId);
    }

    @Test
    public void watchlistProfileKeepsTypeSymbolsAndName() throws Exception {
        WatchProfileConfigHandler h = new WatchProfileConfigHandler();
        // The bundled profile is a single Predefined list of two symbols, the second "00700.HK",
        // with its English name held in the lock field.
        assertTrue(h.parseBytes(raw("config_wlprofile.txt")));
        assertEquals(1, h.profiles.size());
        SymbolList list = h.profiles.get(0);
        assertEquals(KeySource.Predefined, list.kind);
        assertEquals(2, list.symbols.size());
        assertEquals("00700.HK", list.symbols.get(1));
        assertEquals("My list", list.lock.get(Language.English));
    }

    @Test
    public void defaultRicDirectlyUnderConfigIsKept() throws Exception {
        GroupIndexHandler h = new GroupIndexHandler();
        // DefaultRic sits directly under Config, ahead of an Index that carries its own Ric, and
        // is kept as it is.
        h.parseBytes("<Config><DefaultRic>HSI.HI</DefaultRic><Index><Ric>HSI.HI</Ric></Index></Config>".getBytes("UTF-8"));
        assertEquals("HSI.HI", h.defaultRic);
    }

    @Test
    public void plainGmtTimeZoneIsOffsetZero() throws Exception {
        SettingsParser h = new SettingsParser();
        // A bare "GMT" with no hours after it still parses successfully and gives an offset of 0.
        assertTrue(h.parseBytes("<Config><TimeZone>GMT</TimeZone></Config>".getBytes("UTF-8")));
        assertEquals(0, h.timeZoneOffset2);
    }
}
