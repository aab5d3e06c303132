/*
 * Parses a financial statement document into sections made of rows of text cells. The root element
 * is recognised by an ID attribute and supplies the owner, statement type and update time. Each
 * tag starting with "Grp" opens a Query section, and the first other tag inside that section fixes
 * the row tag. Any other tag inside a row becomes a cell. End tags add cells to rows, rows to
 * sections and sections to the list, so rowTag, textTag, currentRow and currentSection must be
 * opened and closed in document order.
 */
package app.feed.settings;

import app.compat.StringUtils;
import app.common.XmlReader;
import app.field.DataKey;
import app.field.FinancialReport;
import app.model2.Query;
import app.model2.Row;
import app.util.TextUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public
class    StatementHandler    extends XmlReader
{
     /**
      * Static, so every instance shares it; each constructor clears and refills it.
      */
     public static final ArrayList<String> stripTags     = new ArrayList<> ();
     /**
      * Static like stripTags; each listed tag is replaced by a newline in cell text.
      */
     public static final ArrayList<String> lineBreakTags = new ArrayList<> ();

    public final ArrayList<Query> sections = new ArrayList<> ();

    /**
     * ID attribute of the root element, passed into each new section.
     */
    public     String          ownerId;
    public     Date            lastUpdate;
    public     FinancialReport statementType;

    public               String rootTag;     //  Root tag of the statement.
    /**
     * Section being filled; null outside a Grp element.
     */
    public               Query  currentSection;
    public               Row    currentRow;
    /**
     * Number for the next row in the current section; reset to 0 at each Grp start.
     */
    public               int    rowIndex;

    /**
     * rowTag is the first child tag seen in a section, and textTag is the tag of the cell being
     * read.
     */
    public               String rowTag  , textTag;
    /**
     * Set once the open cell has received text, so its end tag adds no blank cell.
     */
    public               boolean     textDone;

    public
    StatementHandler (  int timeZoneOffset)
    {
        super ();
        //
        this.timeZoneOffset = timeZoneOffset;
        this.ownerId        = null;
        // Replaced by the root's LastUpdate attribute once the root is read.
        this.lastUpdate     = TextUtil.now ();
        this.rootTag        = null;
        this.statementType  = null;
        //
        this.currentSection = null;
        this.currentRow     = null;
        // Stays at MIN_VALUE until the first Grp tag resets it to 0.
        this.rowIndex       = Integer.MIN_VALUE;
        this.rowTag         = null;
        this.textTag        = null;
        this.textDone       = false;
        //
             stripTags.clear ();
             stripTags.add ("<b>");
             stripTags.add ("</b>");        //  <b> Tags >> Strip out.
             stripTags.add ("<i>");
             stripTags.add ("</i>");        //  <i> Tags >> Strip out.
             stripTags.add ("<u>");
             stripTags.add ("</u>");        //  <u> Tags >> Strip out.

             lineBreakTags.clear ();
             lineBreakTags.add ("<br>");    //  <br>Tags >> Line Breaks.
    }

    @Override
    public
    void    onEndTag (String tag)
    {
        boolean toAdd;

            // Checked first. When a cell tag closes with no text received, an empty cell is added,
            // so an empty tag such as <Val/> still yields a cell.
            if  (  tag    .equals (this.textTag))
            {
                 if ( this.currentRow != null && !this.textDone )
                this.currentRow.addCell ("", false);
                 this.textTag = null;
                 this.textDone=  false;
            }
            else
            if  (  tag    .equals (this.rowTag))
            {
                 if ( this.currentRow != null )
                 {
                     if ( this.currentSection!= null )
                     {
                         toAdd        =  false;
                        // The rows list is locked while it is searched and extended; the
                        // notification is sent after the lock is released.
                        synchronized (this.currentSection.rows)
                        {
                             // indexOf uses equals, so a row equal to one already present is not
                             // added again and no Rows notification is sent.
                             int i = this.currentSection.rows.indexOf (this.currentRow);
                             if  ( i  > -1 && i < this.currentSection.rows.size () )
                             {
                                 Row r = (Row) this.currentSection.rows.get (i);
                                 if (!this.currentRow.equals (r))
                                 {
                                 }
                             }
                             else
                             {
                                 toAdd = true;
                                 this.currentSection.rows.add (this.currentRow);
                             }
                         }
                         if (toAdd) this.currentSection.notifySubscribers (DataKey.Rows);
                     }
                     this.currentRow = null;
                 }
            }
            else
            if (this.currentSection!= null && tag.equals (this.currentSection.label))
            {
                 // The section is appended when the tag matching its label closes. Clearing rowTag
                 // lets the next section pick its own row tag.
                 this.sections.add (this.currentSection);
                 this.rowTag         = null;
                 this.currentSection = null;
            }
            else
            if (tag.equals(this.rootTag))
            {
                 // Set only when the root element, remembered from the ID attribute, closes.
                 this.inTextTag = true;
            }
    }

