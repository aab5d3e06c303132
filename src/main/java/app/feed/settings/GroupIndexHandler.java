/*
 * Builds lists of quote groups and indexes from XML config. A Group or Index start tag creates a
 * scratch QuoteDisplay in currentGroup, and Lang, Page, GroupID, Udrly, ShowBSBar and ShowWarrant
 * text is written onto it. Ric text is kept apart in ric. When the element closes, a fresh
 * QuoteDisplay keyed by that ric receives the collected values and goes into groups or indexes,
 * and both scratch fields are reset. DefaultRic is read whether or not a Group or Index is open.
 */
package app.feed.settings;

import app.compat.StringUtils;
import app.common.XmlReader;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.field.DataKey;
import app.market.model.QuoteDisplay;
import app.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 *  Handling expected tags:
 *
 *  <Config>
 *      <Group>
 *          <Lang ID="zh-cn">ClientFiscalYear</Lang>
 *          <Lang ID="zh-hk">SampleReport</Lang>
 *          <Lang ID="en">StartingClientFiscalYear</Lang>
 *          <Ric>.UDFLG</Ric>
 *          <Udrly>09988/HK</Udrly>
 *          <GroupID>6001</GroupID>
 *          <Page>6</Page>
 *          <ShowWarrant>1</ShowWarrant>
 *          <ShowBSBar>1</ShowBSBar>
 *      </Group>
 *      <Group>
 *          <Lang ID="zh-cn">熊</Lang>
 *          <Lang ID="zh-hk">熊</Lang>
 *          <Lang ID="en">BEARS</Lang>
 *          <Ric>.BEARS</Ric>
 *          <Page>100</Page>
 *          <GroupID>11</GroupID>
 *      </Group>
 *  </Config>
 *
 *  <Config>
 *      <DefaultRic>HSI.HI</DefaultRic>
 *      <Index>
 *          <Lang ID="zh-cn">恒生指數</Lang>
 *          <Lang ID="zh-hk">恒生指數</Lang>
 *          <Lang ID="en">HANG SENG INDEX</Lang>
 *          <Ric>HSI.HI</Ric>
 *          <GroupID>9998</GroupID>
 *          <Page>132</Page>
 *      </Index>
 *      <Index>
 *          <Lang ID="zh-cn">香港中資企業指數</Lang>
 *          <Lang ID="zh-hk">香港中資企業指數</Lang>
 *          <Lang ID="en">Hang Seng China Affiliated Corp Ind</Lang>
 *          <Ric>HSCCI</Ric>
 *          <GroupID>9998</GroupID>
 *      </Index>
 *  </Config>
 */
public
class GroupIndexHandler extends XmlReader
{
    /**
     * Finished Group entries in document order.
     */
    public ArrayList<QuoteDisplay> groups;
    /**
     * Finished Index entries in document order.
     */
    public ArrayList<QuoteDisplay> indexes;

    /**
     * Stored whether or not a Group or Index is open; onText drops every other tag when currentGroup
     * is null.
     */
    public               String        defaultRic   = null;
    /**
     * Scratch object for the open element. Its timestamp holds Page, delay holds GroupID, exchange
     * holds Udrly, realtime holds ShowBSBar and visible holds ShowWarrant.
     */
    public       QuoteDisplay          currentGroup = null;
    /**
     * Language of the open Lang element, reset to None at its end tag.
     */
    public       Language              language     = Language.None;
    /**
     * Ric text of the open Group or Index; null until one is read, and reset after each element
     * closes.
     */
    public               String        ric          = null;

    public
    GroupIndexHandler ()
    {
        this.groups  = new ArrayList<> ();
        this.indexes = new ArrayList<> ();
    }

    @Override
    public
    void    onEndTag (String tag)
    {
        boolean     isGroup;

        switch (tag)
        {
            case "Group" :
            case "Index" :
            {
                // isGroup picks the target list and decides whether a missing Ric may be built
                // from the group id.
                isGroup  =
                  tag .equals ("Group");     //  Copy the collected settings into a new Group or Index.
                // A Group with no Ric gets a key built from its GroupID: GroupID 6001 gives
                // "GROUP-6001". An Index with no Ric keeps an empty ric.
                if  ( TextUtil.isEmpty (this.ric) && isGroup)
                this.ric = String.format (Locale.US,  "GROUP-%d", this.currentGroup.delay);
                // With no ric, no entry is added, but ric and currentGroup are still cleared
                // below.
                if  (!TextUtil.isEmpty (this.ric) && this.currentGroup != null)
                {
                     // The stored entry is a new object keyed by the ric, not the scratch one,
                     // which carries the placeholder key "GROUP" or "INDEX".
                     QuoteDisplay group  =  new QuoteDisplay (this.ric);
                     QuoteDisplay scGrp  =     this  .currentGroup;

                     if        (scGrp != null   )
                     {
                             // Names are copied only when at least one language string was set on
                             // the scratch object.
                             if (scGrp.attributes.hasStrings())
                             {
                            LocalizedStrings  local = scGrp.attributes;
                             if (local != null  )            group.attributes.copyFrom (local);
                             else                            group.attributes.  clear ();
                             group.notifySubscribers (DataKey.Name);                         //  Group Name.
                             }
                             // A page of Long.MIN_VALUE is not copied, and neither is a group id
                             // of Short.MIN_VALUE below; each copied value notifies its own key.
                             if (scGrp.timestamp != Long .MIN_VALUE && group.timestamp != scGrp.timestamp)
                             {
                                 group.timestamp   =       scGrp.timestamp;
                                 group.notifySubscribers (DataKey.PageNo);                   //  Page No.
                             }
                             if (scGrp.delay     != Short.MIN_VALUE && group.delay     != scGrp.delay    )
                             {
                                 group.delay      =       scGrp.delay;
                                 group.notifySubscribers (DataKey.GroupID);                  //  Group ID.
                             }
                             // The underlying symbol is copied when it is present and differs from
                             // the new object's value.
                             if (scGrp.exchange  != null               && (group.exchange  == null || !group.exchange.equals (scGrp.exchange) ))
                             {
                                 group.exchange  =       scGrp.exchange;
                                 group.notifySubscribers (DataKey.UdrlySymbol);              //  Underlying Symbol.
                             }
                             // The two flags are copied whenever they differ from the new object's
                             // value.
                             if (group.realtime  != scGrp.realtime)
                             {
                                 group.realtime    =     scGrp.realtime;
                                 group.notifySubscribers (DataKey.ShowBSBar);                //  Show BS Bar?
                             }
                             if (group.visible   != scGrp.visible )
                             {
                                 group.visible     =     scGrp.visible ;
                                 group.notifySubscribers (DataKey.ShowWarrant);              //  Show Warrants?
                             }
                     }
                    if  (isGroup) {
                         this.groups .add (group);
                    }
                    else {
                         this.indexes.add (group);
                    }
                }
                // Cleared after every Group or Index, including dropped ones, so values never
                // carry into the next element.
                this.ric           = null;
                this.currentGroup  = null;
                break;
            }
            case "Config":
            {
                this.inTextTag  = true;
                break;
            }
            case "Lang" :
            {
                // As the last case, this needs no break.
                this.language   = Language.None;
            }
        }
    }

