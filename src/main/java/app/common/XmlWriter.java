/*
 * Builds an XML string through an Android XmlSerializer that subclasses fill in writeDocumentBody.
 * toXmlString creates the serializer, starts a UTF-8 standalone document, runs the body and closes
 * the document. The helper methods write to the serializer field, so they do nothing before
 * toXmlString sets it. success holds the body's result, or false if the serializer threw an
 * IOException.
 */
package app.common;

import android.util.Xml;
import app.util.CommonUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public abstract class XmlWriter {

    public XmlSerializer serializer = null;
    public boolean success = false;

    public String toXmlString() {
        // Xml 문서를 만든다.
        StringWriter stringWriter = new StringWriter();
        try {
            serializer = Xml.newSerializer();
            serializer.setOutput(stringWriter);
            serializer.startDocument("UTF-8", true);
            this.success = writeDocumentBody(serializer);
            serializer.endDocument();
        }
        catch (IOException e) {
            e.printStackTrace();
            this.success = false;
        }

        // This is returned even on failure and holds whatever was written before the exception, so
        // callers must check success.
        return stringWriter.toString();
    }

    public abstract boolean writeDocumentBody(XmlSerializer serializer);

    /**
     * Starts a tag that stays open for nested content and must be ended with closeTag. Null or
     * empty attribute values are written as empty strings, in HashMap iteration order, and
     * IOExceptions are ignored.
     */
    public void openTag(String tagName, HashMap attributes) {
        if(serializer != null && !CommonUtils.isEmpty(tagName)) {
            try {
                serializer.startTag("", tagName);
                if (attributes != null && attributes.size() > 0) {
                    Iterator iterator = attributes.keySet().iterator();
                    while (iterator.hasNext()) {
                        String theKey = (String) iterator.next();
                        String theValue = (String) attributes.get(theKey);
                        if (CommonUtils.isEmpty(theValue)) theValue = "";
                        serializer.attribute("", theKey, theValue);
                    }
                }
            } catch (IOException ignored) {}
        }
    }

    public void closeTag(String tagName) {
        if(serializer != null && !CommonUtils.isEmpty(tagName)) {
            try {
                serializer.endTag("", tagName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void writeIntElement(String elementName, HashMap attributes, int value) {
        // Integer.MIN_VALUE writes an empty element. Locale.US keeps the digits ASCII; for
        // example, 42 becomes "42" and -7 becomes "-7".
        String valueStr = value == Integer.MIN_VALUE ? "" : String.format(Locale.US, "%d", value);
        writeElement(elementName, attributes, valueStr);
    }

    /**
     * Writes a complete element with its attributes and text. A null or empty value gives an empty
     * element, and an empty name or an unset serializer writes nothing.
     */
    public void writeElement(String elementName, HashMap attributes, String value) {
        if(serializer != null && !CommonUtils.isEmpty(elementName)) {
            try {
                serializer.startTag("", elementName);
                if(attributes != null && attributes.size() > 0) {
                    Iterator iterator = attributes.keySet().iterator();
                    while(iterator.hasNext()) {
                        String theKey = (String)iterator.next();
                        String theValue = (String)attributes.get(theKey);
                        if(CommonUtils.isEmpty(theValue)) theValue = "";
                        serializer.attribute("", theKey, theValue);
                    }
                }
                if(CommonUtils.isEmpty(value)) value = "";
                serializer.text(value);
                serializer.endTag("", elementName);
            }catch(IOException ignored){ }
        }
    }
}
