/*
 * Builds a list of Broker objects from broker-list XML through the XmlReader callbacks. A Broker
 * start tag opens a current broker, text from its child tags fills that broker's fields, and the
 * Broker end tag appends it to brokers. The BrokerList end tag sets success. CompanyName and
 * Banner carry an id attribute that becomes the map key for their text.
 */
package app.broker;

import app.common.XmlReader;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BrokerListParser extends XmlReader {
    public final ArrayList brokers = new ArrayList();
    /**
     * This is null between brokers and for a Broker tag with no id, so child text in either case
     * is dropped.
     */
    public Broker currentBroker = null;
    public String currentKey = null;

    @Override
    public void onStartTag(String tag, HashMap attrs) {
        switch(tag) {
            case "Broker":
                String id = getString(attrs, "id", null);
                String enabledStr = getAttribute(attrs, "id");

                boolean enabled = true;
                if(!CommonUtils.isEmpty(enabledStr)) enabled = enabledStr.trim().equalsIgnoreCase("Y");

                if(!CommonUtils.isEmpty(id)) {
                    currentBroker = new Broker(id);
                    currentBroker.enabled = enabled;
                }

                break;
            case "CompanyName": case "Banner":
                // The key stays null if the id attribute is missing or blank, and the text for
                // that tag is then not stored.
                currentKey = getString(attrs, "id", null);
                break;
        }
    }

    @Override
    public void onEndTag(String tag) {
        switch(tag) {
            case "BrokerList":
                // This is only reached when the root's closing tag was parsed; FeedLoader checks
                // this flag besides the result of parseBytes.
                success = true;
                break;
            case "Broker":
                if(currentBroker != null) {
                    brokers.add(currentBroker);
                    currentBroker = null;
                }
                break;
            case "CompanyName": case "Banner":
                currentKey = null;
                break;
        }
    }

    @Override
    public void onText(String tag, String text) {
        if(currentBroker != null && text != null) {
            switch(tag) {
                case "Icon": currentBroker.iconUrl = text; break;
                case "G2SFURL": currentBroker.g2sfUrl = text; break;
                case "CompanyName":
                    if(!CommonUtils.isEmpty(currentKey)) {
                        HashMap hash = currentBroker.companyNames;
                        // A repeated key overwrites the earlier text; for example, two CompanyName
                        // tags with id "en" keep the second one's text.
                        hash.put(currentKey, text);
                    }
                    break;
                case "Banner":
                    if(!CommonUtils.isEmpty(currentKey)) {
                        HashMap hash = currentBroker.banners;
                        hash.put(currentKey, text);
                    }
                    break;
            }
        }
    }
}
