/*
 * A plain holder with no logic of its own: every member is a public mutable field, so whichever
 * code holds the instance reads and writes the views directly. The fields only group related
 * views; nothing here ties one field to another.
 */
package app.galratix.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of the info bar; InfoBarView fills them from the inflated layout and a field stays null
 * when that layout lacks the view.
 */
public final class InfoBarViews {
    /**
     * Typed only as View, so code holding it can use just the base View operations without a cast.
     */
    public View ptValVolContainer;
    public View afeEstContainer;
    public TextView valueName;
    public TextView valueCaption;
    public TextView volumeCaption;
    public TextView ptOpenBracket;
    public TextView ptCloseBracket;
    public TextView volumeLabel;
    public TextView afeEstCaption;
    public TextView nominalValue;
    public TextView netChgValue;
    public TextView pctChgValue;
    public TextView pctChgOpenBracket;
    public TextView pctChgCloseBracket;
    public TextView turnoverValue;
    public TextView wtoverValue;
    public TextView volumeValue;
    public TextView fVolumeValue;
    public TextView ptValue;
    public TextView ptVolumeValue;
    public TextView afeEstNominal;
    public TextView afeEstNetChg;
    public TextView afeEstPctChg;
    public TextView afeEstPctOpenBracket;
    public TextView afeEstPctCloseBracket;
    public TextView pdOpenBracket;
    public TextView pdCloseBracket;
    /**
     * The two arrows are ImageViews, so they are changed through their image rather than text.
     */
    public ImageView arrowImage;
    public ImageView afeEstArrowImage;
    public TextView pdValue;
    public TextView remainCaption;
    public TextView usedCaption;
    public TextView openBracket;
    public TextView closeBracket;
    public TextView remainValue;
    public TextView usedValue;
    public TextView pctRemainValue;
}