    @Override
    public
    void    onStartTag (String tag, HashMap<String ,String> attrs)
    {
        int i;

        // Any tag carrying an ID attribute is taken as the root, whatever its name.
        if (attrs != null && attrs.containsKey ("ID"))
        {
             this.rootTag        = tag;
             // The statement type is parsed from the root tag's name as a FinancialReport
             // constant.
             this.statementType  = StringUtils.parseEnum (FinancialReport.class, tag);
             this.ownerId        =  this.getString (attrs, "ID"          ,    null);
             // LastUpdate is read with the pattern yyyy/MM/dd HH:mm:ss.
             this.lastUpdate     =  this.getDate   (attrs, "LastUpdate" , "yyyy/MM/dd HH:mm:ss");
            String lan           =  this.getString (attrs, "Lang"        ,    null);
            if (!TextUtil.isEmpty (lan))
            {
                 i = -1;
                 lan = lan.toLowerCase ();
                switch (lan)
            {
                    case "zh-cn" : i = 7; break;
                    case "zh-hk" : i = 8; break;
                    case "en"    : i = 0; break;
                    case "fr"    : i = 2; break;
                    case "es"    : i = 1; break;
                    case "ja"    : i = 4; break;
                    case "ko"    : i = 5; break;
                    case "vi"    : i = 6; break;
                    case "id"    : i = 3; break;
            }
            switch (i)
            {
            }
            }
            String typ          =  this.getString (attrs, "StatementType", null);
        }
        else
        if (tag.startsWith ("Grp"))
        {
             // Built from the root's owner and type, so the root must precede any Grp tag.
             this.currentSection = new Query (this.ownerId
                     ,  this.statementType
                     ,  tag);
             // Each section carries the root's update time.
             this.currentSection.setLastQueryTime (this.lastUpdate);
             this.rowIndex       = 0;
        }
        else
        if (tag.equals ("Title"))
        {
        }
        else
        if (!TextUtil.isEmpty (this.rowTag))
        {
             if  (     tag    .equals (this.rowTag))
             {
                  // header="1" marks a header row, and a missing attribute defaults to "0".
                  boolean header = this.getString  (attrs ,"header","0").equals ("1");
                  // Post-increment numbers a section's rows 0, 1, 2 and onward.
                  this.currentRow = new Row (this.rowIndex++, header);
             }
             else {   this.textTag = tag; }
        }
        else
        if (this.currentSection != null && TextUtil.isEmpty (this.rowTag))
        {
            // The first tag inside a section without a row tag becomes the row tag. The recursive
            // call then takes the rowTag branch and opens the row. Example: in
            // <GrpA><Row><C>x</C></Row>, Row is the row tag and each C is a cell.
            this.rowTag = tag;
            this.onStartTag (tag, attrs);
        }
    }

    @Override
    public
    void    onText (String tag, String str)
    {
        switch (tag)
        {
            case "Title" :
                if (this.currentSection != null)
                {
                     // The filter is set and Heading is notified when the title differs; null text
                     // always sets null and notifies.
                     if (this.currentSection.filter  == null ||
                         str                   == null || !this.currentSection.filter.equals (str))
                     {
                         this.currentSection.filter   =   str;
                         this.currentSection.notifySubscribers (DataKey.Heading);
                     }
                }
                break;
            default :
            {
                // Only text of the open cell tag, inside an open row, becomes a cell.
                if (tag.equals (this.textTag) && this.currentRow != null)
                {
                    if (!TextUtil.isEmpty (str))
                    {
                        // replaceAll takes regular expressions, and these patterns contain no
                        // special characters, so they match literally.
                        for (String strip :     stripTags)     str = str.replaceAll (strip,   "");
                        for (String brk   : lineBreakTags)     str = str.replaceAll (brk  , "\n");
                    }
                    else str = "";
                    // Null or empty text becomes an empty cell.
                    this.currentRow.addCell (str, false);
                    // Stops onEndTag from adding a second, empty cell for this tag.
                    this.textDone = true;
                }
            }
        }
    }

}
