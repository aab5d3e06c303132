/*
 * Writes a list of layout groups as XML through the XmlWriter tag helpers. writeDocumentBody emits
 * one layouts element that carries the default position and the left and right infobar values.
 * Inside it, each Group gets a layout element with its index and kind. Each layout holds a cells
 * element with one cell per Request from the group's values, and each cell has five child text
 * elements. The method returns false and writes nothing when the list is null or empty, and true
 * otherwise. Output goes through openTag, writeElement and closeTag rather than the serializer
 * argument.
 */
package app.ui.xml;

import app.common.XmlWriter;
import app.model2.Group;
import app.model2.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public class LayoutXmlWriter extends XmlWriter {
    public ArrayList layouts = null;
    public int defaultPos = 0;
    public int inforbarLeft = 0;
    public int inforbarRight = 0;

    @Override
    public boolean writeDocumentBody(XmlSerializer serializer) {
        String defaultID = "default";
        String infobarRight = "inforbarR";
        String infobarLeft = "inforbarL";
        String strPos = "pos";
        String strType = "type";
        String strID = "id";
        if (this.layouts == null || this.layouts.size() == 0) {
            return false;
        }
        Iterator layoutIterator = this.layouts.iterator();
        int defaultPos = this.defaultPos;
        int inforbarLeft = this.inforbarLeft;
        int inforbarRight = this.inforbarRight;
        HashMap attributes = new HashMap();
        // Numbers are formatted with Locale.US, so the digits stay ASCII whatever the device
        // locale is. For example, defaultPos 2 gives default="2".
        attributes.put(defaultID, String.format(Locale.US, "%d", defaultPos));
        attributes.put(infobarLeft, String.format(Locale.US, "%d", inforbarLeft));
        attributes.put(infobarRight, String.format(Locale.US, "%d", inforbarRight));
        this.openTag("layouts", attributes);

        while(layoutIterator.hasNext()) {
            Group layoutItem = (Group)layoutIterator.next();
            int pos = layoutItem.index;
            // The group's kind must not be null, because toString is called on it. The same holds
            // for each cell's scope, kind and status.
            Enum typeValue = layoutItem.kind;

            // A new map for each element keeps the layouts attributes, or those of the previous
            // element, out of this tag.
            attributes = new HashMap();
            attributes.put(strPos, String.format(Locale.US, "%d", pos));
            attributes.put(strType, typeValue.toString());
            this.openTag("layout", attributes);

            this.openTag("cells", null);

            // closeTag("cell") sits in the loop's update clause, so it runs after each cell's
            // children are written. Each cell is therefore closed before the next one opens.
            for(Iterator i = layoutItem.values().iterator(); i.hasNext(); this.closeTag("cell")) {
                Request cell = (Request)i.next();
                int cellIndex = cell.requestId;
                Enum cellType = cell.scope;

                attributes = new HashMap();
                attributes.put(strID, String.format(Locale.US, "%d", cellIndex));
                attributes.put(strType, cellType.toString());
                this.openTag("cell", attributes);

                this.writeElement("wstype", null, cell.kind.toString());
                this.writeElement("subtype", null, cell.status.toString());
                this.writeElement("CellIndex", null, cell.text);
                this.writeElement("CellSymbol", null, cell.code);
                this.writeElement("symbol", null, cell.note);
            }

            // Tags close in the reverse order they were opened: cells, then layout, and layouts
            // after the loop. This keeps the elements correctly nested.
            closeTag("cells");
            closeTag("layout");
        }

        closeTag("layouts");
        return true;
    }

    public LayoutXmlWriter(ArrayList layouts, int defaultPos, int inforbarLeft, int inforbarRight) {
        this.layouts = layouts;
        this.inforbarLeft = inforbarLeft;
        this.inforbarRight = inforbarRight;
        this.defaultPos = defaultPos;
    }
}
