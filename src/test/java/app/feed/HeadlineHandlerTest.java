/*
 * Feeds small headline documents to HeadlineHandler.parseBytes and checks the items it collects in
 * its headlines list. The first test covers which category each item gets from its srccode or
 * attribtn attribute, the source code kept in upper case, and the company id taken from the
 * enclosing headlines element. The second checks that a document cut off before its closing tag
 * leaves inTextTag false. Each test builds its own handler, so no state carries between them.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.feed.settings.HeadlineHandler;
import app.data.context.NewsItem;
import app.field.NewsCategory;

/** The headline parser's source/category rules: "source^category", else attribtn; unknown codes give None. */
@RunWith(RobolectricTestRunner.class)
public class HeadlineHandlerTest {

    @Test
    public void theCategoryComesFromSrccodeOrElseAttribtn() {
        HeadlineHandler h = new HeadlineHandler(0);
        // The four headlines cover four cases: a source^category pair, a srccode without a caret
        // so that attribtn decides, a category code the handler maps to None, and a headline
        // lacking pnac.
        String xml = "<headlines companyid=\"5\">"
                + "<headline pnac=\"A\"><bcasttext srccode=\"hkex^sehk\">a</bcasttext></headline>"
                + "<headline pnac=\"B\"><bcasttext srccode=\"odd\" attribtn=\"RTRS\">b</bcasttext></headline>"
                + "<headline pnac=\"C\"><bcasttext srccode=\"X^NEW\">c</bcasttext></headline>"
                + "<headline><bcasttext srccode=\"X^ZT\">no id</bcasttext></headline>"
                + "</headlines>";
        h.parseBytes(xml.getBytes(StandardCharsets.UTF_8));
        assertEquals(3, h.headlines.size());                 // a headline without pnac is dropped
        assertEquals(NewsCategory.HKEx, ((NewsItem) h.headlines.get(0)).kind);
        // "hkex^sehk" gives the source "HKEX", the text before the caret in upper case.
        assertEquals("HKEX", ((NewsItem) h.headlines.get(0)).sourceCode);
        assertEquals(NewsCategory.RTRS, ((NewsItem) h.headlines.get(1)).kind);
        assertEquals(NewsCategory.None, ((NewsItem) h.headlines.get(2)).kind);
        // The root's companyid="5" is attached to the items; only the first item is checked here.
        assertEquals("5", ((NewsItem) h.headlines.get(0)).companyIds.get(0));
    }

    @Test
    public void aDocumentWithoutItsEndTagIsNotTaken() {
        HeadlineHandler h = new HeadlineHandler(0);
        // The input ends right after an opening headline tag, so no end tag is ever reached.
        h.parseBytes("<headlines><headline pnac=\"A\">".getBytes(StandardCharsets.UTF_8));
        assertFalse(h.inTextTag);
    }
}
