package app.feed.settings;

import app.compat.StringUtils;
import app.common.XmlReader;
import app.field.TechIndicator;

import java.util.HashMap;

/**
 *  Handling expected tags:
 *
 *  <ChartSettingConfig>
 *  	<ChartType id="2">
 *  		<paramPeriods>
 *  			<paramPeriod id="Period">20</paramPeriod>
 *  		</paramPeriods>
 *  		<paramColors>
 *  			<paramColor id="Color Line">Blue</paramColor>
 *  		</paramColors>
 *  	</ChartType>
 *  	<ChartType id="3">
 *  		<paramPeriods>
 *  			<paramPeriod id="Period">200</paramPeriod>
 *  		</paramPeriods>
 *  		<paramColors>
 *  			<paramColor id="Color Line">Red</paramColor>
 *  		</paramColors>
 *  	</ChartType>
 *  	<ChartType id="4">
 *  		<paramPeriods>
 *  			<paramPeriod id="Period">14</paramPeriod>
 *  		</paramPeriods>
 *  	</ChartType>
 *  	<ChartType id="5">
 *  		<paramPeriods>
 *  			<paramPeriod id="Period 1">12</paramPeriod>
 *  			<paramPeriod id="Period 2">26</paramPeriod>
 *  			<paramPeriod id="Signal Line">9</paramPeriod>
 *  		</paramPeriods>
 *  		<paramColors>
 *  			<paramColor id="MACD Line">Orange</paramColor>
 *  		</paramColors>
 *  	</ChartType>
 *  	<LowerSel>4</LowerSel>
 *  	<UpperSel>1</UpperSel>
 *  </ChartSettingConfig>
 */
public
class    ChartSettingsHandler    extends XmlReader
{
    /**
     * These hold the id and text of the element being read and are written into periods or colors
     * when that element closes.
     */
    public       String     periodId = null, periodValue = null;;
    public       String     colorId  = null, colorValue  = null;

    public       int        chartType;

    public       HashMap<String, String>        periods = new HashMap<> ();
    public       HashMap<String, String>        colors  = new HashMap<> ();

    /**
     * Keyed by TechIndicator, holding the period map for each chart type.
     */
    public       HashMap<Object, HashMap<String, String>>        chartSettings = new HashMap<> ();   //  Chart periods per chart type
    /**
     * Keyed the same way but holding the colour map.
     */
    public       HashMap<Object, HashMap<String, String>>        typeSettings  = new HashMap<> ();   //  Chart colours per chart type

    /**
     * Used when UpperSel or LowerSel is absent; unparsable text gives Integer.MIN_VALUE instead.
     */
    public int    upperSel  = 1,
                  lowerSel  = 4
    ;

    public
    ChartSettingsHandler ()
    {
        this.chartType = 0;
    }

    @Override
    public
    void    onEndTag (String  tag)
    {
        switch (tag)
        {
            // A repeated id within one block overwrites the earlier value; a missing id goes in
            // under a null key.
            case "paramPeriod" : this.periods.put (this.periodId, this.periodValue); break;
            case "paramColor"   : this.colors.put (this.colorId, this.colorValue); break;
            case "ChartType" :
            {
                // Ids outside 1 to 5, or a missing id (read as 0), are filed under
                // TechIndicator.NONE.
                Object  ctype    =  TechIndicator.NONE;

                    switch (this.chartType)
                    {
                        case 1 : ctype  =  TechIndicator.SMA; break;
                        case 2 : ctype  =  TechIndicator.BB; break;
                        case 3 : ctype  =  TechIndicator.Volume; break;
                        case 4 : ctype  =  TechIndicator.RSI; break;
                        case 5 : ctype  =  TechIndicator.MACD; break;
                    }
                    // The live map instance is stored, so a fresh map must be made before the next
                    // block fills it; see onStartTag.
                    if  (this.periods.size () > 0) this.chartSettings.put (ctype, this.periods);
                    if  (this.colors .size () > 0) this.typeSettings .put (ctype, this. colors);
                    break;
            }
            case "ChartSettingConfig":
            {
                //  Finished only when both periods and colours were read.
                this.inTextTag = (this.periods.size() > 0 && this.colors.size () > 0);
                break;
            }
            default: {
            }
        }
    }
    @Override
    public
    void    onStartTag (String tag, HashMap<String ,String> attrs)
    {
        switch (tag)
        {
            case "ChartType" :
            {
                this.chartType  =  this.getInt  (attrs, "id", 0);
                if  (this.periods.size () > 0) this.periods = new HashMap<> ();
                if  (this.colors .size () > 0) this.colors  = new HashMap<> ();
                break;
            }
            case "paramPeriods" :
            {
                // Swapping in a new map rather than clearing keeps the one already stored for the
                // previous chart type. An empty map is reused because it was never stored.
                if  (this.periods.size () > 0) this.periods = new HashMap<> ();
                break;
            }
            case "paramColors"  :
            {
                if  (this.colors .size () > 0) this.colors  = new HashMap<> ();
                break;
            }
            case "paramPeriod" :
            {
                this.periodId   =  this.getString (attrs, "id", null);
                this.periodValue =  null;
                break;
            }
            case "paramColor"  :
            {
                this.colorId    =  this.getString (attrs, "id", null);
                this.colorValue =  null;
                break;
            }
            default: {
            }
        }
    }
    @Override
    public
    void    onText (String  tag, String str)
    {
        // Null text is dropped, so an empty element keeps the null periodValue or colorValue set
        // when it opened, which is then written under the new id.
        if  (str == null)
        {
        }
        else
        switch (tag)
        {
            case "paramPeriod" :
            {
                this.periodValue = str;
                break;
            }
            case "paramColor" :
            {
                this.colorValue   = str;
                break;
            }

            case "UpperSel" : this.upperSel  =  StringUtils.parseInt (str, Integer.MIN_VALUE); break;
            case "LowerSel" : this.lowerSel  =  StringUtils.parseInt (str, Integer.MIN_VALUE); break;
            default : {
            }
        }
    }
}
