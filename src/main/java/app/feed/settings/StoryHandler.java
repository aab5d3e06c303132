/*
 * Turns a single news story XML response into a NewsItem. The story start tag creates the item,
 * with its ID and date, only when the status attribute reads OK. The fulltext text is then
 * rewrapped line by line into the story content.
 */
package app.feed.settings;

import app.data.context.NewsItem;
import app.common.XmlReader;
import lib.shared.util.text.Strings;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class StoryHandler extends XmlReader {
	public NewsItem storyData = null;

	public StoryHandler(final int timeZoneOffset) {
		super();
		this.timeZoneOffset = timeZoneOffset;
	}

	@Override
	public void onStartTag(final String localName, final HashMap attributes) {
		switch(localName) {
			case "story":
				final String headlineId = getString(attributes, "pnac", null);
				final Date story_dt = getDate(attributes, "storydatetime", "MM/dd/yyyy HH:mm:ss");
				final String status = getString(attributes, "status", null);
				// Uppercasing with Locale.US lets a value such as "ok" match regardless of the
				// device locale's case rules.
				final boolean ok = !Strings.isEmpty(status) &&
						status.toUpperCase(Locale.US).equals("OK");
				inTextTag = ok;
				if(inTextTag) {
					storyData = new NewsItem(headlineId);
					storyData.setNewsDate(story_dt);
				}
				break;
		}
	}

	@Override
	public void onText(final String localName, final String text) {
		if (storyData != null && text != null) {
			switch (localName) {
				case "fulltext":
					final StringBuilder chinesetitle = new StringBuilder();
					final String[] tokens = text.split("\\r?\\n"); // split by new line char: \r?\n
					// Length is counted in UTF-8 bytes, not characters. Thirteen CJK characters
					// take 39 bytes, so such a line runs straight into the next one. Every shorter
					// line, including the last, is followed by "\r\n".
					for (final String token : tokens) {
						final byte[] byteTitle = token.getBytes(Charset.forName("UTF-8"));
						chinesetitle.append(token);
						/* lines of 39 bytes or more are joined with the next line */
						if (byteTitle != null && byteTitle.length >= 39)
                            continue;
						chinesetitle.append("\r\n");
					}

					storyData.setStoryContent(chinesetitle.toString());
					break;
			}
		}
	}

	@Override
	public void onEndTag(final String localName) {
		switch (localName) {
			case "story":
				break;
		}
	}
}
