/*
 * Writes the shared ChartStyle settings as the ChartSettingConfig XML document, using the
 * inherited tag helpers. writeDocumentBody emits the two indicator selections and then three
 * ChartType blocks. Each block has an id attribute, a paramPeriods list and a paramColors list,
 * all taken from ChartStyle fields. Tags must close in the reverse of the order they were opened,
 * so every edit has to keep the openTag and closeTag pairs nested.
 */
package app.profile.chart;

import app.common.XmlWriter;
import app.config.loader.ChartStyle;

import java.util.HashMap;

import org.xmlpull.v1.XmlSerializer;

public class ChartSettingsWriter extends XmlWriter {

    /**
     * Read once at construction; every value written comes from this object at the time of
     * writing.
     */
    public ChartStyle settings = ChartStyle.getInstance();

    /**
     * <ChartSettingConfig> <UpperSel>String</UpperSel> <LowerSel>String</LowerSel> <ChartTypes> <ChartType id="String">
     * <paramPeriods> <paramPeriod id="String">int</paramPeriod> ... </paramPeriods> <paramColors> <paramColor
     * id="String">String</paramColor> ... </paramColors> </ChartType> ... </ChartTypes> </ChartSettingConfig>
     */
    @Override
    public boolean writeDocumentBody(XmlSerializer out) {
        openTag("ChartSettingConfig", null);

        // The indicator selections are written through their int value fields.
        writeIntElement("UpperSel", null, settings.mainIndicator.value);
        writeIntElement("LowerSel", null, settings.subIndicator.value);

        openTag("ChartTypes", null);

        // The id is the text form of settings.lineWidth. This block pairs five periods, with
        // maxBars sent as PERIOD_5, with color1 through color5.
        openTag("ChartType", params("id", String.format("%s", settings.lineWidth)));
        openTag("paramPeriods", null);
        writeIntElement("paramPeriod", params("id", "PERIOD_1"), settings.period1);
        writeIntElement("paramPeriod", params("id", "PERIOD_2"), settings.period2);
        writeIntElement("paramPeriod", params("id", "PERIOD_3"), settings.period3);
        writeIntElement("paramPeriod", params("id", "PERIOD_4"), settings.period4);
        writeIntElement("paramPeriod", params("id", "PERIOD_5"), settings.maxBars);
        closeTag("paramPeriods");
        openTag("paramColors", null);
        writeElement("paramColor", params("id", "PERIOD_1"), colorHex(settings.color1));
        writeElement("paramColor", params("id", "PERIOD_2"), colorHex(settings.color2));
        writeElement("paramColor", params("id", "PERIOD_3"), colorHex(settings.color3));
        writeElement("paramColor", params("id", "PERIOD_4"), colorHex(settings.color4));
        writeElement("paramColor", params("id", "PERIOD_5"), colorHex(settings.color5));
        closeTag("paramColors");
        closeTag("ChartType");

        // The second block takes its id from settings.period5 and carries one period (period6) and
        // one color (color6).
        openTag("ChartType", params("id", String.format("%s", settings.period5)));
        openTag("paramPeriods", null);
        writeIntElement("paramPeriod", params("id", "PERIOD_1"), settings.period6);
        closeTag("paramPeriods");
        openTag("paramColors", null);
        writeElement("paramColor", params("id", "PERIOD_1"), colorHex(settings.color6));
        closeTag("paramColors");
        closeTag("ChartType");

        // The third block takes its id from settings.width2. Its period ids are LONG, SHORT and
        // SIGNAL, and its color ids are OSC, SIGNAL and MACD.
        openTag("ChartType", params("id", String.format("%s", settings.width2)));
        openTag("paramPeriods", null);
        writeIntElement("paramPeriod", params("id", "PERIOD_LONG"), settings.period7);
        writeIntElement("paramPeriod", params("id", "PERIOD_SHORT"), settings.period8);
        writeIntElement("paramPeriod", params("id", "PERIOD_SIGNAL"), settings.width);
        closeTag("paramPeriods");
        openTag("paramColors", null);
        writeElement("paramColor", params("id", "OSC"), colorHex(settings.color7));
        writeElement("paramColor", params("id", "SIGNAL"), colorHex(settings.color8));
        writeElement("paramColor", params("id", "MACD"), colorHex(settings.color9));
        closeTag("paramColors");
        closeTag("ChartType");

        closeTag("ChartTypes");
        closeTag("ChartSettingConfig");

        // Returns true once the root tag is closed; this method has no failure path of its own.
        return true;
    }

    /**
     * Builds a fresh one-entry attribute map on every call, so no two elements share a map.
     */
    public final HashMap params(String name, String value) {
        HashMap hm = new HashMap<>();
        hm.put(name, value);
        return hm;
    }

    public final String colorHex(int value) {
        // Keeps the low 24 bits and prefixes a fixed FF alpha as six zero-padded uppercase hex
        // digits: 0x80123456 gives "#FF123456" and 0xABCD gives "#FF00ABCD".
        return String.format("#FF%06X", 0xFFFFFF & value);
    }
}
