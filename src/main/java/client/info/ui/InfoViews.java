/*
 * Holds references to the views of a client information screen: two scroll views, a refresh
 * button, three dividers, a spacer and a separator, and eighty numbered text views. It has no
 * behaviour. Every field starts null, so each view must be assigned before code reads it, and
 * nothing here ties a numbered field to the value it shows.
 */
package client.info.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.VScrollView;

public final class InfoViews {
    /**
     * headerScroll and bodyScroll are separate scroll views, and nothing here keeps their
     * positions in step.
     */
    public VScrollView headerScroll = null;
    public VScrollView bodyScroll = null;
    public Button refreshButton = null;
    /**
     * The divider, spacer and separator fields are plain View references, so only generic View
     * calls such as visibility or background apply to them.
     */
    public View headerDivider = null;
    public View sectionDivider = null;
    public View footerDivider = null;
    public View spacerView = null;
    public View separatorView = null;
    /**
     * The numbers in infoText1 to infoText80 are part of the field names, not an index into an
     * array, so each text view must be reached through its own field.
     */
    public TextView infoText1 = null;
    public TextView infoText2 = null;
    public TextView infoText3 = null;
    public TextView infoText4 = null;
    public TextView infoText5 = null;
    public TextView infoText6 = null;
    public TextView infoText7 = null;
    public TextView infoText8 = null;
    public TextView infoText9 = null;
    public TextView infoText10 = null;
    public TextView infoText11 = null;
    public TextView infoText12 = null;
    public TextView infoText13 = null;
    public TextView infoText14 = null;
    public TextView infoText15 = null;
    public TextView infoText16 = null;
    public TextView infoText17 = null;
    public TextView infoText18 = null;
    public TextView infoText19 = null;
    public TextView infoText20 = null;
    public TextView infoText21 = null;
    public TextView infoText22 = null;
    public TextView infoText23 = null;
    public TextView infoText24 = null;
    public TextView infoText25 = null;
    public TextView infoText26 = null;
    public TextView infoText27 = null;
    public TextView infoText28 = null;
    public TextView infoText29 = null;
    public TextView infoText30 = null;
    public TextView infoText31 = null;
    public TextView infoText32 = null;
    public TextView infoText33 = null;
    public TextView infoText34 = null;
    public TextView infoText35 = null;
    public TextView infoText36 = null;
    public TextView infoText37 = null;
    public TextView infoText38 = null;
    public TextView infoText39 = null;
    public TextView infoText40 = null;
    public TextView infoText41 = null;
    public TextView infoText42 = null;
    public TextView infoText43 = null;
    public TextView infoText44 = null;
    public TextView infoText45 = null;
    public TextView infoText46 = null;
    public TextView infoText47 = null;
    public TextView infoText48 = null;
    public TextView infoText49 = null;
    public TextView infoText50 = null;
    public TextView infoText51 = null;
    public TextView infoText52 = null;
    public TextView infoText53 = null;
    public TextView infoText54 = null;
    public TextView infoText55 = null;
    public TextView infoText56 = null;
    public TextView infoText57 = null;
    public TextView infoText58 = null;
    public TextView infoText59 = null;
    public TextView infoText60 = null;
    public TextView infoText61 = null;
    public TextView infoText62 = null;
    public TextView infoText63 = null;
    public TextView infoText64 = null;
    public TextView infoText65 = null;
    public TextView infoText66 = null;
    public TextView infoText67 = null;
    public TextView infoText68 = null;
    public TextView infoText69 = null;
    public TextView infoText70 = null;
    public TextView infoText71 = null;
    public TextView infoText72 = null;
    public TextView infoText73 = null;
    public TextView infoText74 = null;
    public TextView infoText75 = null;
    public TextView infoText76 = null;
    public TextView infoText77 = null;
    public TextView infoText78 = null;
    public TextView infoText79 = null;
    public TextView infoText80 = null;
}
