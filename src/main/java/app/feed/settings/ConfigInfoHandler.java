/*
 * Collects server settings from XML as it is read: onText copies the text of each recognized
 * element into the matching public field, parses Port and TimeZone as integers, and merges the
 * comma-separated Watchlist text into a list without repeats. Any field whose element never
 * appears keeps its initial value (null, 443 or 7). When the closing ConfigInfoSvr tag is seen,
 * onEndTag sets the inherited inTextTag flag.
 */
package app.feed.settings;

import app.compat.StringUtils;
import app.common.XmlReader;
import support.base.text.util.Texts;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfigInfoHandler extends XmlReader
{
    /**
     * Entries are appended in the order they appear in the text. The list is never cleared here,
     * so a second Watchlist element adds to the entries of the first.
     */
    public final ArrayList<String> watchlist = new ArrayList<String>();

    public String domain = null;
    /**
     * Starts at the same 443 that is passed to the parser as the fallback, so a missing Port
     * element and an unparsable one end with the same value.
     */
    public int port = 443;
    /**
     * Starts at the same 7 that is passed to the parser as the fallback, so a missing TimeZone
     * element and an unparsable one give the same value.
     */
    public int timeZone = 7;

    public String appBaseVersion = null;
    public String appLatestVersion = null;
    public String appUpdateUrl = null;

	public String stockList = null;
	public String indexList = null;
	public String tLogUrl = null;
	public String boLogUrl = null;
	public String chartUrl = null;

    public String newsHeadline = null;
	public String newsStory = null;
	public String fundamental = null;
	public String stockScreener = null;
    public String chgPassword = null;
	public String onlineHelp = null;

    public String webChartComp = null;
    public String webChartData = null;

    @Override
    public void onStartTag(final String name, final HashMap<String, String> attributes)
    {
        switch (name)
        {

        }
    }

    @Override
    public void onEndTag(final String name)
    {
        switch (name)
        {
            case "ConfigInfoSvr":
                // Runs only when ConfigInfoSvr closes, after the text of all its child elements
                // has been handled.
                inTextTag = true;
                break;
        }
    }

    @Override
    public void onText(final String name, final String text)
    {
        // Null text leaves every field as it was, but empty text is still stored by the plain
        // string cases.
        if(text == null)
            return;

        switch (name)
        {
            case "Domain":
                domain = text;
                break;
            case "Watchlist":
                // For example, "A,,B,A" splits into A, empty, B, A; the empty entry is skipped and
                // the repeated A is found in the list, so only A and B are added.
                final String[] siList = text.split(",");
                // The reads and additions are done while holding the list's own monitor, so other
                // code that also locks on the list sees the whole merge at once.
                synchronized (watchlist)
                {
                    for (final String s : siList)
                    {
                        if (Texts.isEmpty(s))
                            continue;

                        if (!watchlist.contains(s))
                            watchlist.add(s);
                    }
                }
                break;
            case "Port":
                port = StringUtils.parseInt(text, 443);
                break;
            case "AutoLogon":
                // the value is parsed but not stored
                StringUtils.parseBoolean(text, false);
                break;
            case "TimeZone":
                timeZone = StringUtils.parseInt(text, 7);
                break;

            case "AppBaseVersion":
                appBaseVersion = text;
                break;
            case "AppLatestVersion":
                appLatestVersion = text;
                break;
            case "AppUpdateURL":
                appUpdateUrl = text;
                break;

            case "IndexList":
                indexList = text;
                break;
            case "StockList":
                stockList = text;
                break;
            case "TLog":
                tLogUrl = text;
                break;
            case "BOLog":
                boLogUrl = text;
                break;
            case "NewsHeadline":
                newsHeadline = text;
                break;
            case "NewsStory":
                newsStory = text;
                break;
            case "Chart":
                chartUrl = text;
                break;
            case "Fundamental":
                fundamental = text;
                break;
            case "StockScreener":
                stockScreener = text;
                break;
            case "ChgPassword":
                chgPassword = text;
                break;
            case "OnlineHelp":
                onlineHelp = text;
                break;

            case "WebChartComp":
                webChartComp = text;
                break;
            case "WebChartData":
                webChartData = text;
                break;
        }
    }
}
