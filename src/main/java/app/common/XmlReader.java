/*
 * Runs an Android XmlPullParser over a byte array and turns its events into start-tag, end-tag and
 * text callbacks for subclasses, which build their own results. parseBytes wraps parseDocument and
 * reports only whether the pass finished without an exception. Subclasses keep separate state,
 * such as success, for whether the content was complete. The attribute helpers read values from
 * the map passed to onStartTag, and that map may be null.
 */
package app.common;

import android.util.Xml;
import app.compat.StringUtils;
import app.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class XmlReader {
    public boolean success = false;
    /** Set by the readers when the document's closing root tag was seen. */
    public boolean inTextTag = false;
    public String currentTag = null;
    /**
     * getDate passes this offset to StringUtils.parseDate; it stays 0 unless a caller or subclass
     * changes it.
     */
    public int timeZoneOffset = 0;

    public abstract void onStartTag(String tag, HashMap<String, String> attrs);
    public abstract void onEndTag(String tag);
    public abstract void onText(String tag, String text);

    /**
     * Returns false for null or empty input and for any exception from the parser or a callback;
     * the exception is printed and swallowed. A null encoding lets the parser detect the input
     * encoding itself.
     */
    public boolean parseBytes(byte[] bytes) {
        boolean result = false;
        if(bytes != null && bytes.length != 0) {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inputStream, null);
                // Moves past the prolog to the root start tag, so the first event parseDocument
                // sees is that tag.
                parser.nextTag();
                parseDocument(parser);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public final void parseDocument(XmlPullParser parser) throws IOException, XmlPullParserException {
        int eventType = parser.getEventType();
        String text;
        while( eventType != XmlPullParser.END_DOCUMENT) {
            switch(eventType) {
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    // This stays null when a tag has no attributes, so onStartTag must accept a
                    // null map.
                    HashMap attributes = null;
                    int attrCount = parser.getAttributeCount();
                    for(int i=0; i<attrCount; i++) {
                        if(attributes == null) attributes = new HashMap();
                        attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    this.currentTag = tagName;
                    onStartTag(tagName, attributes);
                    break;
                case XmlPullParser.END_TAG:
                    onEndTag(parser.getName());
                    // Clearing the tag means text after a closing tag, such as text that follows a
                    // nested child inside its parent, reaches no callback.
                    currentTag = null;
                    break;
                case XmlPullParser.TEXT:
                case XmlPullParser.CDSECT:
                    // Text is trimmed first, so whitespace-only content inside an open tag is
                    // delivered as an empty string.
                    text = parser.getText().trim();
                    if(!CommonUtils.isEmpty(currentTag)) onText(currentTag, text);
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * Returns null for an empty key, a null map or a missing key; the cast relies on the string
     * values that parseDocument stores.
     */
    public final String getAttribute(HashMap attrs, String key) {
        String result = null;
        if(!CommonUtils.isEmpty(key)) {
            if(attrs != null && attrs.containsKey(key)) {
                result = (String)attrs.get(key);
            }
        }
        return result;
    }

    public final String getString(HashMap attrs, String key, String defaultValue) {
        String valueStr = getAttribute(attrs, key);
        if(!CommonUtils.isEmpty(valueStr)) return valueStr.trim();
        else return defaultValue;
    }

    /**
     * A blank or missing value returns defaultValue; otherwise the trimmed text goes to
     * StringUtils.parseInt with the same default.
     */
    public final int getInt(HashMap attrs, String key, int defaultValue) {
        String valueStr = getAttribute(attrs, key);
        if(!CommonUtils.isEmpty(valueStr)) return StringUtils.parseInt(valueStr.trim(), defaultValue);
        else return defaultValue;
    }

    /**
     * Never returns null: a missing attribute, an empty format or a null parse result all yield
     * the current time.
     */
    public final Date getDate(HashMap attrs, String key, String format) {
        Date result = null;
        String valueStr = getString(attrs, key, "");
        if(!CommonUtils.isEmpty(format) && !CommonUtils.isEmpty(valueStr)) {
            result = StringUtils.parseDate(valueStr, format, timeZoneOffset);
        }
        if(result == null) result = CommonUtils.now();
        return result;
    }
}
