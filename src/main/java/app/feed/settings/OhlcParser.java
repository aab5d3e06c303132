/*
 * Turns an XML price response into a PriceBar held in the public bar field. A sample element whose
 * MM/dd/yyyy date attribute parses starts a fresh bar. Each fid element inside it names the value
 * its text carries: OPEN, HIGH, LOW, CLOSE or VOLUME. onText parses that text and writes it into
 * the bar. Each new sample replaces the previous bar, so only the last sample's values remain. A
 * sample whose date fails to parse sets bar to null, and its fid text is then ignored.
 */
package app.feed.settings;

import app.data.context.PriceBar;
import app.compat.StringUtils;
import app.common.XmlReader;
import support.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class OhlcParser extends XmlReader {

    public PriceBar bar = null;
    public String fid = null;

    public OhlcParser(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    @Override
    public void onStartTag(String elementId, HashMap attributes) {
        switch (elementId) {
            case "ts1":
                final String status = this.getString(attributes, "status", null);
                // The status comparison ignores case, so "ok" counts the same as "OK"; a missing
                // or other status leaves the flag untouched.
                if (!Utils.isNullOrEmpty(status) && status.toUpperCase(Locale.US).equals("OK")) {
                    this.inTextTag = true;
                }
                break;

            case "sample":
                final Date date = this.getDate(attributes, "date", "MM/dd/yyyy");
                if (!Utils.isNullDate(date)) {
                    this.bar = new PriceBar(0, date);
                } else {
                    this.bar = null;
                }
                break;

            case "fid":
                this.fid = this.getString(attributes, "id", null);
                break;

            default:
        }
    }

    @Override
    public void onEndTag(String elementId) {
        switch (elementId) {
            case "fid":
                // Reset so fid is non-null only between a fid start tag and its end tag.
                this.fid = null;
                break;

            default:
        }
    }

    @Override
    public void onText(String elementId, String data) {
        if (this.bar == null || data == null) {
            return;
        }
        switch (elementId) {
            case "fid":
                if (!Utils.isNullOrEmpty(this.fid)) {
                    // The text is parsed before the fid name is checked, so the parsed value is
                    // simply discarded when the fid is not one of the five below.
                    final double value = StringUtils.toDouble(data, Double.NaN);
                    switch (this.fid) {
                        case "OPEN":
                            this.bar.setRawOpen(value);
                            break;

                        case "HIGH":
                            this.bar.setRawHigh(value);
                            break;

                        case "LOW":
                            this.bar.setRawLow(value);
                            break;

                        case "CLOSE":
                            this.bar.setRawClose(value);
                            break;

                        case "VOLUME":
                            this.bar.setVolume(value);
                            break;

                        default:
                    }
                }
                break;

            default:
        }
    }
}
