/*
 * Holds the id, text, code and note of a request, along with its panel layout scope, deep-link
 * target and screen mode. Ids default to MIN_VALUE and the enum fields to None.
 */
package app.model2;

import app.field.DeepLinkTarget;
import app.field.PanelLayout;
import app.field.ScreenMode;

import java.util.Hashtable;

public class Request {

    public int requestId = Integer.MIN_VALUE;
    public String text = null;
    public String code = null;
    public String note = null;

    public PanelLayout scope = PanelLayout.None;
    public DeepLinkTarget kind = DeepLinkTarget.None;
    public ScreenMode status = ScreenMode.None;

    public Request(){
        new Hashtable();
    }

    public Request(int i, PanelLayout s){
        new Hashtable();
        this.requestId = i;
        this.scope = s;
    }

}
