/*
 * Builds a list of Group layouts from XML in which layouts contain layout elements and each layout
 * contains cell elements. onStartTag reads ids and types from the attributes and opens a current
 * layout or cell. onText fills in the open cell from its child elements. onEndTag stores the cell
 * in its layout under the cell's requestId, then appends the finished layout to layoutList. A cell
 * must close while its layout is still open, and a layout whose type does not parse creates no
 * Group, so its cells are not kept.
 */
package app.feed.settings;

import app.norsalio.LayoutMode;
import app.compat.StringUtils;
import app.common.XmlReader;
import app.field.DeepLinkTarget;
import app.field.PanelLayout;
import app.field.ScreenMode;
import app.model2.Group;
import app.model2.Request;
import support.base.text.util.Texts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LayoutConfigHandler extends XmlReader
{
    public final ArrayList<Group> layoutList = new ArrayList<Group>();

    /**
     * Taken from the "default" attribute of layouts, and 0 when that attribute is absent.
     */
    public int defaultLayoutId = 0;

    public int infoBarLeftId = 0;
    public int infoBarRightId = 0;

    public Group currentLayout = null;
    public Request currentCell = null;

    @Override
    public void onStartTag(final String name, final HashMap<String, String> attributes)
    {
        switch(name)
        {
            case "layouts":
                defaultLayoutId = getInt(attributes, "default", 0);

                // The Integer.MIN_VALUE fallback tells an absent inforbarL apart from a real
                // value. For example, inforbar="3" with no inforbarL gives a left id of 3, while
                // inforbarL="0" gives 0. The right id has no such fallback and defaults to 0.
                final int infoBarId = getInt(attributes, "inforbar", 0);
                infoBarLeftId = getInt(attributes, "inforbarL", Integer.MIN_VALUE);
                infoBarRightId = getInt(attributes, "inforbarR", 0);

                if (infoBarLeftId == Integer.MIN_VALUE)
                    infoBarLeftId = infoBarId;
                break;
            case "layout":
                final int layoutId = getInt(attributes, "id", 0);
                final LayoutMode layout = StringUtils.parseEnum(LayoutMode.class,
                        getString(attributes, "type", null), LayoutMode.None);

                // A missing or unknown type parses to None, so no Group is made and currentLayout
                // keeps whatever it held before.
                if (layout != LayoutMode.None)
                    currentLayout = new Group(layoutId, layout);
                break;
            case "cell":
                final int cellId = getInt(attributes, "id", 0);
                final PanelLayout cell = StringUtils.parseEnum(PanelLayout.class,
                        getString(attributes, "type", null), PanelLayout.None);

                // In the same way, a cell whose type is missing or unknown opens no Request.
                if (cell != PanelLayout.None)
                    currentCell = new Request(cellId, cell);
                break;
        }
    }

    @Override
    public void onEndTag(final String name)
    {
        switch(name)
        {
            case "layout":
                if(currentLayout != null)
                {
                    // Appended only on close, so layoutList holds layouts in document order with
                    // all their cells already attached.
                    layoutList.add(currentLayout);
                    currentLayout = null;
                }
                break;
            case "layouts":
                inTextTag = true;
                break;
            case "cell":
                if(currentLayout != null && currentCell != null)
                {
                    // Cells with a negative requestId are dropped. Either way currentCell is
                    // cleared so the next cell starts fresh.
                    if(currentCell.requestId >= 0)
                        currentLayout.items.put(currentCell.requestId, currentCell);
                    currentCell = null;
                }
                break;
        }
    }

    @Override
    public void onText(final String name, final String text)
    {
        // Text that arrives while no cell is open is ignored.
        if(currentCell != null)
        {
            switch (name)
            {
                case "CellSymbol":
                    currentCell.code = text;
                    break;
                case "CellIndex":
                    currentCell.text = text;
                    break;
                case "symbol":
                    currentCell.note = text;
                    break;
                case "subtype":
                {
                    final ScreenMode subtype = StringUtils.parseEnum(ScreenMode.class, text, ScreenMode.None);
                    // A status that is already set is kept when the new text does not parse. For
                    // example, Half followed by "bogus" stays Half, while a status of None always
                    // takes the parsed value, even when that value is None.
                    if(currentCell.status == ScreenMode.None || subtype != ScreenMode.None)
                        currentCell.status = subtype;
                }
                break;
                case "wstype":
                {
                    // Text that parses directly as a DeepLinkTarget sets kind and leaves status
                    // untouched.
                    DeepLinkTarget wstype = StringUtils.parseEnum(DeepLinkTarget.class, text, DeepLinkTarget.None);
                    if(wstype == DeepLinkTarget.None)
                    {
                        // combined values such as NEWSFULL carry both the target and the screen mode
                        DeepLinkTarget secondType = null;
                        if (!Texts.isEmpty(text))
                        {
                            final String subType = text.toUpperCase(Locale.US);
                            switch (subType)
                            {
                                case "NEWSFULL":
                                case "NEWSHALF":
                                    secondType = DeepLinkTarget.News;
                                    break;
                                case "QUOTEFULL":
                                case "QUOTEHALF":
                                    secondType = DeepLinkTarget.Quote;
                                    break;
                                case "ORDERBOOK":
                                    secondType = DeepLinkTarget.Orderbook;
                                    break;
                                case "MYQUOTES":
                                    secondType = DeepLinkTarget.Watchlist;
                                    break;
                            }
                        }

                        // Text that matches no combined form leaves wstype as None.
                        if (secondType != null)
                            wstype = secondType;

                        ScreenMode subtype = null;
                        if (!Texts.isEmpty(text))
                        {
                            final String subType = text.toUpperCase(Locale.US);
                            switch (subType)
                            {
                                case "NEWSHALF":
                                case "QUOTEHALF":
                                    subtype = ScreenMode.Half;
                                    break;
                                case "NEWSFULL":
                                case "QUOTEFULL":
                                    subtype = ScreenMode.Full;
                                    break;
                            }
                        }

                        // This overwrites any status set earlier by subtype. For example,
                        // "QUOTEHALF" gives kind Quote with status Half, and "ORDERBOOK" gives
                        // Orderbook with status None.
                        currentCell.status = subtype == null ? ScreenMode.None : subtype;
                    }
                    // Set on every wstype element, to None when nothing matched.
                    currentCell.kind = wstype;
                }
            }
        }
    }
}