    @Override
    public
    void    onStartTag (String tag, HashMap<String ,String> attrs)
    {
        Language   DEFAULT;
        switch (tag)
        {
            case "Group" :
            {
                // The placeholder key "GROUP" is never stored; onEndTag builds the stored entry
                // from ric.
                this.currentGroup  = new QuoteDisplay ("GROUP");
                break;
            }
            case "Index" :
            {
                this.currentGroup  = new QuoteDisplay ("INDEX");
                break;
            }
            case "Lang"  :
            {
                // The ID is matched case-insensitively against "zh-cn", "zh-hk" and "en". Any
                // other ID leaves None, so onText skips that name.
                String lang       =  this.getString (attrs ,"ID", null);
                    DEFAULT        = Language.None;
                if (!TextUtil.isEmpty (lang))
                {
                     switch (lang.toUpperCase (Locale.US))
                    {
                        case "ZH-CN": DEFAULT = Language.SimplifiedChinese ; break;
                        case "ZH-HK": DEFAULT = Language.TraditionalChinese; break;
                        case "EN"   : DEFAULT = Language.English           ; break;
                    }
                }
                    this.language =  DEFAULT;
                    break;
            }
        }
    }

    @Override
    public
    void    onText (String tag, String value)
    {
        boolean  g, z;

        if  (value == null) {
        }
        else {
            // Outside a Group or Index, only DefaultRic text is kept and every other tag's text is
            // dropped.
            if  (this.currentGroup == null)
            {
                if  ("DefaultRic".equals (tag))
                    this.defaultRic  =  value;
            }
            else {
                 QuoteDisplay  group  =  this.currentGroup;
                     // g is true only when the open Lang element had a recognised ID.
                     g  = this.language != Language.None &&  group != null;
                    switch (tag)
                {
                    case "DefaultRic" :
                    {
                        this.defaultRic  =  value;
                        break;
                    }
                    case "Lang"        :
                    {
                        if  (g)
                    {
                        // Example: <Lang ID="en">BEARS</Lang> stores "BEARS" as the English name.
                        group.attributes .set (this.language, value);
                        group.notifySubscribers (DataKey.Name);                     //  Group Name.
                        }
                        break;
                    }
                    case "Ric"         :
                    {
                        // Kept apart from the scratch object until onEndTag builds the entry.
                        this.ric         =          value ;
                        break;
                    }
                    case "ShowBSBar"   :
                    {
                        z = StringUtils.parseBoolean (value);
                        if  (group.realtime  != z)
                    {
                        group.realtime  =      z;
                        group.notifySubscribers (DataKey.ShowBSBar);                //  Show BS Bar?
                        }
                        break;
                    }
                    case "ShowWarrant" :
                    {
                        z = StringUtils.parseBoolean (value);
                        if  (group.visible   !=  z)
                    {
                        group.visible    =      z;
                        group.notifySubscribers (DataKey.ShowWarrant);              //  Show Warrants?
                        }
                        break;
                    }
                    case "Page"        :
                    {
                        // Page is kept in the timestamp field, and subscribers hear of it only
                        // when it changes.
                        long page = StringUtils.parseLong (value);
                        if  (group.timestamp != page)
                    {
                        group.timestamp =      page ;
                        group.notifySubscribers (DataKey.PageNo);                   //  Page No.
                        }
                        break;
                    }
                    case "GroupID"     :
                    {
                        // GroupID is narrowed to a short and kept in the delay field.
                        short groupId = StringUtils.parseShort (value);
                        if  (group.delay     != groupId)
                    {
                        group.delay     =       groupId;
                        group.notifySubscribers (DataKey.GroupID);                  //  Group ID.
                        }
                        break;
                    }
                    case "Udrly"       :
                    {
                        // Udrly text, such as "09988/HK", is kept in the exchange field.
                        if  (group.exchange  == null || !group.exchange.equals (value))
                    {
                        group.exchange  =       value;
                        group.notifySubscribers (DataKey.UdrlySymbol);              //  Underlying Symbol.
                        }
                        break;
                    }
                }
            }
        }
    }

}
